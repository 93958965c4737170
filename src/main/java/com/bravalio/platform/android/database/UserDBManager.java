/*
 * Migrates user records from the legacy "user" and "user_type" tables of Xinyd.db into the
 * user_info table, and offers lookup, listing, upsert, delete and a debug dump of user_info.
 * mergeOldTable reads legacy rows into XinydUser objects, fills their third-party fields from
 * user_type, closes its connection, then hands each object to insertOrUpdateUser. That upsert and
 * the read methods go through the XinydDBManager singleton, while the migration and the table
 * check open Xinyd.db directly through Constant.activity. The legacy tables are read but never
 * dropped here, so a repeated merge turns into updates of existing rows.
 */
package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.login.model.XinydUser;
import com.bravalio.platform.android.login.model.XinydUserSession;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;

public class UserDBManager {
    public static final String TABLE_NAME = "user_info";

    /**
     * Returns at once when no legacy "user" table exists; isTableExist opens and closes its own
     * connection, so the database is opened again below.
     */
    public static void mergeOldTable(final Context context) {
        if (!isTableExist("user")) {
            return;
        }

        //读取旧的user表
        ArrayList<XinydUser> oldUsers = new ArrayList<>();
        // Declared outside the try so the user_type pass can reuse the same open connection and
        // the close further down can reach it.
        SQLiteDatabase db = null;
        try {
            db = Constant.activity.openOrCreateDatabase("Xinyd.db", Context.MODE_PRIVATE, null);

            Cursor c1 = db.query("user", null, null,
                    null, null, null, null);
            // Each legacy row becomes one XinydUser carrying id, session and last login; the
            // third-party fields are filled in the next step.
            while (c1.moveToNext()) {
                XinydUser user = new XinydUser();
                user.setUserID(c1.getString(c1.getColumnIndex("user_id")));
                user.setUserSession(new XinydUserSession(c1.getString(c1.getColumnIndex("session"))));
                user.setUserLastLogin(c1.getString(c1.getColumnIndex("last_login")));
                oldUsers.add(user);
            }
            c1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Without a user_type table the third-party fields stay as a new XinydUser holds them.
        if (isTableExist("user_type")) {
            //读取旧的user_type表, 并合并之前合并到新的表
            try {
                for (int i = 0; i < oldUsers.size(); i++) {
                    XinydUser user = oldUsers.get(i);
                    // Only the first user_type row per user id is used; any further rows for the
                    // same id are ignored.
                    Cursor c2 = db.query("user_type", null, "user_id=?",
                            new String[]{user.getUserID()}, null, null, null);
                    if (c2.moveToFirst()) {
                        user.setUserTpID(c2.getString(c2.getColumnIndex("tp_user_id")));
                        user.setUserTpData(c2.getString(c2.getColumnIndex("tp_user_data")));
                        setUserTpTypeByCode(user, c2.getInt(c2.getColumnIndex("user_type")));
                    } else {
                        user.setUserTpID("");
                        user.setUserTpType("anonymous");
                        user.setUserTpData("");
                    }
                    c2.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closed before the upserts, which write through XinydDBManager rather than through this
        // connection.
        if (db != null) {
            db.close();
        }


        //将两个表合并后的记录迁移到新表中
        for (int i = 0; i < oldUsers.size(); i++) {
            XinydUser user = oldUsers.get(i);
            insertOrUpdateUser(context, user);
        }
    }

    /**
     * Maps the legacy numeric user_type to its string name, e.g. 2 becomes "google" and 10 becomes
     * "mobile"; a code outside 0 to 10 matches no case and leaves the type unchanged.
     */
    private static void setUserTpTypeByCode(XinydUser user, int userType) {
        switch (userType) {
            case 0:
                user.setUserTpType("anonymous");
                break;
            case 1:
                user.setUserTpType("fb");
                break;
            case 2:
                user.setUserTpType("google");
                break;
            case 3:
                user.setUserTpType("email");
                break;
            case 4:
                user.setUserTpType("weibo");
                break;
            case 5:
                user.setUserTpType("wechat");
                break;
            case 6:
                user.setUserTpType("line");
                break;
            case 7:
                user.setUserTpType("twitter");
                break;
            case 8:
                user.setUserTpType("vk");
                break;
            case 9:
                user.setUserTpType("amazon");
                break;
            case 10:
                user.setUserTpType("mobile");
                break;
        }
    }

    /**
     * Lists every table name in sqlite_master and compares each exactly, case included; returns
     * false for an empty name or when opening or querying throws.
     */
    private static boolean isTableExist(String tableName) {
        if (TextUtils.isEmpty(tableName)) return false;

        boolean result = false;
        SQLiteDatabase mDatabase = null;
        Cursor mCursor = null;
        try {
            mDatabase = Constant.activity.openOrCreateDatabase("Xinyd.db", Context.MODE_PRIVATE, null);
            mCursor = mDatabase.rawQuery(
                    "select name from sqlite_master where type='table'", null);
            while (mCursor.moveToNext()) {
                if (mCursor.getString(0).equals(tableName)) {
                    result = true;
                    break;
                }
            }
            mCursor.close();
            mDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes a user keyed by user id: looks the id up first, then either patches the existing row
     * or inserts a full one. A null user or one with an empty id is logged and dropped.
     */
    public static void insertOrUpdateUser(Context context, XinydUser user) {
        if (user == null || TextUtils.isEmpty(user.getUserID())) {
            XinydUtils.logD("insert user error: user is null");
            return;
        }

        XinydUser oldUser = getUserByID(context, user.getUserID());
        //若旧用户不存在，则插入；若存在，则更新
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        ContentValues values = new ContentValues();
        // On update, a field is written only when the new value is non-empty and differs from the
        // stored value. So an empty stored column is filled, a stored value is never emptied, and
        // the session is overwritten whenever one is supplied.
        if (oldUser != null) {
            // Example: stored type "anonymous" with new "fb" writes "fb"; a new "" or "anonymous"
            // leaves the column out of values.
            if (!TextUtils.isEmpty(user.getUserTpType()) &&
                    !user.getUserTpType().equals(oldUser.getUserTpType()))
                values.put("user_tp_type", user.getUserTpType());
            if (!TextUtils.isEmpty(user.getUserTpID()) &&
                    !user.getUserTpID().equals(oldUser.getUserTpID()))
                values.put("user_tp_id", user.getUserTpID());
            if (!TextUtils.isEmpty(user.getUserTpData()) &&
                    !user.getUserTpData().equals(oldUser.getUserTpData()))
                values.put("user_tp_data", user.getUserTpData());
            if (!TextUtils.isEmpty(user.getUserLastLogin()) &&
                    !user.getUserLastLogin().equals(oldUser.getUserLastLogin()))
                values.put("user_last_login", user.getUserLastLogin());
            // Unlike the other fields the session is not compared with the stored one; its
            // toString form is written whenever a session is present.
            if (user.getUserSession() != null)
                values.put("user_session", user.getUserSession().toString());
            dbManager.update(context, TABLE_NAME, values, "user_id=?",
                    new String[]{user.getUserID()});
        } else {
            // A new row takes every field as given, empty or not, with the session stored in its
            // toString form.
            values.put("user_id", user.getUserID());
            values.put("user_tp_type", user.getUserTpType());
            values.put("user_tp_id", user.getUserTpID());
            values.put("user_tp_data", user.getUserTpData());
            values.put("user_last_login", user.getUserLastLogin());
            values.put("user_session", user.getUserSession().toString());
            dbManager.insert(context, TABLE_NAME, values);
        }
    }

    /**
     * Returns the first user_info row for the id as a XinydUser, or null for an empty id, no
     * matching row, or a null cursor; the session is rebuilt from its stored string.
     */
    public static XinydUser getUserByID(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            XinydUtils.logD("get user by id error: user is null");
            return null;
        }

        XinydUser user = null;
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        Cursor c = dbManager.select(TABLE_NAME, null, "user_id=?", new String[]{id}, null);
        if (c != null && c.moveToFirst()) {
            user = new XinydUser();
            user.setUserID(c.getString(c.getColumnIndex("user_id")));
            user.setUserTpType(c.getString(c.getColumnIndex("user_tp_type")));
            user.setUserTpID(c.getString(c.getColumnIndex("user_tp_id")));
            user.setUserTpData(c.getString(c.getColumnIndex("user_tp_data")));
            user.setUserSession(new XinydUserSession(c.getString(c.getColumnIndex("user_session"))));
            user.setUserLastLogin(c.getString(c.getColumnIndex("user_last_login")));
        }
        // Closed on both the found and the not-found paths.
        if (c != null) {
            c.close();
        }
        return user;
    }

    /**
     * Returns every stored user ordered by user_last_login descending, as SQLite sorts that
     * column; the list is empty when the cursor is null or the table has no rows.
     */
    public static ArrayList<XinydUser> getAllUser(Context context) {
        ArrayList<XinydUser> users = new ArrayList<>();
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        Cursor c = dbManager.select(TABLE_NAME, null, null, null, "user_last_login DESC");
        if (c != null) {
            while (c.moveToNext()) {
                XinydUser user = new XinydUser();
                user.setUserID(c.getString(c.getColumnIndex("user_id")));
                user.setUserTpType(c.getString(c.getColumnIndex("user_tp_type")));
                user.setUserTpID(c.getString(c.getColumnIndex("user_tp_id")));
                user.setUserTpData(c.getString(c.getColumnIndex("user_tp_data")));
                user.setUserSession(new XinydUserSession(c.getString(c.getColumnIndex("user_session"))));
                user.setUserLastLogin(c.getString(c.getColumnIndex("user_last_login")));
                users.add(user);
            }
            c.close();
        }
        return users;
    }

    /**
     * Deletes every row with this user id; an empty id is logged and ignored.
     */
    public static void deleteUser(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            XinydUtils.logD("delete user by id error: uid is null");
            return;
        }
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        dbManager.delete(context, TABLE_NAME, "user_id=?", new String[]{uid});
    }

    /**
     * Logs each user_info row at error level between a header and a footer line, appending "|"
     * after every column value, including the last.
     */
    public static void showTable(Context context) {
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        Cursor c = dbManager.select(TABLE_NAME, null, null, null, null);
        XinydUtils.logE("____打印表 user_info 内容_______");
        XinydUtils.logE("user_id | user_tp_type | user_tp_id | user_tp_data | user_session | user_last_login");
        while (c.moveToNext()) {
            String msg = "";
            int count = c.getColumnCount();
            for (int i = 0; i < count; i++) {
                // Columns come in the table's own order because the select passes a null
                // projection, and the header line lists them in that order.
                msg = msg + c.getString(i) + "|";
            }
            XinydUtils.logE(msg);
        }
        c.close();
        XinydUtils.logE("____打印表 user_info 结束_______");
    }
}
