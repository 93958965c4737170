package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravalio.platform.android.Constant;

/**
 * Remembers which runtime permissions the SDK has asked for (permission → status), so that
 * XinydPermission can tell a permission never asked for from one refused for good.
 */
public class PermissionDBManager {
    public static final String TABLE_NAME = "permission_status";

    /**
     * Records the status of the permission, replacing an earlier one.
     */
    public static void insertPermissionStatus(String permission, int status) {
        // Constant.activity must be set before any call here; the helper is keyed on its
        // application context.
        XinydDBManager dbManager = XinydDBManager.getInstance(Constant.activity);
        ContentValues values = new ContentValues();
        values.put("status", status);
        // -1 means no row yet, so only then is the key column added and a row inserted. A status
        // of -1 must never be stored, because it reads back as never recorded.
        if (selectPermissionStatus(permission) == -1) {
            values.put("permission", permission);
            dbManager.insert(Constant.activity, TABLE_NAME, values);
        } else {
            dbManager.update(Constant.activity, TABLE_NAME, values, "permission=?", new String[]{permission});
        }
    }

    /**
     * The recorded status, or -1 when the permission was never recorded.
     */
    public static int selectPermissionStatus(String permission) {
        int status = -1;
        XinydDBManager dbManager = XinydDBManager.getInstance(Constant.activity);
        Cursor c = dbManager.select(TABLE_NAME, new String[]{"status"}, "permission=?", new String[]{permission}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getInt(0);
            }
            c.close();
        }
        return status;
    }
}
