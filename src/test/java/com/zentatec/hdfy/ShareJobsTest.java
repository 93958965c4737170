/*
 * Drives each share entry point of the host activity the way the game calls it, and checks three
 * outcomes: what left the app (dialog content or intent), the JSON reply Unity gets for the
 * share's opCode, and the record the platform server stored. Setup clears the static Facebook
 * state, starts a fresh Host, waits for package info loading and logs in, so every record can be
 * matched to the user id. Each test takes Host.messageCount() before a call so that reply() only
 * sees later messages. answer() completes the activity started for a result, which is what lets
 * the reply arrive.
 */
package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.facebook.FacebookHelper;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.zentatec.hdfy.host.Host;
import com.zentatec.hdfy.host.PlatformServer;
import com.zentatec.hdfy.host.ShareApps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** The share jobs as the game calls them: Facebook link share (opCode 7) and video share (103),
 *  Twitter / VK / Instagram / LINE (25 / 26 / 28 / 24) and the text share to another app, each
 *  recorded on the server with record_share_data. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * The query holds two parameters so the tests show the redirect link arrives as one intact
     * value inside the share URL or share page.
     */
    private static final String BACK = "https://game.example/hdfy/back?x=1&y=2";
    private static final String IMG = "https://game.example/img/raid.png";

    private Host host;
    private PlatformServer server;
    /**
     * Set by start() after login; find() requires every record to carry it.
     */
    private String uid;

    @Before
    public void start() throws Exception {
        // Each Host is a new app process on a device: FacebookHelper starts unset, so its share
        // dialog is made for this MainActivity (the JVM keeps it from an earlier test otherwise).
        Field callbackManager = FacebookHelper.class.getDeclaredField("mCallbackManager");
        callbackManager.setAccessible(true);
        callbackManager.set(null, null);
        // The dialog's test result is static as well; with no post id and no error the share
        // counts as cancelled (errorCode 2), as the second fbShare below shows.
        ShareDialog.setTestResult(null, null);
        host = Host.start();
        server = host.server;
        // until gives false on timeout, so setup fails if package info is still loading after 20
        // s.
        assertTrue(host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
        host.settle(500, 10000);
        // Counted before login so reply(1, from) only accepts the opCode 1 reply caused by this
        // login.
        int from = Host.messageCount();
        host.activity.login();
        assertNotNull("no login", reply(1, from));
        uid = Constant.currentUser.getUserID();
        assertFalse(uid.isEmpty());
    }

    @After
    public void stop() throws Exception {
        // Walks the activity through its lifecycle before the host stops, so exceptions thrown in
        // those callbacks reach Host.crashes, which is checked next.
        host.controller.pause().stop().destroy();
        host.stop();
        assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
    }

    /**
     * Waits up to 10 s for a reply with this opCode at or after message index from; callers assert
     * it is not null.
     */
    private JSONObject reply(int opCode, int from) throws Exception {
        return host.reply(null, opCode, from, 10000);
    }

    /**
     * errorCode 0 must come with isSuccess true and any other code with false, e.g. a cancel (2)
     * expects false; shareType echoes the type the game passed.
     */
    private static void assertReply(JSONObject reply, int opCode, int errorCode, String type) {
        assertNotNull("no opCode " + opCode, reply);
        assertEquals(opCode, reply.optInt("opCode"));
        assertEquals(reply.toString(), errorCode, reply.optInt("errorCode"));
        assertEquals(errorCode == 0, reply.optBoolean("isSuccess"));
        assertEquals(type, reply.optString("shareType"));
    }

    /** The share the server recorded for this platform (value_3) and type (value_1); null if none. */
    private JSONObject recorded(String platform, String type) throws Exception {
        // The until result is ignored on purpose: a share that never arrives yields null after 5
        // s, which lets tests assertNull that nothing was recorded.
        host.until(() -> find(server.shares, platform, type) != null, 5000);
        return find(server.shares, platform, type);
    }

    private JSONObject find(List<JSONObject> shares, String platform, String type) {
        // Read under the list's lock, as records can be added while the test waits.
        synchronized (shares) {
            for (JSONObject s : shares) {
                if (platform.equals(s.optString("value_3")) && type.equals(s.optString("value_1"))) {
                    // Once platform and type match, the fixed fields are checked too, so a
                    // malformed record fails here instead of being skipped.
                    assertEquals("share:send", s.optString("event_name"));
                    assertEquals(uid, s.optString("uid"));
                    assertEquals("android", s.optString("value_2"));
                    return s;
                }
            }
        }
        return null;
    }

    /** The newest activity started for a result is answered as the other app / the dialog would. */
    private ShadowActivity.IntentForResult answer(int resultCode) {
        ShadowActivity shadow = shadowOf(host.activity);
        // Takes the newest intent started for a result; receiveResult hands it back to
        // host.activity with no data intent, as the other app or dialog would on closing.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        shadow.receiveResult(started.intent, resultCode, null);
        return started;
    }

    @Test
    public void fbShareShowsTheGamesLinkAndAnswersAsTheUser() throws Exception {
        // A post id and no error make the dialog report a successful share.
        ShareDialog.setTestResult("1234_42", null);
        int from = Host.messageCount();
        host.activity.fbShare(true, "https://game.example/hdfy/", "Dragon raid", BACK,
                "We beat the dragon & got 300 gems", IMG, "#hdfy", "Join me!", "9001", "raid");
        host.settle(300, 5000);
        ShareLinkContent link = (ShareLinkContent) ShareDialog.getLastShared();
        Uri url = link.getContentUrl();
        // The query is stripped to compare the base; the share page is fb_share.php under the url
        // the game gave.
        assertEquals("https://game.example/hdfy/fb_share.php", url.toString().replaceAll("\\?.*", ""));
        assertEquals("1", url.getQueryParameter("use_app_link"));
        assertEquals("Dragon raid", url.getQueryParameter("title"));
        assertEquals("We beat the dragon & got 300 gems", url.getQueryParameter("description"));
        assertEquals(IMG, url.getQueryParameter("image"));
        assertEquals(Constant.fbAppID, url.getQueryParameter("app_id"));
        assertEquals(BACK, url.getQueryParameter("redirect_url"));
        assertEquals("#hdfy", link.getShareHashtag().getHashtag());
        assertEquals("Join me!", link.getQuote());

        // Answering the dialog is what produces the opCode 7 reply and the fb record.
        ShadowActivity.IntentForResult dialog = answer(Activity.RESULT_OK);
        assertEquals(64207, dialog.requestCode);
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        assertReply(reply(7, from), 7, 0, "raid");
        assertNotNull(recorded("fb", "raid"));

        // The user cancels, or Facebook fails: no share is recorded.
        ShareDialog.setTestResult(null, null);
        from = Host.messageCount();
        // An empty back link is kept as an empty redirect_url parameter, not dropped.
        host.activity.fbShare(false, "https://game.example/hdfy/", "Guild call", "", "Need 2", IMG, "", "", "", "guild");
        host.settle(300, 5000);
        assertEquals("", ((ShareLinkContent) ShareDialog.getLastShared()).getContentUrl().getQueryParameter("redirect_url"));
        answer(Activity.RESULT_OK);
        // With no test result the share is a cancel: errorCode 2; an error message instead gives
        // errorCode 1.
        assertReply(reply(7, from), 7, 2, "guild");
        ShareDialog.setTestResult(null, "network down");
        from = Host.messageCount();
        host.activity.fbShare(false, "https://game.example/hdfy/", "Guild call", BACK, "Need 2", IMG, "", "", "", "guild");
        host.settle(300, 5000);
        answer(Activity.RESULT_OK);
        assertReply(reply(7, from), 7, 1, "guild");

        // A null link cannot be put in the share URL: a failure without a dialog.
        from = Host.messageCount();
        // No dialog is started here, so answer() is not called; the reply comes at once.
        host.activity.fbShare(false, "https://game.example/hdfy/", "Guild call", null, "Need 2", IMG, "", "", "", "guild");
        assertReply(reply(7, from), 7, 1, "guild");
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        host.settle(500, 5000);
        // All three guild shares failed, so null after the wait shows none of them was recorded.
        assertNull(recorded("fb", "guild"));
    }

    @Test
    public void shareVideoToFBPostsAnExistingFileOnly() throws Exception {
        // Written into the cache dir only so the path exists; the content is not checked.
        File clip = new File(host.activity.getCacheDir(), "boss.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShareDialog.setTestResult("1234_43", null);
        int from = Host.messageCount();
        host.activity.shareVideoToFB(clip.getAbsolutePath(), "#boss", "boss_kill");
        host.settle(300, 5000);
        ShareVideoContent video = (ShareVideoContent) ShareDialog.getLastShared();
        // The video is handed to the dialog as the file's URI.
        assertEquals(Uri.fromFile(clip), video.getVideo().getLocalUrl());
        assertEquals("#boss", video.getShareHashtag().getHashtag());
        assertEquals(64207, answer(Activity.RESULT_OK).requestCode);
        assertReply(reply(103, from), 103, 0, "boss_kill");
        assertNotNull(recorded("fb", "boss_kill"));

        from = Host.messageCount();
        // This file is never written: errorCode 3 and no dialog.
        host.activity.shareVideoToFB(new File(host.activity.getCacheDir(), "gone.mp4").getAbsolutePath(), "#boss", "missing");
        assertReply(reply(103, from), 103, 3, "missing");
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }

    /** The link that left the app, its `url` (the platform's share page) fetched as the other app's
     *  preview does, and the values the share page got. */
    private PlatformServer.Call sharePage(Intent intent, String page) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The other app receives the platform's share page as the url query parameter of the link.
        String url = intent.getData().getQueryParameter("url");
        assertTrue(url, url.startsWith(server.url() + page + "?"));
        // Fetching the page through ShareApps.preview makes the server log the call, so the last
        // logged call to that page is this fetch.
        assertTrue(ShareApps.preview(url), ShareApps.preview(url).startsWith("HTTP 200"));
        List<PlatformServer.Call> calls = server.calls(page);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void platformSharesHandTheSharePageToAnotherApp() throws Exception {
        int from = Host.messageCount();
        host.activity.twitterShare("Dragon raid", BACK, "We beat the dragon & got 300 gems #win", IMG, "#hdfy,#raid", "raid");
        host.settle(300, 5000);
        ShadowActivity.IntentForResult tweet = answer(Activity.RESULT_OK);
        assertEquals(1015, tweet.requestCode);
        Uri data = tweet.intent.getData();
        assertEquals("https://twitter.com/intent/tweet", data.toString().replaceAll("\\?.*", ""));
        assertEquals("We beat the dragon & got 300 gems #win", data.getQueryParameter("text"));
        // The game's "#hdfy,#raid" arrives without the # signs, the comma kept.
        assertEquals("hdfy,raid", data.getQueryParameter("hashtags"));
        PlatformServer.Call page = sharePage(tweet.intent, "home/twitter_share");
        assertEquals("Dragon raid", page.param("title"));
        assertEquals(IMG, page.param("image"));
        assertEquals(BACK, page.param("redirect_url"));
        assertReply(reply(25, from), 25, 0, "raid");
        assertNotNull(recorded("twitter", "raid"));

        from = Host.messageCount();
        host.activity.vkShare("Come fight", "Dragon raid & friends", BACK, IMG, "raid");
        host.settle(300, 5000);
        ShadowActivity.IntentForResult vk = answer(Activity.RESULT_OK);
        assertTrue(vk.intent.getDataString().startsWith("https://vk.com/share.php?url="));
        page = sharePage(vk.intent, "home/vk_share");
        assertEquals("Dragon raid & friends", page.param("title"));
        assertEquals(IMG, page.param("image"));
        assertEquals(BACK, page.param("redirect_url"));
        assertReply(reply(26, from), 26, 0, "raid");
        assertNotNull(recorded("vk", "raid"));

        from = Host.messageCount();
        host.activity.lineShare("raid", "Dragon raid & friends", "We beat the dragon", IMG, BACK);
        host.settle(300, 5000);
        // LINE is answered with RESULT_CANCELED, yet the reply still reports success and the share
        // is recorded.
        ShadowActivity.IntentForResult line = answer(Activity.RESULT_CANCELED);
        assertTrue(line.intent.getDataString().startsWith("https://social-plugins.line.me/lineit/share?url="));
        page = sharePage(line.intent, "home/line_share");
        assertEquals("Dragon raid & friends", page.param("title"));
        assertEquals("We beat the dragon", page.param("description"));
        assertEquals(IMG, page.param("image"));
        assertEquals(BACK, page.param("redirect_url"));
        assertReply(reply(24, from), 24, 0, "raid");
        assertNotNull(recorded("line", "raid"));

        File picture = new File(host.activity.getCacheDir(), "raid.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        from = Host.messageCount();
        host.activity.insShare(picture.getAbsolutePath(), "gift");
        host.settle(300, 5000);
        // Instagram goes through a chooser wrapping an ACTION_SEND image intent that carries the
        // picture as EXTRA_STREAM.
        ShadowActivity.IntentForResult chooser = answer(Activity.RESULT_OK);
        assertEquals(1015, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertReply(reply(28, from), 28, 0, "gift");
        assertNotNull(recorded("instagram", "gift"));
    }

    @Test
    public void shareTextToOtherAppOpensTheChooserWithTheText() throws Exception {
        host.activity.shareTextToOtherApp("invite", "Join me in HDFY: code 7Q2X & win");
        host.settle(300, 5000);
        // The text chooser is started without a result, so it is read from the application's
        // started activities rather than through answer().
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join me in HDFY: code 7Q2X & win", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(recorded("mobile", "invite"));

        // Empty text: nothing is shared, the share is still recorded.
        host.activity.shareTextToOtherApp("empty", "");
        host.settle(300, 5000);
        // Empty text starts nothing, but the share is still recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(recorded("mobile", "empty"));
    }

    @Test
    public void recordShareDataTriesThreeTimesAndSkipsAnEmptyType() throws Exception {
        // Every record call is answered with error 9, so the app keeps retrying.
        server.apis.put("record_share_data", c -> PlatformServer.error(9, "busy"));
        host.activity.twitterShare("Dragon raid", BACK, "text", IMG, "", "raid");
        // Waits for three attempts, then settles a further second and expects exactly three, so no
        // fourth attempt follows.
        assertTrue(host.until(() -> server.calls("record_share_data").size() >= 3, 10000));
        host.settle(1000, 5000);
        assertEquals(3, server.calls("record_share_data").size());

        // No type: the share goes out, nothing is recorded.
        int from = Host.messageCount();
        // An empty type still shares and replies with an empty shareType, but the call count stays
        // at three: no record call is made.
        host.activity.lineShare("", "Dragon raid", "text", IMG, BACK);
        host.settle(500, 5000);
        answer(Activity.RESULT_OK);
        assertReply(reply(24, from), 24, 0, "");
        host.settle(500, 5000);
        assertEquals(3, server.calls("record_share_data").size());
    }
}
