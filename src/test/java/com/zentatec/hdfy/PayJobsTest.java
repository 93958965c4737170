package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.database.ThirdPartyOrderDBManager;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.pay.PayConstant;
import com.bravalio.platform.android.pay.utils.PayUtils;
import com.bravalio.platform.android.utils.XinydUtils;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.host.Host;
import com.zentatec.hdfy.host.Panels;
import com.zentatec.hdfy.host.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The pay jobs as the game calls them: the pay window (doVerticalPay), the Google Play purchase
 *  behind it, subscriptions (buySubscribe), and the order check and retry after login. The billing
 *  stand-in sells only where a test says so. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * GEM300 is the product giftbag 1002 buys and MONTHCARD the one giftbag 3001 buys, as the
     * purchase and owned-SKU checks below show.
     */
    private static final String GEM60 = "com.zentatec.hdfy.gem60", GEM300 = "com.zentatec.hdfy.gem300",
            MONTHCARD = "com.zentatec.hdfy.monthcard";

    /**
     * A fresh Host per test; server is only a shortcut to its fake platform.
     */
    private Host host;
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        BillingClient.reset();
        // The amounts are micros, the price times 1,000,000: 4990000 is US$4.99, which comes back
        // as the order amount "4.99".
        BillingClient.addProduct(GEM60, BillingClient.SkuType.INAPP, "US$0.99", 990000, "USD");
        BillingClient.addProduct(GEM300, BillingClient.SkuType.INAPP, "US$4.99", 4990000, "USD");
        // SUBS type, so this product can only be bought through buySubscribe.
        BillingClient.addProduct(MONTHCARD, BillingClient.SkuType.SUBS, "US$2.99", 2990000, "USD");
        // Cleared so the wait in afterAutoLogin sees the pay groups of this test's login, not the
        // ones a previous test left in the static field.
        PayConstant.allPayGroups = null;
        PayConstant.defaultPayMethod = null;
        host = Host.start();
        server = host.server;
        // Waits up to 20 s for the platform's start-up package info fetch, so no test drives the
        // activity while it is still loading.
        assertTrue(host.until(() -> !com.bravalio.platform.android.config.XinydConfig.isGetGamePackageInfoing, 20000));
        host.settle(500, 10000);
    }

    @After
    public void stop() {
        BillingClient.reset();
        host.stop();
    }

    /** The game's guest login, then afterAutoLogin: pay groups and balances are in place. */
    private PlatformServer.Account login() throws Exception {
        // Counted first so the wait only accepts a new message holding a sessionID, not one from
        // an earlier login.
        int before = Host.messageCount();
        host.activity.login();
        assertTrue(host.until(() -> Host.messageCount() > before && lastMessage().contains("sessionID"), 15000));
        // Fails the test when the platform has no account for the signed-in user id.
        PlatformServer.Account account = server.accounts.get(Constant.currentUser.getUserID());
        assertNotNull(account);
        return account;
    }

    private void afterAutoLogin() throws Exception {
        host.activity.afterAutoLogin(false);
        // Waits for both the pay groups and the balance query, since the pay window shows the
        // balance next to Google Play.
        assertTrue(host.until(() -> PayConstant.allPayGroups != null && !server.calls("query_pay_virtual_amount").isEmpty(), 15000));
        host.settle(800, 15000);
    }

    private static String lastMessage() {
        // Locks the shared message list while reading its newest entry; element 2 is the text
        // searched for "sessionID". An empty list throws.
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
        }
    }

    private void tap(String text) throws Exception {
        // Panels.tap returns false when no shown view has that text; the message then lists every
        // window's texts.
        assertTrue("no view '" + text + "' to tap in " + windows(), Panels.tap(text));
        host.settle(500, 15000);
    }

    private String windows() {
        StringBuilder s = new StringBuilder();
        for (View w : Panels.shown()) {
            // One bracketed group per window, so "" means no window is open, as the first test
            // asserts after paying.
            s.append('[').append(Panels.texts(w)).append(']');
        }
        return s.toString();
    }

    private String newestWindow() {
        List<View> shown = Panels.shown();
        // The last shown window is the newest; "" when none is open.
        return shown.isEmpty() ? "" : Panels.texts(shown.get(shown.size() - 1));
    }

    private GoogleOrder localOrder(String orderSn) {
        // Returns null when the SDK's database holds no row for the order, which the tests use to
        // prove a row was removed.
        return GoogleOrderDBManager.getGoogleOrderByOrderSn(host.activity, orderSn);
    }

    private PlatformServer.Order onlyOrder() {
        // Also proves that no second order was created on the platform.
        assertEquals(1, server.orders.size());
        return server.orders.values().iterator().next();
    }

    private void doVerticalPay(String giftbagId, String name) throws Exception {
        // Channel "googleplay", platform "google" and server "s1" are fixed; the first test finds
        // s1 and google again on the created order.
        host.activity.doVerticalPay("googleplay", "google", "s1", giftbagId, name, "NT$30", true, "");
        host.settle(500, 10000);
    }

    @Test
    public void verticalPayShowsTheMethodsAndGooglePlayEndsUnpaid() throws Exception {
        PlatformServer.Account account = login();
        // Keyed by "1", the same value create_order sends as platform_unique for Google Play, so
        // the window shows "(Balance 120 )" beside that method.
        account.virtualBalances.put("1", new JSONArray().put(new JSONObject()
                .put("currency_id", "").put("currency_name", "gems").put("virtual_amount", "120")));
        afterAutoLogin();

        doVerticalPay("1001", "60 gems");
        String window = newestWindow();
        assertTrue(window, window.startsWith("Recharge | 60 gems | Need to pay NT$30 | Select Payment Method | More"));
        assertTrue(window, window.contains("Google Play   (Balance 120 ) | MyCard In-game | WebATM | Confirm and Pay"));

        // BillingClient.sells is left unset, so the purchase fails and the failure event is what
        // the wait watches for.
        tap("Confirm and Pay");
        assertTrue(host.until(() -> !server.calls("record_sdk_event").isEmpty(), 10000));
        assertEquals("", windows());
        PlatformServer.Order order = onlyOrder();
        assertEquals("1001", order.giftbagId);
        assertEquals("s1", order.serverId);
        assertEquals("google", order.platformType);
        assertEquals(PlatformServer.Order.CREATED, order.status);
        PlatformServer.Call create = server.calls("create_order").get(0);
        assertEquals("1", create.param("platform_unique"));
        assertEquals("googleplay", create.param("channel_id"));
        // the user backed out of Google Play: the order is left unpaid and the failure reported
        JSONObject fail = new JSONObject(server.calls("record_sdk_event").get(0).param("event_value"));
        assertEquals(order.orderSn, fail.getString("order_sn"));
        assertEquals(-9999, fail.getInt("unpaid_code"));
        // Status 5 is also the state of the given-up order in the retry test.
        assertEquals(5, localOrder(order.orderSn).getOrderStatus());
        // Nothing was bought, so no completion is sent.
        assertTrue(server.calls("complete_google_order_new").isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePayWindowIsHorizontal() throws Exception {
        login();
        afterAutoLogin();
        doVerticalPay("1001", "60 gems");
        // giftbag, price and pay button on the left, the methods on the right
        assertTrue(newestWindow(), newestWindow().startsWith(
                "Recharge | 60 gems | Need to pay NT$30 | Confirm and Pay | Select Payment Method | More | Google Play | MyCard In-game"));
        View window = Panels.shown().get(0);
        // Width greater than height confirms the horizontal layout under the "land" qualifier.
        assertTrue(window.getWidth() > window.getHeight());
    }

    @Test
    public void googlePlaySellsOnlyWhenTheStoreDoes() throws Exception {
        login();
        afterAutoLogin();
        BillingClient.sells = true;

        doVerticalPay("1002", "300 gems");
        tap("Confirm and Pay");
        PlatformServer.Order order = onlyOrder();
        // The local row reaches status 3 when the purchase is completed; the server order is
        // checked after that.
        assertTrue(host.until(() -> localOrder(order.orderSn) != null && localOrder(order.orderSn).getOrderStatus() == 3, 15000));
        assertEquals(PlatformServer.Order.PAID, order.status);
        // 4990000 micros from the catalog, divided by 1,000,000.
        assertEquals("4.99", order.amount);
        assertEquals(GEM300, new JSONObject(order.purchase).getString("productId"));
        assertTrue("the purchase was not consumed", BillingClient.owned.isEmpty());
        PlatformServer.Call complete = server.calls("complete_google_order_new").get(0);
        assertEquals("0", complete.param("is_continue"));
        assertEquals("USD", complete.param("price_currency_code"));
        // A successful purchase reports no failure event.
        assertTrue(server.calls("record_sdk_event").isEmpty());
    }

    @Test
    public void buySubscribeBuysTheMonthlyCardAsASubscription() throws Exception {
        login();
        afterAutoLogin();
        BillingClient.sells = true;

        host.activity.buySubscribe("googleplay", "3001", "card-extra");
        host.settle(500, 10000);
        PlatformServer.Order order = onlyOrder();
        assertTrue(host.until(() -> localOrder(order.orderSn) != null && localOrder(order.orderSn).getOrderStatus() == 3, 15000));
        assertTrue(order.subscription);
        assertEquals(PlatformServer.Order.PAID, order.status);
        // The order is created as a subscription, unlike the one-time giftbags.
        assertEquals("subs", server.calls("create_order").get(0).param("item_type"));
        assertEquals(1, server.calls("complete_google_subscription").size());
        // acknowledged, not consumed: the subscription stays owned
        assertEquals(MONTHCARD, BillingClient.owned.values().iterator().next().getSku());

        // a one-time giftbag is no subscription: the error is shown and nothing is bought
        host.activity.buySubscribe("googleplay", "1001", "");
        host.settle(800, 10000);
        // Still one order: buySubscribe made none for the one-time giftbag 1001.
        assertEquals(1, server.orders.size());
        assertEquals("giftbag 1001 is not a subscription", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAutoLoginChecksOrdersAndRetriesUnfinishedGoogleOrders() throws Exception {
        PlatformServer.Account account = login();
        String uid = account.uid;
        // Five orders for the same user; the local status stored for each below decides how the
        // check after login treats it.
        PlatformServer.Order paid = server.newOrder(uid, server.giftbags.get("1001"));
        paid.status = PlatformServer.Order.PAID;
        PlatformServer.Order old = server.newOrder(uid, server.giftbags.get("1001"));
        Field createTime = PlatformServer.Order.class.getField("createTime");
        createTime.setAccessible(true);
        // createTime is in seconds: an order made at T becomes T - 86460, a minute past one day
        // old.
        createTime.setLong(old, old.createTime - 86400 - 60);
        PlatformServer.Order created = server.newOrder(uid, server.giftbags.get("1001"));
        PlatformServer.Order consumed = server.newOrder(uid, server.giftbags.get("1002"));
        PlatformServer.Order cancelled = server.newOrder(uid, server.giftbags.get("1001"));
        String purchase = new JSONObject().put("orderId", "GPA.1234-5678").put("productId", GEM300).toString();
        // The stored signature that the completion of the consumed order must forward.
        String extra = new JSONObject().put("item_type", "inapp").put("signature", "c2ln").toString();
        // Local statuses 3, 0, 0, 2 and 5, in the order of the orders above.
        store(paid, 3, "", "");
        store(old, 0, "", "");
        store(created, 0, "", "");
        store(consumed, 2, purchase, extra);
        store(cancelled, 5, "", "");

        afterAutoLogin();
        // Both changes come from the check: the consumed order completes to 3, the created one is
        // given up to 5.
        assertTrue(host.until(() -> localOrder(consumed.orderSn).getOrderStatus() == 3
                && localOrder(created.orderSn).getOrderStatus() == 5, 15000));
        host.settle(500, 10000);

        JSONArray checked = new JSONArray(server.calls("check_order_status").get(0).param("order_list"));
        // All five local rows are sent in one check_order_status call.
        assertEquals(5, checked.length());
        // The paid order's row and the over-a-day-old row are both removed after the check.
        assertNull("a paid order is kept", localOrder(paid.orderSn));
        assertNull("an unpaid order over a day old is kept", localOrder(old.orderSn));
        // no purchase waiting in Google Play for the created one: it is given up
        assertEquals(5, localOrder(created.orderSn).getOrderStatus());
        assertEquals(PlatformServer.Order.CREATED, created.status);
        // the consumed one is completed with what was stored
        assertEquals(PlatformServer.Order.PAID, consumed.status);
        assertEquals("GPA.1234-5678", consumed.tradeseq);
        // The signature comes from the stored extra JSON, not from a new purchase.
        assertEquals("c2ln", server.calls("complete_google_order_new").get(0).param("signature"));
        assertEquals(5, localOrder(cancelled.orderSn).getOrderStatus());
        // Only the consumed order is completed; the created one had no purchase to send.
        assertEquals(1, server.calls("complete_google_order_new").size());
    }

    private void store(PlatformServer.Order o, int status, String purchase, String extra) {
        // A non-empty purchase is stored with the same Google order id as the test's purchase
        // JSON; an empty extra falls back to an inapp item type.
        GoogleOrderDBManager.insertGoogleOrder(host.activity, new GoogleOrder(o.uid, "", o.orderSn, o.sku, "", "",
                status, purchase, purchase.isEmpty() ? "" : "GPA.1234-5678",
                extra.isEmpty() ? "{\"item_type\":\"inapp\"}" : extra));
    }

    /** An icon whose first download does not decode as a picture is fetched again later. */
    @Test
    public void aPayIconThatDidNotDecodeIsDownloadedAgain() throws Exception {
        String path = "assets/img/pay_method_img/web_atm.png";
        PlatformServer.Upload icon = server.files.get(path);
        // Bytes that do not decode as a picture replace the served icon.
        server.files.put(path, new PlatformServer.Upload(path, "", "web_atm.png", "image/png",
                "busy".getBytes(), new JSONObject()));
        File saved = new File(host.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pay/image/web_atm.png");
        // Deleted so the length check starts from a missing file, whose length is 0.
        saved.delete();
        PayUtils.downloadPayIcon("web_atm");
        host.settle(1000, 10000);
        // The undecodable download left no file behind.
        assertEquals(0, saved.length());

        server.files.put(path, icon);
        PayUtils.downloadPayIcon("web_atm");
        // With the real icon served again, the second download writes it.
        assertTrue(host.until(() -> saved.length() > 0, 10000));
    }

    @Test
    public void theRegionSwitchTipAndWebMethodsOfThePayWindow() throws Exception {
        login();
        afterAutoLogin();
        doVerticalPay("1001", "60 gems");

        // the tip of MyCard In-game hides the pay window until it is closed
        View name = Panels.find(Panels.shown().get(0), "MyCard In-game");
        ((ViewGroup) name.getParent().getParent()).getChildAt(0).performClick();
        host.settle(500, 10000);
        // A single window: the tip hides the pay window instead of stacking on it.
        assertEquals(1, Panels.shown().size());
        assertTrue(newestWindow(), newestWindow().startsWith("Recharge Tips | 1. Mycard"));
        tap("Back");
        assertTrue(newestWindow(), newestWindow().startsWith("Recharge | 60 gems"));

        // all methods of the default region; back leaves the pay window as it was
        tap("More");
        assertEquals("Back | Payment Method | Taiwan | Google Play | MyCard | WebATM", newestWindow());
        tap("Back");
        // Back closes the method list and leaves only the pay window.
        assertEquals(1, Panels.shown().size());
        assertTrue(newestWindow(), newestWindow().contains("More | Google Play | MyCard In-game | WebATM | Confirm"));
        // then the methods of Hong Kong (no WebATM there)
        tap("More");
        assertEquals("Back | Payment Method | Taiwan | Google Play | MyCard | WebATM", newestWindow());
        tap("Taiwan");
        assertEquals("Taiwan | Hong Kong | Global", newestWindow());
        tap("Hong Kong");
        assertEquals("Back | Payment Method | Hong Kong | Google Play | MyCard", newestWindow());
        tap("MyCard");
        // Tapping MyCard opens its sub-methods under it in the list.
        assertEquals("Back | Payment Method | Hong Kong | Google Play | MyCard | MyCard In-game | MyCard Telecom", newestWindow());
        tap("MyCard Telecom");
        // the pick heads the pay window's list and goes to the platform's pay page
        String window = newestWindow();
        assertTrue(window, window.contains("More | MyCard Telecom | Google Play | MyCard In-game | Confirm and Pay"));
        tap("Confirm and Pay");
        PlatformServer.Order order = onlyOrder();
        assertEquals("mycard_telecom", order.platformType);
        assertEquals("3", server.calls("create_order").get(0).param("platform_unique"));
        // The pay page for a web method opens as an ACTION_VIEW intent to the platform's pay URL.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "pay/mycard_telecom?order_sn=" + order.orderSn, browser.getDataString());
        // A third-party order gets no Google order row; it is kept in the third-party list
        // instead.
        assertNull(localOrder(order.orderSn));
        // kept for the order check after the next login
        assertEquals(List.of(order.orderSn), ThirdPartyOrderDBManager.getAllOrders());

        // an unknown giftbag: the platform's error is shown, nothing is bought
        doVerticalPay("9999", "unknown");
        tap("Confirm and Pay");
        // The platform's error text reaches a toast and the activity stays open.
        assertEquals("no giftbag 9999", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders.size());
        assertFalse(host.activity.isFinishing());
    }

    /** The refill giftbag query answers a reply without its data through onFailed. */
    @Test
    public void queryRefillGiftbagsAnswersAReplyWithoutData() throws Exception {
        // The API answers success with no data, which the listener must receive through onFailed.
        server.apis.put("query_refill_giftbags", c -> PlatformServer.ok());
        // A one-element array so the anonymous listener can hand back its answer.
        String[] answer = new String[1];
        XinydUtils.queryRefillGiftbags("p9", new XinydInterface.onQueryRefillGiftbagsListener() {
            public void onSuccess(String refillGiftbags) {
                answer[0] = "success " + refillGiftbags;
            }

            public void onFailed(String errorMessage) {
                answer[0] = errorMessage;
            }
        });
        assertTrue(host.until(() -> answer[0] != null, 10000));
        // The failure carries the SDK's generic unknown_error text.
        assertEquals(XinydUtils.getMessage("unknown_error"), answer[0]);
    }
}
