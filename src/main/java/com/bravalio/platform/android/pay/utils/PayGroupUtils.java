/*
 * Fetches the platform's pay configuration over the network and publishes it in PayConstant. The
 * reply's regions object is turned into a sort order and a map, its pay_groups into PayGroup and
 * PayMethod objects, default_pay_methods into a list that shares those method objects, and
 * default_region into an order number. The listener is called on the worker thread, not the UI
 * thread, so a caller that touches views must hand the work over itself.
 */
package com.bravalio.platform.android.pay.utils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.model.PayGroup;
import com.bravalio.platform.android.pay.model.PayMethod;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get the pay groups, pay methods and regions of the platform
 **/
public class PayGroupUtils {

    /**
     * Runs off the UI thread and fills PayConstant.allPayGroups, defaultPayMethod,
     * regionOrderList, allRegionsMap and DEFAULT_PAY_AREA before onCompleted. Any failure,
     * including a non-JSON reply, leaves them as they were and calls onFailed.
     */
    public static void queryPayMethodAmounts(final onQueryPayMethodAmountsListener listener) {
        // A new thread on every call; concurrent calls are not merged, and the last one to finish
        // sets the shared values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("os_type", "android");
                    // Needs a logged-in user: a null Constant.currentUser throws inside the try
                    // and ends in onFailed.
                    params.put("uid", Constant.currentUser.getUserID());
                    params.put("platform_type", PayConstant.PAY_PLATFORM_TYPE);
                    String result = XinydNetwork.makeRequest(Constant.platformURL, params, "query_pay_methods");
                    XinydUtils.logE("query_pay_methods: " + result);
                    JSONObject resultJson = new JSONObject(result);
                    // A missing error_code reads as -1, so only an explicit 0 counts as success.
                    if (resultJson.optInt("error_code", -1) != 0) {
                        listener.onFailed();
                        return;
                    }
                    JSONObject data = resultJson.getJSONObject("data");

                    // regions: {"<region name>": <order_num>, ...}
                    JSONObject regionsJson = data.getJSONObject("regions");
                    final HashMap<String, Integer> regionOrders = PayUtils.jsonToHashMap(regionsJson);
                    List<String> regionNames = new ArrayList<>(regionOrders.keySet());
                    // Sorts the names ascending by order number. Example: {"Taiwan":2,"HK":1}
                    // gives ["HK","Taiwan"].
                    Collections.sort(regionNames, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return regionOrders.get(a) - regionOrders.get(b);
                        }
                    });
                    List<String> regionOrderList = new ArrayList<>();
                    for (String regionName : regionNames) {
                        // Stores the order numbers as text, not the names; the example above
                        // yields ["1","2"].
                        regionOrderList.add(String.valueOf(regionOrders.get(regionName)));
                    }

                    ArrayList<PayGroup> payGroups = new ArrayList<>();
                    // Keyed by payment_unique_id; when two methods share an id, the later one
                    // wins, so a default entry resolves to the last method with that id.
                    Map<String, PayMethod> methodsByUniqueId = new HashMap<>();
                    JSONArray groupsJson = data.getJSONArray("pay_groups");
                    for (int i = 0; i < groupsJson.length(); i++) {
                        JSONObject groupJson = groupsJson.getJSONObject(i);
                        ArrayList<String> groupRegions = new ArrayList<>();
                        // Missing regions or methods arrays give empty lists rather than a
                        // failure, but an element of the wrong type makes getString or
                        // getJSONObject throw and the whole query fails.
                        JSONArray groupRegionsJson = groupJson.optJSONArray("regions");
                        if (groupRegionsJson != null) {
                            for (int j = 0; j < groupRegionsJson.length(); j++) {
                                groupRegions.add(groupRegionsJson.getString(j));
                            }
                        }
                        ArrayList<PayMethod> methods = new ArrayList<>();
                        JSONArray methodsJson = groupJson.optJSONArray("methods");
                        if (methodsJson != null) {
                            for (int j = 0; j < methodsJson.length(); j++) {
                                JSONObject methodJson = methodsJson.getJSONObject(j);
                                PayMethod method = new PayMethod(
                                        methodJson.optString("method_code", ""),
                                        methodJson.optString("method_name", ""),
                                        methodJson.optString("method_icon", ""),
                                        methodJson.optString("payment_unique_id", ""),
                                        methodJson.optDouble("rebate_rate", 0));
                                methods.add(method);
                                methodsByUniqueId.put(method.getPaymentUniqueId(), method);
                            }
                        }
                        payGroups.add(new PayGroup(groupJson.optString("group_code", ""),
                                groupJson.optString("group_name", ""), groupRegions, methods));
                    }

                    // default_pay_methods: payment_unique_id values of the methods the pay window
                    // lists first; ids that match no method are skipped.
                    ArrayList<PayMethod> defaultPayMethod = new ArrayList<>();
                    JSONArray defaultJson = data.optJSONArray("default_pay_methods");
                    if (defaultJson != null) {
                        for (int i = 0; i < defaultJson.length(); i++) {
                            // optString gives "" for a missing entry, which matches only a method
                            // whose unique id is also "".
                            PayMethod method = methodsByUniqueId.get(defaultJson.optString(i));
                            if (method != null) {
                                defaultPayMethod.add(method);
                            }
                        }
                    }

                    // Example: default_region "HK" with {"HK":1} gives "1" below; an unknown or
                    // missing name gives an empty DEFAULT_PAY_AREA.
                    Integer defaultOrder = regionOrders.get(data.optString("default_region", ""));

                    PayConstant.allRegionsMap = PayUtils.valueTokeyConversion(regionsJson);
                    PayConstant.regionOrderList = regionOrderList;
                    PayConstant.DEFAULT_PAY_AREA = defaultOrder == null ? "" : String.valueOf(defaultOrder);
                    PayConstant.defaultPayMethod = defaultPayMethod;
                    // These five assignments run only after every part of the reply has been read;
                    // other threads can still see some updated and some not while they run.
                    PayConstant.allPayGroups = payGroups;
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed();
                    return;
                }
                // Called outside the try, so a failure inside the caller's onCompleted is not
                // reported as a failed query too.
                listener.onCompleted();
            }
        }).start();
    }

    /**
     * Both callbacks run on the worker thread started by queryPayMethodAmounts, and exactly one of
     * them is called per query.
     */
    public interface onQueryPayMethodAmountsListener {
        void onFailed();

        void onCompleted();
    }
}
