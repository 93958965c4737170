/*
 * Sends events to Firebase Analytics. It fills in the user id and device id, and it skips any
 * event whose name is in Constant.firebaseEventsNoTrackList. initialize must run before
 * setUserProperty, logEvent or logLeveLEvent, because they use the static instance it stores.
 * logPlatformEvent fetches a list of events from the platform server on a background thread and
 * replays each one through logEvent. updateAppInstanceId sends the Firebase app instance id and
 * the notification state to the same server.
 */
package com.bravalio.platform.android.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.notification.NotificationUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analytic {

    /**
     * Set by initialize and null before it.
     */
    private static FirebaseAnalytics analytics;

    public static void initialize(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        // The analytics user id is the device id; the account id travels inside each event as uid.
        analytics.setUserId(Constant.deviceID);
    }

    public static void setUserProperty(String key, String value) {
        analytics.setUserProperty(key, value);
    }

    /**
     * uid and device_id are filled only when missing or empty, so a caller's values win. The
     * bundle is changed in place. The event name is written to the log even when the no-track list
     * suppresses sending.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        if (TextUtils.isEmpty(bundle.getString("uid"))) {
            bundle.putString("uid", Constant.currentUser.getUserID());
        }
        if (TextUtils.isEmpty(bundle.getString("device_id"))) {
            bundle.putString("device_id", Constant.deviceID);
        }
        XinydUtils.logE("logEvent ---> " + eventName);
        if (!Constant.firebaseEventsNoTrackList.contains(eventName)) {
            XinydUtils.logE("logEvent11111 ---> " + eventName);
            analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * The level is sent as a long under the key level. The no-track list is checked as in
     * logEvent, but uid and device_id are not added here.
     */
    public static void logLeveLEvent(int level) {
        if (!Constant.firebaseEventsNoTrackList.contains("level_up")) {
            Bundle levelBundle = new Bundle();
            levelBundle.putLong("level", level);
            analytics.logEvent("level_up", levelBundle);
        }
    }

    /**
     * Does nothing without a current user id. The request runs on a new thread because makeRequest
     * is called directly and its reply is parsed in place.
     */
    public static void logPlatformEvent() {
        if (TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", Constant.currentUser.getUserID());
                try {
                    String response = XinydNetwork.makeRequest(Constant.platformURL, params, "get_backend_event");
                    XinydUtils.logE("get_backend_event: " + response);
                    JSONObject responseObject = new JSONObject(response);
                    // Any code other than 0, including a missing one read as -1, leaves the event
                    // list unread.
                    int errorCode = responseObject.optInt("error_code", -1);
                    if (errorCode == 0) {
                        JSONArray eventArray = responseObject.getJSONArray("event_list");
                        if (eventArray != null) {
                            for (int i = 0; i < eventArray.length(); i++) {
                                JSONObject event = eventArray.getJSONObject(i);
                                String eventName = event.optString("event_name", "");
                                String value = event.optString("event_value", "");
                                // event_value must itself be a JSON object string, and each key
                                // becomes a bundle entry. For example, {"value":9.5,"item":"a"}
                                // gives the double 9.5 under value and the string a under item.
                                if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(value)) {
                                    JSONObject eventObject = new JSONObject(value);
                                    Bundle eventParams = new Bundle();
                                    Iterator<String> iterator = eventObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        if (key.equals("value")) {
                                            eventParams.putDouble(key, eventObject.optDouble(key, 0));
                                        } else {
                                            eventParams.putString(key, eventObject.optString(key, ""));
                                        }
                                    }
                                    // Server-sent events also pass through logEvent, so they get
                                    // uid and device_id and obey the no-track list.
                                    logEvent(eventName, eventParams);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A bad reply or a malformed event_value ends the loop here, so the remaining
                    // events are skipped while those already sent stay sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void updateAppInstanceId() {
        try {
            // Throws when the Firebase Analytics class is absent, and the catch then absorbs it,
            // so the method does nothing.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            FirebaseAnalytics.getInstance(Constant.activity).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        // The completion listener runs on the main thread, so the network request
                        // is moved to its own thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                XinydUtils.logE("appInstanceId ----> " + task.getResult());
                                HashMap<String, String> params = new HashMap<>();
                                params.put("app_instance_id", task.getResult());
                                // The notification state is sent as 1 or 0.
                                params.put("is_notification_enabled", NotificationUtils.isNotificationEnabled() ? "1" : "0");
                                String response = XinydNetwork.makeRequest(Constant.platformURL,
                                        params,"update_device_info");
                                XinydUtils.logE("update_device_info result: " + response);
                            }
                        }).start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
