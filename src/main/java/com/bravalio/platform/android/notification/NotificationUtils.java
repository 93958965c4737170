/*
 * Helpers for the notification permission: one checks whether the user allows this app's
 * notifications, and the other opens the system app-details page so they can be switched on. Both
 * read Constant.activity, which must be set first.
 */
package com.bravalio.platform.android.notification;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.bravalio.platform.android.Constant;

public class NotificationUtils {
    private final static String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(Constant.activity).areNotificationsEnabled();
    }

    public static void jumpToAppSettings() {
        Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", Constant.packageName, null));
        Constant.activity.startActivity(intent);
    }

    public static void uploadNotificaitonToken() {
    }
}
