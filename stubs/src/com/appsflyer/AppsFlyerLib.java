// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: keeps the logged events
// ({String name, Map values}), the customer user id and the uninstall token; the conversion listener
// hears only the data a test hands over; the AppsFlyer id is made once per install.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<Object[]> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public static volatile String customerUserId;
    public static volatile String uninstallToken;
    public static volatile boolean started;

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private volatile AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Only the listener is kept; devKey is ignored.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    /**
     * Only sets the flag and the id; the real start reports the launch to AppsFlyer.
     */
    public void start(Context context) {
        getAppsFlyerUID(context);
        started = true;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("AF_INSTALLATION", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
            prefs.edit().putString("AF_INSTALLATION", uid).apply();
        }
        return uid;
    }

    /**
     * Recorded and printed, never sent to AppsFlyer.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> copy = eventValues == null ? new HashMap<>() : new HashMap<>(eventValues);
        loggedEvents.add(new Object[]{eventName, copy});
        System.out.println("AppsFlyer event " + eventName + " " + copy);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    /** Test hook: AppsFlyer answers the install attribution with this data; false if init/start did not run. */
    public static boolean deliverConversionData(Map<String, Object> conversionData) {
        AppsFlyerConversionListener listener = instance.conversionListener;
        if (listener == null || !started) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(conversionData));
        return true;
    }

    /** Test hook: the app is opened from an AppsFlyer link with this data; false if init/start did not run. */
    public static boolean deliverAppOpenAttribution(Map<String, String> attributionData) {
        AppsFlyerConversionListener listener = instance.conversionListener;
        if (listener == null || !started) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAppOpenAttribution(attributionData));
        return true;
    }
}
