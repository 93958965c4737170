/*
 * Wraps Android runtime-permission checks and requests around the activity held in
 * Constant.activity. requestPermission records each permission in PermissionDBManager and asks
 * only for those not yet granted. It keeps the listener and a refusal code in static fields. The
 * activity must forward its permission result to xinydOnRequestPermissionResult, which answers
 * through that stored listener. checkPermission answers synchronously with one of four outcomes.
 * It uses the database record to tell permissions never requested apart from ones the system no
 * longer prompts for.
 */
package com.bravalio.platform.android.config;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.database.PermissionDBManager;

import java.util.ArrayList;

/**
 * 动态权限申请工具类
 */
public class XinydPermission {

    /**
     * Set to 1 when no rationale was due and 2 when one was, then passed to onFailed. This field
     * and mListener are shared between calls, so a second request before the first result replaces
     * both.
     */
    private static int mRefusedCode;
    private static XinydInterface.onRequestPermissionListener mListener;

    /**
     * 是否拥有该权限
     */
    public static boolean selfPermissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(Constant.activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求各种权限
     */
    public static void requestPermission(String[] permissionArr, XinydInterface.onRequestPermissionListener listener) {
        // A null listener means nothing is requested and nothing is recorded.
        if (listener == null) {
            return;
        } else {
            mListener = listener;
            ArrayList<String> permissionList = new ArrayList<>();
            for (String permission : permissionArr) {
                // Status 1 is stored for every permission passed, granted or not, before asking;
                // checkPermission treats -1 as never requested.
                PermissionDBManager.insertPermissionStatus(permission, 1);
                if (!selfPermissionGranted(permission)) {
                    permissionList.add(permission);
                }
            }
            String[] finalRequestPermissionArr = permissionList.toArray(new String[permissionList.size()]);
            if (permissionList.size() > 0) {
                // Both branches make the same request; only mRefusedCode differs. A rationale due
                // for any one permission gives code 2.
                if (shouldShowRequest(finalRequestPermissionArr)) {
                    mRefusedCode = 2;//被拒绝
                    ActivityCompat.requestPermissions(Constant.activity, finalRequestPermissionArr, XinydRequestCode.REQUEST_CODE_ALL_PERMISSION);
                } else {
                    mRefusedCode = 1;//第一次请求
                    ActivityCompat.requestPermissions(Constant.activity, finalRequestPermissionArr, XinydRequestCode.REQUEST_CODE_ALL_PERMISSION);
                }
            } else {
                // When everything is already granted, success is reported at once and no dialog is
                // shown.
                if (mListener != null) {
                    mListener.onSuccessed();
                }
            }
        }
    }

    public static void xinydOnRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == XinydRequestCode.REQUEST_CODE_ALL_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, produces no
            // callback at all.
            if (grantResults.length > 0) {
                // onSuccessed is called once when every result is granted; the first denied one
                // calls onFailed with mRefusedCode instead (1 first request, 2 asked again).
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (mListener != null) {
                            mListener.onFailed(mRefusedCode);
                        }
                        return;
                    }
                }
                if (mListener != null) {
                    mListener.onSuccessed();
                }
            }
        }


    }

    /**
     * 检测权限
     */
    public static void checkPermission(String[] permissionArr, XinydInterface.onCheckPermissionListener listener) {
        boolean hasPermission = true;
        for (String permission : permissionArr) {
            if (!selfPermissionGranted(permission)) {
                hasPermission = false;//没有权限
                break;
            }
        }
        if (listener != null) {//如果此时被监听回调则进行应答
            if (hasPermission) {
                listener.onHasPermission();
            } else {
                // The answers are checked in order: a due rationale gives onRefusedOnce. Otherwise
                // any permission with no database record gives onNotRequest, and the rest give
                // onNoTips.
                if (shouldShowRequest(permissionArr)) {
                    //被拒绝后再次检测时
                    listener.onRefusedOnce();
                } else {
                    boolean hasUnrequested = false;//是否有未请求过的权限
                    for (int i = 0; i < permissionArr.length; i++) {
                        if (PermissionDBManager.selectPermissionStatus(permissionArr[i]) == -1) {//没有请求过一次
                            hasUnrequested = true;
                            break;
                        }
                    }
                    if (hasUnrequested) {//如果未去请求过权限
                        listener.onNotRequest();
                    } else {
                        listener.onNoTips();
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first permission needing a rationale; an empty array gives false.
     */
    private static boolean shouldShowRequest(String[] permissionArray) {
        boolean showRequest = false;
        for (String permission : permissionArray) {
            showRequest = ActivityCompat.shouldShowRequestPermissionRationale(Constant.activity, permission);
            if (showRequest) {
                break;
            }
        }
        return showRequest;
    }

}
