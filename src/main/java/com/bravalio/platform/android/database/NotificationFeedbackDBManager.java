/*
 * Reads and empties the notification_feedback table in XinydDBManager's shared database, turning
 * each row into a NotificationFeedback of its type and body.
 */
package com.bravalio.platform.android.database;

import android.content.Context;
import android.database.Cursor;

import com.bravalio.platform.android.model.NotificationFeedback;

import java.util.ArrayList;

/**
 * Notification reports waiting to be sent to the platform after login
 * (XinydConfig.sendNotificationStatistics), oldest first.
 */
public class NotificationFeedbackDBManager {
    public static final String TABLE_NAME = "notification_feedback";

    public static ArrayList<NotificationFeedback> selectAllFeedback(Context context) {
        ArrayList<NotificationFeedback> feedbackList = new ArrayList<>();
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        // Sorting by the AUTOINCREMENT id gives insertion order; a failed query yields an empty
        // list.
        Cursor c = dbManager.select(TABLE_NAME, new String[]{"type", "body"}, null, null, "id ASC");
        if (c != null) {
            while (c.moveToNext()) {
                feedbackList.add(new NotificationFeedback(c.getString(0), c.getString(1)));
            }
            c.close();
        }
        return feedbackList;
    }

    /**
     * Deletes every stored report.
     */
    public static void deleteFeedback(Context context) {
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        // A null where clause matches every row, including rows added after the last
        // selectAllFeedback.
        dbManager.delete(context, TABLE_NAME, null, null);
    }
}
