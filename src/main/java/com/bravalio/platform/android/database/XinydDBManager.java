package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravalio.platform.android.libSupporter.XinydLibSupporter;
import com.bravalio.platform.android.utils.XinydUtils;

/**
 * The SDK database Xinyd.db, shared by the *DBManager classes and by the optional libs (through
 * XinydLibSupporter's database listeners). One instance per application.
 *
 * Xinyd.db may already hold the legacy user/user_type tables of older SDK versions, which
 * UserDBManager opens directly; such a file has version 0, so onCreate runs on it, and every
 * table is created only if it does not exist yet.
 */
public class XinydDBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "Xinyd.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; a file at version 0
     * gets onCreate instead.
     */
    private static final int DB_VERSION = 1;

    private static XinydDBManager sInstance;
    private final Context mAppContext;

    private XinydDBManager(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        mAppContext = appContext;
    }

    /**
     * The instance of the context's application; a new application (a new process state) gets a
     * new instance.
     */
    public static synchronized XinydDBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity. Another application context replaces the helper, and the old one
        // is closed first so its connection is not left open.
        if (sInstance == null || sInstance.mAppContext != appContext) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new XinydDBManager(appContext);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SDK tables come first, then the libs' create events, which get the same database inside
        // the helper's create transaction.
        createTables(db);
        XinydLibSupporter.handleDatabaseCreateEvents(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreates any missing SDK table and leaves existing ones and their rows alone, so a
        // table added later still reaches databases made before it.
        createTables(db);
        XinydLibSupporter.handleDatabaseUpgradeEvents(db, oldVersion, newVersion);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + UserDBManager.TABLE_NAME + " ("
                + "user_id TEXT PRIMARY KEY, user_tp_type TEXT, user_tp_id TEXT, user_tp_data TEXT, "
                + "user_session TEXT, user_last_login TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PermissionDBManager.TABLE_NAME + " ("
                + "permission TEXT PRIMARY KEY, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GoogleOrderDBManager.TABLE_NAME + " ("
                + "order_sn TEXT PRIMARY KEY, user_id TEXT, player_id TEXT, sku TEXT, "
                + "price_amount_micros TEXT, price_currency_code TEXT, order_status INTEGER, "
                + "purchase_data TEXT, tradeseq TEXT, extra TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ThirdPartyOrderDBManager.TABLE_NAME + " ("
                + "order_sn TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NotificationFeedbackDBManager.TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, body TEXT)");
    }

    public void insert(Context context, String table, ContentValues values) {
        try {
            // insertOrThrow turns a constraint failure, such as a duplicate primary key, into an
            // exception. It is only logged, so callers cannot tell a failed insert.
            getWritableDatabase().insertOrThrow(table, null, values);
        } catch (Exception e) {
            XinydUtils.logE("insert into " + table + " failed: " + e.getMessage());
        }
    }

    public void update(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
        // An update with nothing to set is not valid SQL, and changes nothing anyway.
        if (values == null || values.size() == 0) {
            return;
        }
        try {
            // A where clause that matches nothing changes nothing and is not reported.
            getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            XinydUtils.logE("update " + table + " failed: " + e.getMessage());
        }
    }

    /**
     * All rows matching selection (null for every row), ordered by orderBy (null for none).
     * Returns null when the database cannot be read; the caller closes the cursor.
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        try {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            XinydUtils.logE("select from " + table + " failed: " + e.getMessage());
            return null;
        }
    }

    public void delete(Context context, String table, String whereClause, String[] whereArgs) {
        try {
            // A null whereClause deletes every row of the table. Failures are only logged.
            getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            XinydUtils.logE("delete from " + table + " failed: " + e.getMessage());
        }
    }
}
