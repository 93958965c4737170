/*
 * Keeps a process-wide registry of library names and the callbacks each registers, and routes
 * platform events to them. A library first calls registerLib, then registers listeners for package
 * info, post-login and database events; these are rejected unless the name is already registered.
 * Broadcasts walk the libs list in registration order and call each library's listener if present.
 * Third-party login and payment handlers are looked up directly by key, need no prior registerLib,
 * and run at most one handler per call. All state sits in static fields created lazily on first
 * registration, so every dispatch first checks for null.
 */
package com.bravalio.platform.android.libSupporter;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class XinydLibSupporter {
    public static final String LIB_ONE_STORE  = "LIB_ONE_STORE";
    public static final String LIB_AMAZON  = "LIB_AMAZON";
    public static final String LIB_AU_MARKET = "LIB_AU_MARKET";
    /**
     * Holds the registration order of names, which fixes the order in which the broadcast methods
     * call listeners. A listener keyed by a name not in this list is never reached.
     */
    private static ArrayList<String> libs;
    private static HashMap<String, XinydLibEvent.TpLoginHandler> tpLoginHandlerMap;
    private static HashMap<String, XinydLibEvent.PaymentHandler> paymentHandlerMap;
    private static HashMap<String, XinydLibEvent.OnPackageInfoListener> packageInfoListenerMap;
    private static HashMap<String, XinydLibEvent.OnAfterLoginListener> afterLoginListenerMap;
    private static HashMap<String, XinydLibEvent.OnDatabaseListener> databaseListenerMap;

    /**
     * Logs before validating, so empty, null or duplicate names are still logged and then ignored.
     * A duplicate keeps its first position in the order.
     */
    public static void registerLib(String name) {
        XinydUtils.logE("XinydLibSupport registerLib: " + name);
        if (libs == null) {
            libs = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(name) && !libs.contains(name)) {
            libs.add(name);
        }
    }

    private static boolean checkLibExist(String lib) {
        return libs != null && libs.contains(lib);
    }

    public static void registerTpLoginHandler(String lib, XinydLibEvent.TpLoginHandler handler) {
        XinydUtils.logE("XinydLibSupport registerTpLoginHandler: " + lib);
        if (tpLoginHandlerMap == null) {
            tpLoginHandlerMap = new HashMap<String, XinydLibEvent.TpLoginHandler>();
        }
        // HashMap.put replaces any handler already stored for the same lib, so the last
        // registration wins. A null handler makes handlerTpLoginEvent do nothing.
        tpLoginHandlerMap.put(lib, handler);
    }

    /**
     * When no handler matches lib, the listener is never called, so callers get no failure
     * callback from here.
     */
    public static void handlerTpLoginEvent(String lib, XinydInterface.onThirdPartyLoginListener listener) {
        if (tpLoginHandlerMap == null) {
            return;
        }
        XinydLibEvent.TpLoginHandler handler = tpLoginHandlerMap.get(lib);
        if (handler != null) {
            XinydUtils.logE("XinydLibSupport: TpLogin Handler "+ lib);
            handler.login(listener);
        }
    }

    public static void registerPaymentHandler(String lib, XinydLibEvent.PaymentHandler handler) {
        if (paymentHandlerMap == null) {
            paymentHandlerMap = new HashMap<String, XinydLibEvent.PaymentHandler>();
        }
        XinydUtils.logE("XinydLibSupport: Payment Handler Register: "+ lib);
        // Stored under the key exactly as given, while lookups lower-case the key first, so only
        // handlers registered under an all-lower-case key can be found. For example, a handler put
        // under "abc" serves payKey "ABC", but one put under "Abc" serves nothing.
        paymentHandlerMap.put(lib, handler);
    }

    /**
     * Returns true only for a non-empty key whose lower-cased form maps to a non-null handler. A
     * key present with a null value returns false without logging.
     */
    public static boolean checkPaymentHandler(String payKey) {
        if (TextUtils.isEmpty(payKey)) {
            return false;
        }
        String lowerKey = payKey.toLowerCase();
        if (paymentHandlerMap == null || !paymentHandlerMap.containsKey(lowerKey)) {
            XinydUtils.logE("XinydLibSupport: Payment Handler Not Found: "+ lowerKey);
            return false;
        }
        if (paymentHandlerMap.get(lowerKey) == null) {
            return false;
        }
        return true;
    }

    public static void handlePaymentEvent(String payKey, String payKind, String price, String serverID, String roleID) {
        if (checkPaymentHandler(payKey)) {
            XinydUtils.logE("XinydLibSupport: Payment Handler Start "+ payKey);
            // Repeats the lower-cased lookup that checkPaymentHandler has just confirmed maps to a
            // non-null entry.
            paymentHandlerMap.get(payKey.toLowerCase()).pay(payKind, price, serverID, roleID);
        }
    }

    public static void registerPackageInfoListener(String lib, XinydLibEvent.OnPackageInfoListener listener) {
        // Rejects listeners for names not yet passed to registerLib, so registerLib must be called
        // first.
        if (!checkLibExist(lib)) {
            XinydUtils.logE("XinydLibSupporter: Failed, Please Use After Registering " + lib);
            return;
        }
        if (packageInfoListenerMap == null) {
            packageInfoListenerMap = new HashMap<String, XinydLibEvent.OnPackageInfoListener>();
        }
        XinydUtils.logE("XinydLibSupport registerPackageInfoListener: " + lib);
        packageInfoListenerMap.put(lib, listener);
    }

    public static void handlePackageInfoEvents(JSONObject packageInfo) {
        XinydUtils.logE("XinydLibSupport handlePackageInfo "+ libs);

        // Returns silently when no listener or no lib was ever registered. Otherwise each
        // registered lib with a listener receives the same JSONObject reference.
        if (packageInfoListenerMap == null || libs == null) {
            return;
        }
        for (String lib : libs) {
            XinydLibEvent.OnPackageInfoListener listener = packageInfoListenerMap.get(lib);
            if (listener != null) {
                XinydUtils.logE("XinydLibSupport handlePackageInfo lib "+ lib);
                listener.onGetPackageInfo(packageInfo);
            }
        }
    }

    public static void registerAfterLoginListener(String lib, XinydLibEvent.OnAfterLoginListener listener) {
        if (!checkLibExist(lib)) {
            XinydUtils.logE("XinydLibSupporter: Failed, Please Use After Registering " + lib);
            return;
        }
        if (afterLoginListenerMap == null) {
            afterLoginListenerMap = new HashMap<String, XinydLibEvent.OnAfterLoginListener>();
        }
        XinydUtils.logE("XinydLibSupport registerAfterLoginListener: " + lib);
        afterLoginListenerMap.put(lib, listener);
    }

    public static void handleAfterLoginEvents() {

        if (afterLoginListenerMap == null || libs == null) {
            return;
        }
        for (String lib : libs) {
            XinydLibEvent.OnAfterLoginListener listener = afterLoginListenerMap.get(lib);
            if (listener != null) {
                XinydUtils.logE("XinydLibSupport handleAfterLogin lib "+ lib);
                listener.onAfterLogin();
            }
        }
    }

    public static void registerDatabaseListener(String lib, XinydLibEvent.OnDatabaseListener listener) {
        if (!checkLibExist(lib)) {
            XinydUtils.logE("XinydLibSupporter: Failed, Please Use After Registering " + lib);
            return;
        }
        if (databaseListenerMap == null) {
            databaseListenerMap = new HashMap<String, XinydLibEvent.OnDatabaseListener>();
        }
        XinydUtils.logE("XinydLibSupport registerDatabaseListener: " + lib);
        databaseListenerMap.put(lib, listener);
    }

    public static void handleDatabaseCreateEvents(SQLiteDatabase db) {

        if (databaseListenerMap == null || libs == null) {
            return;
        }
        for (String lib : libs) {
            XinydLibEvent.OnDatabaseListener listener = databaseListenerMap.get(lib);
            if (listener != null) {
                XinydUtils.logE("XinydLibSupport handleDatabaseCreate lib "+ lib);
                listener.onCreate(db);
            }
        }
    }

    public static void handleDatabaseUpgradeEvents(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (databaseListenerMap == null || libs == null) {
            return;
        }
        for (String lib : libs) {
            XinydLibEvent.OnDatabaseListener listener = databaseListenerMap.get(lib);
            if (listener != null) {
                XinydUtils.logE("XinydLibSupport handleDatabaseUpgrade lib "+ lib);
                // Versions pass unchanged to each listener in libs order. There is no try/catch,
                // so an exception from one listener propagates and skips the listeners after it.
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
