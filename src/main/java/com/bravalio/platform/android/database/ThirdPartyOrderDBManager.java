/*
 * Keeps pending order numbers in the third_party_order table, one row per order_sn, opening the
 * database through Constant.activity each time.
 */
package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravalio.platform.android.Constant;

import java.util.ArrayList;

/**
 * Order numbers of third-party (non-Google) payments still waiting for the server's check after
 * login (XinydConfig.checkOrders).
 */
public class ThirdPartyOrderDBManager {
    public static final String TABLE_NAME = "third_party_order";

    public static ArrayList<String> getAllOrders() {
        ArrayList<String> orders = new ArrayList<>();
        XinydDBManager dbManager = XinydDBManager.getInstance(Constant.activity);
        // A failed query returns null, so the caller sees an empty list, as with no stored orders.
        Cursor c = dbManager.select(TABLE_NAME, new String[]{"order_sn"}, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                orders.add(c.getString(0));
            }
            c.close();
        }
        return orders;
    }

    public static void insertOrder(String orderSn) {
        ContentValues values = new ContentValues();
        // order_sn is the primary key: inserting a number already stored fails, is only logged,
        // and leaves a single row.
        values.put("order_sn", orderSn);
        XinydDBManager.getInstance(Constant.activity).insert(Constant.activity, TABLE_NAME, values);
    }

    public static void deleteOrder(String orderSn) {
        XinydDBManager dbManager = XinydDBManager.getInstance(Constant.activity);
        // An unknown order_sn deletes no row and raises no error.
        dbManager.delete(Constant.activity, TABLE_NAME, "order_sn=?", new String[]{orderSn});
    }
}
