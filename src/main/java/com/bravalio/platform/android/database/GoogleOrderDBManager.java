/*
 * Stores GoogleOrder rows in the google_order table of XinydDBManager's shared database, keyed by
 * order_sn. toValues and fromCursor are the only mapping between the model and the columns, so
 * both have to match the schema in XinydDBManager.createTables. Reads turn a failed query into an
 * empty result. Writes leave failures to XinydDBManager, which logs them instead of throwing.
 */
package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bravalio.platform.android.model.GoogleOrder;

import java.util.ArrayList;

/**
 * Google Play orders by order_sn, kept from the start of a purchase until the server has
 * confirmed it, so an unfinished one can be taken up again after the next login.
 */
public class GoogleOrderDBManager {
    public static final String TABLE_NAME = "google_order";

    public static ArrayList<GoogleOrder> getAllGoogleOrders(Context context) {
        // A failed query gives a null cursor, so the caller gets an empty list, the same as when
        // no order is stored.
        ArrayList<GoogleOrder> orders = new ArrayList<>();
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        Cursor c = dbManager.select(TABLE_NAME, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                orders.add(fromCursor(c));
            }
            c.close();
        }
        return orders;
    }

    /**
     * Null when no order has this order_sn.
     */
    public static GoogleOrder getGoogleOrderByOrderSn(Context context, String orderSn) {
        GoogleOrder order = null;
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        // order_sn is the primary key, so at most one row matches and moveToFirst is enough.
        Cursor c = dbManager.select(TABLE_NAME, null, "order_sn=?", new String[]{orderSn}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                order = fromCursor(c);
            }
            c.close();
        }
        return order;
    }

    public static void insertGoogleOrder(Context context, GoogleOrder order) {
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        // insertOrThrow runs underneath: inserting an existing order_sn breaks the primary key,
        // the error is only logged and the stored row stays as it was; updateGoogleOrder is the
        // call that overwrites.
        dbManager.insert(context, TABLE_NAME, toValues(order));
    }

    /**
     * Writes the order under its order_sn, inserting it when it is not stored yet.
     */
    public static void updateGoogleOrder(Context context, GoogleOrder order) {
        // Reads first, then writes: an existing row has every column replaced, a missing one is
        // created.
        if (getGoogleOrderByOrderSn(context, order.getOrderSn()) == null) {
            insertGoogleOrder(context, order);
            return;
        }
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        dbManager.update(context, TABLE_NAME, toValues(order), "order_sn=?", new String[]{order.getOrderSn()});
    }

    public static void deleteGoogleOrder(Context context, String orderSn) {
        XinydDBManager dbManager = XinydDBManager.getInstance(context);
        // An order_sn that is not stored deletes no row and raises no error.
        dbManager.delete(context, TABLE_NAME, "order_sn=?", new String[]{orderSn});
    }

    private static ContentValues toValues(GoogleOrder order) {
        ContentValues values = new ContentValues();
        // Keys are the google_order column names; a new GoogleOrder field needs a key here, a read
        // in fromCursor and a column in the CREATE TABLE.
        values.put("order_sn", order.getOrderSn());
        values.put("user_id", order.getUserID());
        values.put("player_id", order.getPlayerID());
        values.put("sku", order.getSku());
        values.put("price_amount_micros", order.getPriceAmountMicros());
        values.put("price_currency_code", order.getPriceCurrencyCode());
        values.put("order_status", order.getOrderStatus());
        values.put("purchase_data", order.getPurchaseData());
        values.put("tradeseq", order.getTradeseq());
        values.put("extra", order.getExtra());
        return values;
    }

    private static GoogleOrder fromCursor(Cursor c) {
        // The constructor takes user_id, player_id, order_sn, in an order unlike toValues;
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // table.
        return new GoogleOrder(
                c.getString(c.getColumnIndexOrThrow("user_id")),
                c.getString(c.getColumnIndexOrThrow("player_id")),
                c.getString(c.getColumnIndexOrThrow("order_sn")),
                c.getString(c.getColumnIndexOrThrow("sku")),
                c.getString(c.getColumnIndexOrThrow("price_amount_micros")),
                c.getString(c.getColumnIndexOrThrow("price_currency_code")),
                c.getInt(c.getColumnIndexOrThrow("order_status")),
                c.getString(c.getColumnIndexOrThrow("purchase_data")),
                c.getString(c.getColumnIndexOrThrow("tradeseq")),
                c.getString(c.getColumnIndexOrThrow("extra")));
    }
}
