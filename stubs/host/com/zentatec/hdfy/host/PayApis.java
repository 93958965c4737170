// Part of the pay server's stand-in (see PlatformServer): orders (made, checked, completed with a
// Google purchase), refill giftbags, special orders and virtual balances, all from what the server
// keeps. The Google purchase is checked against the order (product, order state); its signature is
// not verified.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PayApis {

    static void register(PlatformServer s) {
        s.apis.put("check_order_status", c -> checkOrderStatus(s, c));
        s.apis.put("complete_google_order_new", c -> complete(s, c, false));
        s.apis.put("complete_google_subscription", c -> complete(s, c, true));

        s.apis.put("query_pay_virtual_amount", c -> {
            JSONObject e = c.notUser("uid");
            if (e != null) {
                return e;
            }
            JSONArray methods = new JSONArray();
            for (Map.Entry<String, JSONArray> m : c.account().virtualBalances.entrySet()) {
                methods.put(new JSONObject().put("payment_unique_id", m.getKey()).put("currency_list", m.getValue()));
            }
            return ok().put("data", new JSONObject().put("pay_method_list", methods));
        });

        s.apis.put("query_refill_giftbags", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("player_id");
            }
            if (e != null) {
                return e;
            }
            JSONArray list = new JSONArray();
            for (PlatformServer.Giftbag g : s.giftbags.values()) {
                if (!g.refill) {
                    continue;
                }
                int bought = 0;
                for (PlatformServer.Order o : s.orders.values()) {
                    if (o.refill && o.status == PlatformServer.Order.PAID && o.uid.equals(c.account().uid)
                            && o.playerId.equals(c.param("player_id")) && o.giftbagId.equals(g.id)) {
                        bought++;
                    }
                }
                list.put(new JSONObject().put("giftbag_id", g.id).put("name", g.name).put("third_product_id", g.sku)
                        .put("price", g.price).put("currency_name", g.currency).put("bought", bought));
            }
            return ok().put("data", new JSONObject().put("player_id", c.param("player_id")).put("giftbags", list));
        });

        s.apis.put("create_refill_order", c -> {
            JSONObject e = c.notUser("pay_user_id");
            if (e == null) {
                e = c.missing("server_id", "giftbag_id", "player_id");
            }
            if (e != null) {
                return e;
            }
            PlatformServer.Giftbag g = s.giftbags.get(c.param("giftbag_id"));
            if (g == null || !g.refill) {
                return error(1, "no refill giftbag " + c.param("giftbag_id"));
            }
            PlatformServer.Order o = s.newOrder(c.account().uid, g);
            o.playerId = c.param("player_id");
            o.serverId = c.param("server_id");
            o.platformType = c.param("platform_type");
            return ok().put("data", new JSONObject().put("order_sn", o.orderSn).put("third_product_id", g.sku)
                    .put("giftbag_id", g.id).put("price", g.price).put("currency_name", g.currency));
        });

        s.apis.put("check_special_order", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("giftbag_id");
            }
            if (e != null) {
                return e;
            }
            List<PlatformServer.Order> waiting = new ArrayList<>();
            for (PlatformServer.Order o : s.orders.values()) {
                if (o.special && !o.offered && o.status == PlatformServer.Order.PAID && o.uid.equals(c.account().uid)
                        && o.giftbagId.equals(c.param("giftbag_id"))
                        && (o.serverId.isEmpty() || o.serverId.equals(c.param("server_id")))) {
                    waiting.add(o);
                }
            }
            waiting.sort((x, y) -> Long.compare(x.createTime, y.createTime));
            return ok().put("order_sn", waiting.isEmpty() ? "" : waiting.get(0).orderSn).put("order_nums", waiting.size());
        });

        s.apis.put("offer_special_order", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("giftbag_id", "order_sn");
            }
            if (e != null) {
                return e;
            }
            PlatformServer.Order o = s.orders.get(c.param("order_sn"));
            if (o == null || !o.special || o.status != PlatformServer.Order.PAID || !o.uid.equals(c.account().uid)
                    || !o.giftbagId.equals(c.param("giftbag_id"))) {
                return error(1, "no special order " + c.param("order_sn") + " for giftbag " + c.param("giftbag_id"));
            }
            synchronized (o) {
                if (o.offered) {
                    return error(4, "order " + o.orderSn + " was already offered");
                }
                o.offered = true;
            }
            return ok();
        });
    }

    /** Reports the orders of the session's account that it knows; others are left out. */
    private static JSONObject checkOrderStatus(PlatformServer s, PlatformServer.Call c) throws Exception {
        JSONObject e = c.missing("order_list");
        if (e != null) {
            return e;
        }
        JSONArray list;
        try {
            list = new JSONArray(c.param("order_list"));
        } catch (Exception notArray) {
            return error(1, "order_list is not a JSON array");
        }
        JSONArray res = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            PlatformServer.Order o = s.orders.get(list.optString(i));
            if (o == null || c.account() == null || !o.uid.equals(c.account().uid)) {
                continue;
            }
            res.put(new JSONObject().put("order_sn", o.orderSn)
                    .put("get_payment", o.status == PlatformServer.Order.PAID ? 1 : 0)
                    .put("pay_amount", o.amount)
                    .put("create_time", String.valueOf(o.createTime)));
        }
        return ok().put("order_check_res", res);
    }

    /** Marks the order paid with the Google purchase; the same purchase again is answered as done. */
    private static JSONObject complete(PlatformServer s, PlatformServer.Call c, boolean subscription) throws Exception {
        JSONObject e = c.missing("order_sn", "purchase");
        if (e != null) {
            return e;
        }
        PlatformServer.Order o = s.orders.get(c.param("order_sn"));
        if (o == null) {
            return error(1, "no order " + c.param("order_sn"));
        }
        if (c.account() == null || !o.uid.equals(c.account().uid)) {
            return error(2, "order " + o.orderSn + " is not this session's");
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(c.param("purchase"));
        } catch (Exception notJson) {
            return error(1, "purchase is not JSON");
        }
        List<String> products = new ArrayList<>();
        if (!purchase.optString("productId").isEmpty()) {
            products.add(purchase.optString("productId"));
        }
        JSONArray productIds = purchase.optJSONArray("productIds");
        for (int i = 0; productIds != null && i < productIds.length(); i++) {
            products.add(productIds.optString(i));
        }
        if (!o.sku.isEmpty() && !products.isEmpty() && !products.contains(o.sku)) {
            return error(1, "purchase is for " + products + ", order " + o.orderSn + " is for " + o.sku);
        }
        String tradeseq = c.param("tradeseq").isEmpty() ? purchase.optString("orderId") : c.param("tradeseq");
        synchronized (o) {
            if (o.status == PlatformServer.Order.PAID) {
                return o.tradeseq.equals(tradeseq) ? ok().put("order_sn", o.orderSn)
                        : error(4, "order " + o.orderSn + " is already paid by another purchase");
            }
            o.status = PlatformServer.Order.PAID;
            o.subscription = subscription;
            o.tradeseq = tradeseq;
            o.purchase = c.param("purchase");
            if (c.param("price_amount_micros").matches("\\d+")) {
                o.amount = new BigDecimal(c.param("price_amount_micros")).movePointLeft(6).stripTrailingZeros().toPlainString();
            }
            if (!c.param("price_currency_code").isEmpty()) {
                o.currency = c.param("price_currency_code");
            }
            if (o.playerId.isEmpty()) {
                o.playerId = c.param("player_id");
            }
        }
        return ok().put("order_sn", o.orderSn);
    }
}
