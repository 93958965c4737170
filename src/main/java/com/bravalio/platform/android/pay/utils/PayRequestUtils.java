package com.bravalio.platform.android.pay.utils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.database.ThirdPartyOrderDBManager;
import com.bravalio.platform.android.google.utils.XinydGooglePay;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.model.PayOrder;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Creates orders on the platform and hands them to the store or to the platform's pay page
 **/
public class PayRequestUtils {

    /**
     * Creates a google order for the giftbag and starts the Google Play purchase for the
     * third_product_id (SKU) and order_sn the platform returns. Runs off the UI thread; a failure
     * is shown as a toast.
     */
    public static void googleStorePayMode(final PayOrder order, final boolean isFirstPurchase) {
        // The dialog is hidden inside createOrder on every path, including a thrown exception, so
        // neither caller hides it.
        XinydUtils.showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null here means createOrder has already shown the error toast; nothing else is
                // done.
                JSONObject data = createOrder(order, "google", isFirstPurchase);
                if (data != null) {
                    String sku = data.optString("third_product_id", "");
                    String orderSn = data.optString("order_sn", "");
                    // This runs on the worker thread. A reply without third_product_id or order_sn
                    // passes "" on.
                    XinydGooglePay.pay(Constant.activity, sku, orderSn, false, true);
                }
            }
        }).start();
    }

    /**
     * Creates an order for the pay method chosen in a pay window and opens the platform's pay
     * page (pay_url of the reply) for it in the browser.
     */
    public static void webPayMode(final PayOrder order) {
        XinydUtils.showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order must carry a pay method: getPayMethod() is dereferenced here, outside
                // createOrder's catch.
                JSONObject data = createOrder(order, order.getPayMethod().getMethodCode(), false);
                if (data != null) {
                    // checked after the next login by XinydConfig.checkOrders
                    ThirdPartyOrderDBManager.insertOrder(data.optString("order_sn"));
                    final String payUrl = data.optString("pay_url", "");
                    // openBrowser touches the UI, so it is posted to the UI thread. A missing
                    // pay_url is passed on as "".
                    Constant.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XinydUtils.openBrowser(payUrl);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends create_order and returns its data object, or null after showing the error. Hides the
     * loading dialog shown by the caller.
     */
    private static JSONObject createOrder(PayOrder order, String platformType, boolean isFirstPurchase) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("os_type", "android");
            params.put("server_id", PayConstant.serverId);
            params.put("giftbag_id", order.getGiftbagId());
            params.put("pay_user_id", Constant.currentUser.getUserID());
            params.put("player_id", Constant.currentPlayerID);
            params.put("platform_type", platformType);
            // A google order from XinydUtils.pay carries no pay method; "0" is the google method's
            // platform_unique, as in query_pay_virtual_amount.
            params.put("platform_unique", order.getPayMethod() == null ? "0" : order.getPayMethod().getPaymentUniqueId());
            params.put("channel_id", Constant.channelID);
            params.put("extra", Constant.purchaseExtra);
            params.put("is_first_purchase", isFirstPurchase ? "1" : "0");
            XinydUtils.logE("create_order: " + params);
            String result = XinydNetwork.makeRequest(Constant.platformURL, params, "create_order");
            XinydUtils.logE("create_order: " + result);
            // The dialog is hidden before the reply is parsed, so the success and error-code paths
            // both leave it hidden. The catch hides it for failures before this point.
            XinydUtils.hideLoadingDialog();
            JSONObject resultJson = new JSONObject(result);
            // A reply without error_code reads as -1 and counts as a failure; only 0 succeeds.
            if (resultJson.optInt("error_code", -1) != 0) {
                XinydToastUtil.showMessage(Constant.activity, resultJson.optString("error_msg", ""));
                return null;
            }
            // A success reply without a data object throws here and ends in the catch with the
            // unknown_error toast.
            return resultJson.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            XinydUtils.hideLoadingDialog();
            XinydToastUtil.showMessage(Constant.activity, XinydUtils.getMessage("unknown_error"));
            return null;
        }
    }
}
