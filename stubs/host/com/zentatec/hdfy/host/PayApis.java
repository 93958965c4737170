// Part of the pay server's stand-in (see PlatformServer): the pay methods the platform offers by
// region, orders (made for Google Play or a web pay method, checked, completed with a Google
// purchase), refill giftbags, special orders and virtual balances, all from what the server
// keeps. The Google purchase is checked against the order (product, order state); its signature is
// not verified.
package com.zentatec.hdfy.host;

import static com.zentatec.hdfy.host.PlatformServer.error;
import static com.zentatec.hdfy.host.PlatformServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class PayApis {

    /** The platform's regions: display name -> order_num. */
    static final JSONObject REGIONS = new JSONObject();
    static final String DEFAULT_REGION = "Taiwan";
    /** The pay groups (group_code, group_name, regions, methods), as query_pay_methods lists them. */
    static final JSONArray PAY_GROUPS = new JSONArray();
    /** payment_unique_ids of the methods the pay window lists first. */
    static final JSONArray DEFAULT_PAY_METHODS = new JSONArray();
    /** Giftbags sold as Google Play subscriptions (create_order with item_type "subs"). */
    static final Set<String> SUBSCRIPTIONS = new HashSet<>();

    static {
        try {
            REGIONS.put("Taiwan", 1).put("Hong Kong", 2).put("Global", 3);
            PAY_GROUPS.put(group("google", "Google Play", new String[]{"Taiwan", "Hong Kong", "Global"},
                    method("google", "Google Play", "google", "1", 0)));
            PAY_GROUPS.put(group("mycard", "MyCard", new String[]{"Taiwan", "Hong Kong"},
                    method("mycard_ingame", "MyCard In-game", "mycard_ingame", "2", 0.1),
                    method("mycard_telecom", "MyCard Telecom", "mycard_telecom", "3", 0)));
            PAY_GROUPS.put(group("web_atm", "WebATM", new String[]{"Taiwan"},
                    method("web_atm", "WebATM", "web_atm", "4", 0)));
            DEFAULT_PAY_METHODS.put("1").put("2").put("4");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject group(String code, String name, String[] regions, JSONObject... methods) throws Exception {
        return new JSONObject().put("group_code", code).put("group_name", name)
                .put("regions", new JSONArray(regions)).put("methods", new JSONArray(methods));
    }

    private static JSONObject method(String code, String name, String icon, String uniqueId, double rebate) throws Exception {
        return new JSONObject().put("method_code", code).put("method_name", name).put("method_icon", icon)
                .put("payment_unique_id", uniqueId).put("rebate_rate", rebate);
    }

    /** The method of that method_code, or null. */
    static JSONObject methodOf(String code) {
        for (int i = 0; i < PAY_GROUPS.length(); i++) {
            JSONArray methods = PAY_GROUPS.optJSONObject(i).optJSONArray("methods");
            for (int j = 0; j < methods.length(); j++) {
                if (methods.optJSONObject(j).optString("method_code").equals(code)) {
                    return methods.optJSONObject(j);
                }
            }
        }
        return null;
    }

    /** A solid square in a colour of its own, served at assets/img/pay_method_img/<name>.png. */
    private static void putIcon(PlatformServer s, String name) {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.6f, 0.9f));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            String path = "assets/img/pay_method_img/" + name + ".png";
            s.files.put(path, new PlatformServer.Upload(path, "", name + ".png", "image/png", out.toByteArray(), new JSONObject()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(PlatformServer s) {
        // The rest of the game's shop: one more gem pack and a monthly card sold as a subscription.
        s.giftbags.put("1002", new PlatformServer.Giftbag("1002", "300 gems", s.packageName + ".gem300", "4.99", "USD", false));
        s.giftbags.put("3001", new PlatformServer.Giftbag("3001", "monthly card", s.packageName + ".monthcard", "2.99", "USD", false));
        SUBSCRIPTIONS.add("3001");
        // The icons PayUtils.downloadPayIcon fetches: one per group code and per method icon.
        for (int i = 0; i < PAY_GROUPS.length(); i++) {
            JSONObject group = PAY_GROUPS.optJSONObject(i);
            putIcon(s, group.optString("group_code"));
            JSONArray methods = group.optJSONArray("methods");
            for (int j = 0; j < methods.length(); j++) {
                putIcon(s, methods.optJSONObject(j).optString("method_icon"));
            }
        }

        s.apis.put("query_pay_methods", c -> {
            JSONObject e = c.notUser("uid");
            if (e == null) {
                e = c.missing("platform_type");
            }
            if (e != null) {
                return e;
            }
            return ok().put("data", new JSONObject().put("regions", REGIONS).put("default_region", DEFAULT_REGION)
                    .put("pay_groups", PAY_GROUPS).put("default_pay_methods", DEFAULT_PAY_METHODS));
        });

        s.apis.put("create_order", c -> createOrder(s, c));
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

    /** A Google order gets the giftbag's SKU; a web method's order the platform's pay page for it. */
    private static JSONObject createOrder(PlatformServer s, PlatformServer.Call c) throws Exception {
        JSONObject e = c.notUser("pay_user_id");
        if (e == null) {
            e = c.missing("giftbag_id", "platform_type");
        }
        if (e != null) {
            return e;
        }
        PlatformServer.Giftbag g = s.giftbags.get(c.param("giftbag_id"));
        if (g == null || g.refill) {
            return error(1, "no giftbag " + c.param("giftbag_id"));
        }
        boolean subs = c.param("item_type").equals("subs");
        if (subs != SUBSCRIPTIONS.contains(g.id)) {
            return error(1, "giftbag " + g.id + (subs ? " is not a subscription" : " is a subscription"));
        }
        String platformType = c.param("platform_type");
        String unique = c.param("platform_unique");
        JSONObject method = methodOf(platformType);
        if (!platformType.equals("google") && method == null) {
            return error(1, "no pay method " + platformType);
        }
        if (!unique.equals("0") && (method == null || !method.optString("payment_unique_id").equals(unique))) {
            return error(1, "platform_unique " + unique + " is not pay method " + platformType);
        }
        PlatformServer.Order o = s.newOrder(c.account().uid, g);
        o.playerId = c.param("player_id");
        o.serverId = c.param("server_id");
        o.platformType = platformType;
        o.subscription = subs;
        JSONObject data = new JSONObject().put("order_sn", o.orderSn)
                .put("third_product_id", platformType.equals("google") ? g.sku : "");
        if (!platformType.equals("google")) {
            data.put("pay_url", s.url() + "pay/" + platformType + "?order_sn=" + o.orderSn);
        }
        return ok().put("data", data);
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
        if (subscription != o.subscription) {
            return error(1, "order " + o.orderSn + (o.subscription ? " is a subscription" : " is not a subscription"));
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
