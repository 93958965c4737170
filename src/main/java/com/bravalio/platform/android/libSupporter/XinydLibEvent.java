package com.bravalio.platform.android.libSupporter;

import android.database.sqlite.SQLiteDatabase;

import com.bravalio.platform.android.XinydInterface;

import org.json.JSONObject;

/**
 * The callbacks an optional lib (onestore, amazon, au) registers with XinydLibSupporter.
 */
public class XinydLibEvent {

    /** Signs in through the lib's own account system. */
    public interface TpLoginHandler {
        /**
         * The lib reports the outcome through listener, not through a return value.
         */
        void login(XinydInterface.onThirdPartyLoginListener listener);
    }

    /** Pays through the lib's own store. */
    public interface PaymentHandler {
        /**
         * All four values are strings, price included.
         */
        void pay(String payKind, String price, String serverID, String roleID);
    }

    /** Receives the package_info of the init reply. */
    public interface OnPackageInfoListener {
        void onGetPackageInfo(JSONObject packageInfo);
    }

    /** Runs once the user has logged in. */
    public interface OnAfterLoginListener {
        void onAfterLogin();
    }

    /** Creates or upgrades the lib's own tables in the SDK database (Xinyd.db). */
    public interface OnDatabaseListener {
        void onCreate(SQLiteDatabase db);

        /**
         * Called with the database's old and new version numbers, which it shares with the SDK's
         * own tables.
         */
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
