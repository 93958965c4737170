/*
 * Receives Firebase Cloud Messaging callbacks and acts on two kinds of event. Each incoming data
 * message is handed to XinydNotification.pushNotification to be shown. Each new token is
 * registered with AppsFlyer and saved to fcm_token.txt. The token is sent to the platform server
 * at once only when XinydConfig.isGetGamePackageInfoFinished is set. Otherwise reportTokenInFile
 * can later read the saved token and send it from a worker thread.
 */
package com.bravalio.platform.android.notification;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 消息服务，放到platform下面
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        XinydNotification.pushNotification(MyFirebaseMessagingService.this, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(this.getApplicationContext(), token);
        XinydUtils.logE("FCM new token: " + token);

        // Reporting waits until the package info has been loaded. Until then the token is only
        // kept in the file below.
        if (XinydConfig.isGetGamePackageInfoFinished)
        {
            XinydUtils.logD("report Token");
            reportToken(token);
        }

        // The token is written whether or not the flag is set, so reportTokenInFile can send the
        // newest token.
        File localFile = XinydFileUtils.getLocalFile(MyFirebaseMessagingService.this, null, "", "fcm_token.txt");
        XinydFileUtils.writeContentToFile(localFile, token, false);
    }

    public static void reportToken(String token)
    {
        XinydUtils.logD("Start reportToken,token=" + token);
        if (TextUtils.isEmpty(token))
        {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("reg_id", token);
        params.put("os_type", "android");
        params.put("package_name", Constant.packageName);
        params.put("subtype", "fcm");

        // Up to three attempts. A reply with error_code 0, or with any other code present (for
        // example 5), ends the loop. Only a missing code, which optInt turns into -1, or a thrown
        // exception such as a non-JSON reply, leads to another try.
        int retryTime = 3;
        for(int i=0;i<retryTime;i++) {
            try {
                String response = XinydNetwork.makeRequest(Constant.platformURL, params, "record_reg_id");
                XinydUtils.logE("reg_id: " + response);

                JSONObject jsonObject = new JSONObject(response);
                int errorCode = jsonObject.optInt("error_code", -1);
                if (errorCode == 0) {
                    break;
                } else if (errorCode != -1) {
                    break;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportTokenInFile()
    {
        XinydUtils.logD("Start reportTokenInFile");
        File localFile = XinydFileUtils.getLocalFile(null, "", "fcm_token.txt");
        if (localFile.isFile()) {
            final String token = XinydFileUtils.readContentFromFile(localFile);
            XinydUtils.logE("report token in file: " + token);
            if (TextUtils.isEmpty(token)) {
                return;
            }

            // reportToken blocks on the network request, so here it runs on a new thread instead
            // of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reportToken(token);
                }
            }).start();
        }else{
            XinydUtils.logE("fcm_token is not a file");
        }
    }
}
