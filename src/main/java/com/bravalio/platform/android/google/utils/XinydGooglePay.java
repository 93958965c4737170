/*
 * Starts Google Play payments and price look-ups by running a new `GoogleBillingPayHelper` for
 * each call, only when Play services reports SUCCESS or `SERVICE_VERSION_UPDATE_REQUIRED`. On
 * older-than-Honeycomb devices the helper runs through `execute` on the UI thread; otherwise it
 * runs on a cached thread pool created for that call. When Play services is unavailable, a
 * localized connection-failed toast is shown and no helper is created.
 */
package com.bravalio.platform.android.google.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.concurrent.Executors;

public class XinydGooglePay {

    /**
     * Same as the six-argument overload with `isRefillOrder` false.
     */
    public static void pay(Activity activity, String payID, String orderSn, boolean isSubs, boolean isBuying) {
        pay(activity, payID, orderSn, isSubs, isBuying, false);
    }

    public static void pay(Activity activity, String payID, String orderSn, boolean isSubs, boolean isBuying, boolean isRefillOrder) {
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (state == ConnectionResult.SUCCESS || state == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            final GoogleBillingPayHelper payHelper = new GoogleBillingPayHelper(activity, payID, orderSn, isSubs, isBuying, isRefillOrder);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        payHelper.execute();
                    }
                });
            } else {
                // A new cached thread pool is created for each payment.
                payHelper.executeOnExecutor(Executors.newCachedThreadPool());
            }
        } else {
            XinydToastUtil.showMessage(Constant.activity, XinydUtils.getMessage("google_play_connect_failed"));
        }
    }

    /**
     * Uses the helper's two-argument constructor and `Constant.activity` in place of a passed
     * activity; an empty `payID` returns silently without a toast.
     */
    public static void queryGooglePriceCurrencyCode(String payID) {

        if (TextUtils.isEmpty(payID)) {
            return;
        }

        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Constant.activity);
        if (state == ConnectionResult.SUCCESS || state == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            final GoogleBillingPayHelper payHelper = new GoogleBillingPayHelper(Constant.activity, payID);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                Constant.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        payHelper.execute();
                    }
                });
            } else {
                payHelper.executeOnExecutor(Executors.newCachedThreadPool());
            }
        } else {
            XinydToastUtil.showMessage(Constant.activity, XinydUtils.getMessage("google_play_connect_failed"));
        }

    }
}
