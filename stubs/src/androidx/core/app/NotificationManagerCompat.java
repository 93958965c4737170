// Stand-in for androidx.core's androidx.core.app.NotificationManagerCompat: hands on to the
// framework's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Always asks the framework's NotificationManager, unlike androidx, which uses app ops (or returns
 * true) below API 24.
 */
public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return notificationManager.areNotificationsEnabled();
    }
}
