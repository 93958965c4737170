/*
 * Runs the activity's login, binding, e-mail and inviter jobs under Robolectric and reads each
 * reply Unity gets. Before Host.start, setup resets the static sign-in state: the current user,
 * the Facebook test user, the Google account, the Play services state and the four browser pages.
 * These statics are not cleared between tests, so the reset has to come first. reply(opCode) scans
 * UnityPlayer.messages from mark for a BeCallFunc with that opCode and moves mark past the match.
 * signIn plays the user's part, either on a sign-in screen started for a result or on a browser
 * page that returns as a new intent.
 */
package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.database.UserDBManager;
import com.bravalio.platform.android.database.XinydDBManager;
import com.bravalio.platform.android.login.model.XinydUser;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.notification.MyFirebaseMessagingService;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.host.AccountApis;
import com.zentatec.hdfy.host.Host;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Platform login, the after-login work, third-party logins, binding, e-mail and inviter info, as
 *  the game calls them on MainActivity, against the platform server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Host host;
    private PlatformServer server;
    /**
     * This is the message index where the next reply search starts; setup sets it and each reply
     * moves it forward.
     */
    private int mark;

    @Before
    public void start() throws Exception {
        Constant.currentUser = new XinydUser();
        LoginManager.setTestUser(null, null, null, null, null);
        GoogleSignIn.userAccount = null;
        // With SUCCESS, Google login uses the sign-in screen; one test switches to the browser
        // path later.
        GooglePlayServicesUtil.state = ConnectionResult.SUCCESS;
        for (String page : new String[]{"line", "twitter", "vk", "goo"}) {
            AccountApis.setBrowserUser(page, null, null, null);
        }
        host = Host.start();
        server = host.server;
        assertTrue(host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
        host.settle(300, 10000);
        // Marking after startup keeps startup messages from being taken as replies.
        mark = Host.messageCount();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void guestLoginGivesTheServersSessionAndKeepsItInUserInfo() throws Exception {
        host.activity.login();
        JSONObject first = reply(1);
        // The first account the server holds for this device is the guest account made by this
        // login.
        PlatformServer.Account guest = server.accountsOf(Constant.deviceID).get(0);
        PlatformServer.Session session = server.sessions.get(first.getString("sessionID"));
        assertNotNull(session);
        assertEquals(guest, session.account);
        assertEquals(session.token, first.getString("loginToken"));
        assertEquals(61, first.getInt("platformID"));
        assertEquals(guest.uid, Constant.currentUser.getUserID());

        // the same device logs in to the same account with a new session, and user_info keeps the new one
        host.activity.login();
        JSONObject second = reply(1);
        assertNotEquals(first.getString("sessionID"), second.getString("sessionID"));
        // A second login on the same device creates no new account.
        assertEquals(1, server.accountsOf(Constant.deviceID).size());
        XinydUser stored = UserDBManager.getUserByID(host.activity, guest.uid);
        assertEquals(second.getString("sessionID"), stored.getUserSession().getSID());
        assertEquals(second.getString("loginToken"), stored.getUserSession().getToken());
        assertEquals(guest.uid, stored.getUserSession().getUID());
        // The stored user_info row records the guest's type as anonymous.
        assertEquals("anonymous", stored.getUserTpType());

        // a login the server refuses reaches Unity with its code and message; the user before stays
        XinydUser before = Constant.currentUser;
        String deviceId = Constant.deviceID;
        // An empty device id makes the server refuse; the id is put back right after the reply so
        // later steps use it.
        Constant.deviceID = "";
        host.activity.login();
        JSONObject failed = reply(1);
        Constant.deviceID = deviceId;
        assertEquals(1, failed.getInt("isFailed"));
        assertEquals(1, failed.getInt("errorCode"));
        assertEquals("device_id is empty", failed.getString("errorMsg"));
        // The current user object is the same one as before the failed login.
        assertEquals(before, Constant.currentUser);
    }

    @Test
    public void afterAutoLoginSendsWhatIsPendingOnce() throws Exception {
        host.activity.login();
        reply(1);
        String uid = Constant.currentUser.getUserID();
        // This creates a server order for gift bag 1001 and stores an unfinished purchase for it
        // locally, so the after-login work finds it pending.
        PlatformServer.Order order = server.newOrder(uid, server.giftbags.get("1001"));
        GoogleOrderDBManager.insertGoogleOrder(host.activity, new GoogleOrder(uid, "", order.orderSn, order.sku,
                "990000", "USD", 2, "{\"orderId\":\"GPA.1\"}", "GPA.1", "inapp"));
        // This queues a notification feedback row for notice n7; its empty device_id has to be
        // filled before it is sent.
        ContentValues feedback = new ContentValues();
        feedback.put("type", "notification_feedback");
        feedback.put("body", "{\"payload\":{\"notice_id\":\"n7\",\"device_id\":\"\",\"game_id\":\"-1\"}}");
        XinydDBManager.getInstance(host.activity).insert(host.activity, "notification_feedback", feedback);
        // A new push token is delivered; the count taken after settling is the baseline for
        // record_reg_id calls.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        host.settle(300, 10000);
        int regIds = server.calls("record_reg_id").size();

        // Calling with false and then true must still send each pending item once, as the single
        // check_order_status call below confirms.
        host.activity.afterAutoLogin(false);
        host.activity.afterAutoLogin(true);
        host.settle(1500, 20000);

        assertEquals(1, server.calls("query_pay_methods").size());
        // The pending order goes out as a JSON array of order numbers.
        assertEquals(new JSONArray().put(order.orderSn).toString(), server.calls("check_order_status").get(0).param("order_list"));
        assertEquals(order.orderSn, server.calls("complete_google_order_new").get(0).param("order_sn"));
        String batch = server.calls("batch_request").get(0).param("batch");
        // The batch carries the notice and the device id.
        assertTrue(batch, batch.contains("n7") && batch.contains(Constant.deviceID));
        assertEquals(uid, server.calls("get_backend_event").get(0).param("uid"));
        assertEquals(regIds + 1, server.calls("record_reg_id").size());
        // The new record_reg_id call carries the delivered token.
        assertEquals("fcm-token-1", server.calls("record_reg_id").get(regIds).param("reg_id"));
        assertEquals(1, server.calls("check_order_status").size());
    }

    @Test
    public void thirdPartyLoginsLogInTheBoundAccount() throws Exception {
        host.activity.fbLogin();
        signIn("fb", "1001", "Amy", "amy@example.com");
        JSONObject fb = reply(1);
        PlatformServer.Account amy = server.accountByBinding("fb", "1001");
        assertEquals(amy, server.sessions.get(fb.getString("sessionID")).account);
        assertEquals("Amy", amy.name);
        // The user_info row for the Facebook login stores the type fb.
        assertEquals("fb", UserDBManager.getUserByID(host.activity, amy.uid).getUserTpType());

        // backing out of the Facebook screen: no platform login, nothing to Unity
        int logins = server.calls("login").size();
        host.activity.fbLogin();
        signIn("fb", null, null, null);
        // A backed-out Facebook screen makes no login call and leaves the current user as before.
        assertEquals(logins, server.calls("login").size());
        assertEquals(amy.uid, Constant.currentUser.getUserID());

        host.activity.googleLogin();
        signIn("google", "g-7", "Bob", null);
        JSONObject google = reply(1);
        assertEquals(server.accountByBinding("google", "g-7"), server.sessions.get(google.getString("sessionID")).account);

        // LINE signs in through the platform's page in the browser and comes back as a new intent
        host.activity.lineLogin();
        signIn("line", "U1", "Cat", "cat@example.com");
        JSONObject line = reply(1);
        PlatformServer.Account cat = server.accountByBinding("line", "U1");
        assertEquals(cat, server.sessions.get(line.getString("sessionID")).account);
        // The latest login call passes the page's e-mail as tp_email.
        assertEquals("cat@example.com", server.calls("login").get(server.calls("login").size() - 1).param("tp_email"));

        // without Play services Google goes the same way; the same Google account gets the same user
        GooglePlayServicesUtil.state = 1; // ConnectionResult.SERVICE_MISSING
        host.activity.googleLogin();
        signIn("goo", "g-7", "Bob", null);
        reply(1);
        // The browser Google path must land on the account bound to g-7 by the earlier screen
        // login.
        assertEquals(server.accountByBinding("google", "g-7").uid, Constant.currentUser.getUserID());

        // a return to the app while no browser sign-in is pending logs nobody in
        logins = server.calls("login").size();
        // A deep link arriving with no browser sign-in pending must start no login.
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zentatec.hdfy://line?id=U1&name=Cat")));
        host.settle(500, 5000);
        assertEquals(logins, server.calls("login").size());
    }

    /** The Google sign-in screen answers once: backing out is one cancel, and a sign-in that
     *  fails (a result without an account) reaches the game as a failed bind. */
    @Test
    public void googleSignInAnswersOnceAndReportsAFailure() throws Exception {
        List<String> answers = new ArrayList<>();
        // The listener records each callback, so a double answer would show up as an extra entry.
        Xinyd.googleLogin(new XinydInterface.onXinydLoginListener() {
            public void onSuccessed(XinydUser user) { answers.add("ok"); }
            public void onFailed(int errorCode, String errorMessage) { answers.add("failed"); }
            public void onCanceled() { answers.add("canceled"); }
        });
        signIn("google", null, null, null);
        host.settle(300, 5000);
        assertEquals(List.of("canceled"), answers);

        // Logging in first gets the bind past its logged-in check.
        host.activity.login();
        reply(1);
        host.activity.tpBind("google");
        host.settle(300, 5000);
        ShadowActivity shadow = shadowOf(host.activity);
        // RESULT_OK with an empty intent is a result without an account, which must end as
        // errorCode -1 with no bind_tp call.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        JSONObject failed = reply(2);
        assertEquals(0, failed.getInt("status"));
        assertEquals(-1, failed.getInt("errorCode"));
        assertTrue(server.calls("bind_tp").isEmpty());
    }

    @Test
    public void bindingRules() throws Exception {
        // Before any login the bind fails with -1 and never reaches the server.
        host.activity.tpBind("facebook");
        JSONObject notLoggedIn = reply(2);
        assertEquals(-1, notLoggedIn.getInt("errorCode"));
        assertTrue(server.calls("bind_tp").isEmpty());
        host.activity.setLanguage("de_DE"); // the message comes in the game's language
        host.activity.tpBind("facebook");
        assertEquals("Benutzer nicht angemeldet", reply(2).getString("errorMsg"));
        // The language is set back so later localised messages are in English.
        host.activity.setLanguage("en_EN");

        // Cat's account is made through the browser login first, so a guest login then makes the
        // guest the current user.
        host.activity.lineLogin();
        signIn("line", "U1", "Cat", null);
        reply(1);
        String catUid = Constant.currentUser.getUserID();
        host.activity.login();
        reply(1);
        PlatformServer.Account guest = server.accounts.get(Constant.currentUser.getUserID());

        host.activity.tpBind("facebook");
        signIn("fb", "2002", "Fay", "fay@example.com");
        JSONObject bound = reply(2);
        assertEquals(1, bound.getInt("status"));
        // bindData reports the Facebook account as tp type fb, even though the bind was asked for
        // as facebook.
        assertEquals("2002", bound.getJSONObject("bindData").getString("tp_user_id"));
        assertEquals("fb", bound.getJSONObject("bindData").getString("tp_type"));
        assertEquals("2002", guest.bindings.get("fb"));

        // a login by the bound Facebook account fills the guest's empty third-party columns in
        // user_info, and a guest login again does not empty them
        host.activity.fbLogin();
        signIn("fb", "2002", "Fay", null);
        reply(1);
        host.activity.login();
        reply(1);
        // The guest's row now holds the Facebook id and the name as tp data.
        XinydUser row = UserDBManager.getUserByID(host.activity, guest.uid);
        assertEquals("2002", row.getUserTpID());
        assertEquals("Fay", row.getUserTpData());

        // a second Facebook account on an account that has one
        host.activity.tpBind("facebook");
        signIn("fb", "3003", "Gus", null);
        JSONObject twice = reply(2);
        assertEquals(0, twice.getInt("status"));
        // A second Facebook account on an account that already has one gets 11, and the old
        // binding stays.
        assertEquals(11, twice.getInt("errorCode"));
        assertEquals("2002", guest.bindings.get("fb"));

        // a LINE account that another account holds: Unity learns which
        host.activity.tpBind("line");
        signIn("line", "U1", "Cat", null);
        JSONObject taken = reply(2);
        // A LINE account held by Cat gets 10, and info carries Cat's uid.
        assertEquals(10, taken.getInt("errorCode"));
        assertEquals(catUid, taken.getJSONObject("info").getString("uid"));
        assertFalse(guest.bindings.containsKey("line"));

        host.activity.getBindTpType();
        // Only fb is listed, because the LINE bind was refused.
        assertEquals("[\"fb\"]", reply(4).getJSONArray("bindTpArray").toString());

        host.activity.tpUnbind("line");
        JSONObject notBound = reply(3);
        assertEquals(0, notBound.getInt("status"));
        // Unbinding a type that was never bound gives 12.
        assertEquals(12, notBound.getInt("errorCode"));
        host.activity.tpUnbind("facebook");
        assertEquals(1, reply(3).getInt("status"));
        assertTrue(guest.bindings.isEmpty());
        host.activity.getBindTpType();
        assertEquals(0, reply(4).getJSONArray("bindTpArray").length());

        // which game account a LINE account plays, with its servers; an unbound account has none
        server.accounts.get(catUid).playedServers.put("s1", "p9");
        host.activity.getTpUserGameInfo("line");
        signIn("line", "U1", "Cat", null);
        JSONObject info = reply(10).getJSONObject("info");
        assertEquals(catUid, info.getString("uid"));
        assertEquals("p9", info.getJSONArray("played_servers").getJSONObject(0).getString("player_id"));
        host.activity.getTpUserGameInfo("facebook");
        signIn("fb", "4004", "Ida", null);
        JSONObject none = reply(10);
        // An unbound account gives 2 and echoes the tp user id it was asked about.
        assertEquals(2, none.getInt("errorCode"));
        assertEquals("4004", none.getJSONObject("info").getString("tp_user_id"));
    }

    @Test
    public void emailBindingAndSubscription() throws Exception {
        host.activity.login();
        reply(1);
        PlatformServer.Account guest = server.accounts.get(Constant.currentUser.getUserID());

        host.activity.bindEmail("gus@example.com", "1", "123456", "s1", "c1", "10");
        JSONObject bound = reply(34);
        assertEquals(1, bound.getInt("status"));
        assertEquals("gus@example.com", new JSONObject(bound.getString("bind_data")).getString("email"));
        assertEquals("gus@example.com", guest.data.get("email"));

        // With the third argument empty, the bind fails.
        host.activity.bindEmail("gus@example.com", "1", "", "s1", "c1", "10");
        assertEquals(0, reply(34).getInt("status"));

        // A subscription change for an address that is not the bound one fails and leaves
        // is_subscribed at 1.
        host.activity.updateEmailSubscription("other@example.com", "0");
        assertEquals(0, reply(35).getInt("status"));
        assertEquals("1", guest.data.get("is_subscribed"));
        host.activity.updateEmailSubscription("gus@example.com", "0");
        assertEquals(1, reply(35).getInt("status"));
        assertEquals("0", guest.data.get("is_subscribed"));
    }

    @Test
    public void inviterInfoComesFromTheAppsFlyerLink() throws Exception {
        host.activity.getInviterInfo();
        // The open attribution is delivered; true means it reached a listener, and its
        // deep_link_value is the params in the reply.
        assertTrue(AppsFlyerLib.deliverAppOpenAttribution(Map.of("deep_link_value", "inviter-42")));
        assertEquals("inviter-42", reply(102).getString("params"));

        // the install conversion does not replace a stored value
        assertTrue(AppsFlyerLib.deliverConversionData(Map.of("deep_link_value", "inviter-9")));
        host.settle(500, 5000);
        host.activity.getInviterInfo();
        assertEquals("inviter-42", reply(102).getString("params"));
    }

    /** The user on the sign-in screen (fb, google) or the platform's sign-in page in the browser
     *  (line, twitter, vk, goo) signs in as that account; a null id backs out. */
    private void signIn(String type, String id, String name, String email) throws Exception {
        host.settle(300, 5000);
        ShadowActivity shadow = shadowOf(host.activity);
        // fb and google answer a screen started for a result; the other types go through a browser
        // page.
        if (type.equals("fb") || type.equals("google")) {
            ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
            assertNotNull("no " + type + " sign-in screen", screen);
            if (type.equals("fb")) {
                // A null id sets no test user and answers RESULT_CANCELED; otherwise the tokens
                // are built from the id.
                LoginManager.setTestUser(id, name, email, "EAA" + id, "tfb" + id);
                shadow.receiveResult(screen.intent, id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
            } else {
                GoogleSignIn.userAccount = id == null ? null : new GoogleSignInAccount(id, name, email, "idt." + id);
                // The screen's result code and data come from the account set on the line above,
                // so a null account gives the back-out result.
                Instrumentation.ActivityResult r = GoogleSignIn.signInScreenResult(screen.intent);
                shadow.receiveResult(screen.intent, r.getResultCode(), r.getResultData());
            }
        } else {
            // The browser page is a VIEW intent started through the application.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            AccountApis.setBrowserUser(type, id, name, email);
            // browse turns the page URL into the link the app gets back, delivered as a new intent
            // with the page's user set.
            host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AccountApis.browse(page.getDataString()))));
        }
    }

    /** The first BeCallFunc with this opCode since the last reply. */
    private JSONObject reply(int opCode) throws Exception {
        JSONObject[] found = new JSONObject[1];
        // Polls for up to 20 s.
        host.until(() -> {
            // The message list is locked while it is read.
            synchronized (UnityPlayer.messages) {
                for (int i = mark; i < UnityPlayer.messages.size(); i++) {
                    String[] m = UnityPlayer.messages.get(i);
                    // Only BeCallFunc messages are parsed; json gives null for a payload that is
                    // not JSON, so such a message is skipped.
                    JSONObject o = m[1].equals("BeCallFunc") ? json(m[2]) : null;
                    if (o != null && o.optInt("opCode") == opCode) {
                        found[0] = o;
                        // mark moves past the match, so any earlier reply of another opCode in
                        // that range can no longer be found.
                        mark = i + 1;
                        return true;
                    }
                }
                return false;
            }
        }, 20000);
        // A timeout fails the test with the opCode it waited for.
        assertNotNull("no opCode " + opCode + " reply", found[0]);
        return found[0];
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
