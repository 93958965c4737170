// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: keeps the init state the app sets.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile boolean autoInitEnabled;
    private static volatile boolean fullyInitialized;

    /**
     * Only keeps the application context; the SDK also reads the app id and sets itself up.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static boolean getAutoInitEnabled() {
        return autoInitEnabled;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
