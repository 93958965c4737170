/*
 * Fetches each pay method's virtual-currency balances from the platform server and attaches them
 * to the matching PayMethod in PayConstant.allPayGroups. queryPayVirtualAmount returns at once.
 * The request, the parsing and the update run on a new background thread, so the balances reach
 * the shared pay groups some time later. Any failure only prints a stack trace.
 */
package com.bravalio.platform.android.pay.utils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.pay.model.VirtualBalance;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get Virtual Currency
 **/
public class VirBalanceUtils {
    /**
     * Get Virtual Currency
     */
    public static void queryPayVirtualAmount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("os_type", "android");
                    params.put("uid", Constant.currentUser.getUserID());
                    params.put("platform_type", "google");
                    params.put("platform_unique", "0");
                    String result = XinydNetwork.makeRequest(Constant.platformURL, params, "query_pay_virtual_amount");
                    XinydUtils.logE("query_pay_virtual_amount: " + result);
                    JSONObject resultJson = new JSONObject(result);
                    // Any error_code other than 0, including a missing one, leaves every pay
                    // method untouched. A missing data object or pay_method_list throws and ends
                    // in the catch below.
                    if (resultJson.optInt("error_code", -1) == 0) {
                        JSONArray payMethodListJson = resultJson.optJSONObject("data").optJSONArray("pay_method_list");
                        for (int i = 0; i < payMethodListJson.length(); i++) {
                            // Each method gets its own new list. A method without currency_list is
                            // skipped and keeps the balances it had, while an empty currency_list
                            // replaces them with an empty list.
                            ArrayList<VirtualBalance> balanceList = new ArrayList<>();
                            JSONObject soloPayMethodJson = payMethodListJson.getJSONObject(i);
                            String payMethodUnique = soloPayMethodJson.optString("payment_unique_id", "");
                            JSONArray currencyListJson = soloPayMethodJson.optJSONArray("currency_list");
                            if (currencyListJson != null) {
                                for (int j = 0; j < currencyListJson.length(); j++) {
                                    VirtualBalance virtualBalance = new VirtualBalance();
                                    JSONObject balanceJson = currencyListJson.getJSONObject(j);
                                    virtualBalance.setCurrencyId(balanceJson.optString("currency_id", ""));
                                    virtualBalance.setCurrencyName(balanceJson.optString("currency_name", ""));
                                    virtualBalance.setVirtualAmount(balanceJson.optString("virtual_amount", ""));
                                    balanceList.add(virtualBalance);
                                }
                                setVirtualBalanceListToPayMethod(payMethodUnique, balanceList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Scans the groups in order and hands the list to the first single-method group whose method's
     * payment unique id equals payMethodUnique. A method in a group of two or more never receives
     * a balance list, and an id that matches no group changes nothing.
     */
    private static void setVirtualBalanceListToPayMethod(String payMethodUnique, ArrayList<VirtualBalance> balanceList) {
        for (int i = 0; i < PayConstant.allPayGroups.size(); i++) {
            ArrayList<PayMethod> groupMethods = PayConstant.allPayGroups.get(i).getMethods();
            if (groupMethods.size() <= 1) { //Only groups holding a single payment method are matched
                PayMethod curPayMethod = groupMethods.get(0);
                if (payMethodUnique.equals(curPayMethod.getPaymentUniqueId())) {
                    curPayMethod.setVirtualBalanceList(balanceList);
                    break;
                }
            }
        }
    }

}
