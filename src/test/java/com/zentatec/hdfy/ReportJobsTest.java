package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.ping.PingUtils;
import com.bravalio.platform.android.track.PubSubUtils;
import com.bravalio.platform.android.utils.XinydUtils;
import com.facebook.appevents.AppEventsLogger;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The report jobs as the game calls them: error reports, pings (opCode 20), game log uploads
 *  (opCode 21), Facebook/AppsFlyer tracking, the big-data Pub/Sub events and translation (opCode 32).
 *  Pings only go to loopback: the server stand-in's port (open) and port 1 (closed). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * Loopback port 1 has no listener, so every ping there fails, with loss rate 1 and delay -1.
     */
    private static final String CLOSED = "127.0.0.1:1";

    private Host host;
    private PlatformServer server;
    private String open;

    @Before
    public void start() throws Exception {
        host = Host.start();
        server = host.server;
        // The server's host:port; its pings come back with no loss.
        open = server.host();
        // The game package info fetch runs at start; nothing is driven until it has finished.
        assertTrue(host.until(() -> !XinydConfig.isGetGamePackageInfoing, 20000));
        host.settle(500, 10000);
    }

    @After
    public void stop() throws Exception {
        // The activity is run down through pause, stop and destroy before the host stops, so the
        // crash check below covers those steps too.
        host.controller.pause().stop().destroy();
        host.stop();
        // Exceptions collected during the test fail it here, even when every assertion passed.
        assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
    }

    /** The ping results of an opCode 20 reply (each a JSON string). */
    private static List<JSONObject> results(JSONObject reply) throws Exception {
        // status 1 marks a successful opCode 20 reply, and params holds each result as a JSON
        // string.
        assertEquals(1, reply.getInt("status"));
        List<JSONObject> list = new ArrayList<>();
        JSONArray params = reply.getJSONArray("params");
        for (int i = 0; i < params.length(); i++) {
            list.add(new JSONObject(params.getString(i)));
        }
        return list;
    }

    /** The report the error-info endpoint got with that msg, target and type. */
    private PlatformServer.Call errorInfo(String msg, String target, String type) {
        for (PlatformServer.Call c : server.calls("receive_sdk_error_info")) {
            // A report matches only when msg, target and type all agree, because several reports
            // share a message.
            if (c.param("msg").equals(msg) && c.param("target_domain").equals(target) && c.param("type").equals(type)) {
                return c;
            }
        }
        return null;
    }

    private static File dir(File parent, String name, String... contents) throws Exception {
        File d = new File(parent, name);
        d.mkdirs();
        // Modification times start 100 s in the past and step 10 s per file, so the first content
        // given is the oldest.
        long time = System.currentTimeMillis() - 100000;
        for (int i = 0; i < contents.length; i++) {
            File f = new File(d, "part" + (contents.length - i) + ".log"); // names run against age
            Files.write(f.toPath(), contents[i].getBytes(StandardCharsets.UTF_8));
            f.setLastModified(time + i * 10000L);
        }
        return d;
    }

    @Test
    public void reportMessageReachesTheBackupPlatform() throws Exception {
        host.activity.reportMessage("player 7 cannot reach the game server");
        assertTrue(host.until(() -> !server.calls("receive_sdk_error_info").isEmpty(), 10000));
        PlatformServer.Call c = server.calls("receive_sdk_error_info").get(0);
        assertEquals("game_connect", c.param("type"));
        assertEquals("player 7 cannot reach the game server", c.param("message"));
        assertEquals(Constant.deviceID, c.param("device_id"));
        assertEquals("97", c.param("game_id"));
    }

    /** getPingRes / getPingRes2 answer with one result per address (empty entries skipped), the
     *  platform URL added when the player asked; reportMessageWithPingAddress answers nothing. All
     *  results are queued and reach batch_request with the next game log upload (opCode 21). */
    @Test
    public void pingsAreAnsweredAndUploadedWithTheGameLog() throws Exception {
        int from = Host.messageCount();
        // Three addresses, one of them empty: the empty one is skipped, and two results come back
        // in the order given.
        host.activity.getPingRes("{\"urls\":[\"" + open + "\",\"" + CLOSED + "\",\"\"]}", false);
        List<JSONObject> r = results(host.reply("BeCallFunc", 20, from, 15000));
        assertEquals(2, r.size());
        assertEquals("127.0.0.1", r.get(0).getString("target_ip"));
        assertEquals(0f, Float.parseFloat(r.get(0).getString("loss_rate")), 0f);
        assertTrue(Float.parseFloat(r.get(0).getString("delay")) >= 0);
        assertEquals(1f, Float.parseFloat(r.get(1).getString("loss_rate")), 0f);
        assertEquals(-1f, Float.parseFloat(r.get(1).getString("delay")), 0f);

        from = Host.messageCount();
        // With true, the platform URL is pinged as well, and its result comes after the requested
        // ones.
        host.activity.getPingRes2("{\"urls\":[\"" + CLOSED + "\"]}", true);
        r = results(host.reply("BeCallFunc2", 20, from, 15000));
        assertEquals(2, r.size());
        assertEquals(1f, Float.parseFloat(r.get(0).getString("loss_rate")), 0f);
        assertEquals(0f, Float.parseFloat(r.get(1).getString("loss_rate")), 0f); // the platform itself

        from = Host.messageCount();
        // The port part of the server's host:port.
        String port = open.substring(open.indexOf(':') + 1);
        host.activity.reportMessageWithPingAddress("lag in zone 3", "127.0.0.1", port);
        host.settle(1000, 10000); // a new ping run cancels one still running
        // A port that is not a number gives no report at all.
        host.activity.reportMessageWithPingAddress("zone 4 down", "127.0.0.1", "not a port");
        host.settle(1000, 10000);
        // Neither report call answered the game with opCode 20.
        assertNull(host.reply("BeCallFunc", 20, from, 0));

        // part2.log holds the first line and is older, part1.log the second, so the upload must
        // follow age, not name.
        File logs = dir(host.activity.getFilesDir(), "gamelogs", "first: login\n", "second: battle won\n");
        host.activity.upLoadGameLogFile("p1001", logs.getPath());
        JSONObject done = host.reply("BeCallFunc", 21, from, 15000);
        assertNotNull(done);
        // A reply without res is success; res carries a failure reason.
        assertFalse(done.toString(), done.has("res"));
        assertEquals("p1001", done.getString("playerID"));
        assertEquals(logs.getPath(), done.getString("logPath"));

        PlatformServer.Upload log = null;
        for (PlatformServer.Upload u : server.uploads) {
            // The uploaded file is named after the device id and the player id.
            if (u.fileName.endsWith(Constant.deviceID + "_p1001.log")) {
                log = u;
            }
        }
        assertNotNull(log);
        // Oldest file first, contents joined as they are.
        assertEquals("first: login\nsecond: battle won\n", log.text());
        assertEquals("p1001", server.calls("upload_sdk_logs").get(0).param("player_id"));
        // Each ping result is also reported to the error-info endpoint with msg no message. The
        // getPingRes run reports as game_connect. The getPingRes2 run reports as
        // active_game_connect, and its platform URL result as active_web_connect.
        assertEquals("0.0", errorInfo("no message", open, "game_connect").param("loss_rate"));
        assertEquals("1.0", errorInfo("no message", CLOSED, "game_connect").param("loss_rate"));
        assertEquals("1.0", errorInfo("no message", CLOSED, "active_game_connect").param("loss_rate"));
        assertEquals("0.0", errorInfo("no message", Constant.platformURL, "active_web_connect").param("loss_rate"));
        // The report call's own message takes the place of no message for its ping.
        assertEquals("0.0", errorInfo("lag in zone 3", open, "game_connect").param("loss_rate"));
        // A port that is not a number is never reported.
        assertNull(errorInfo("zone 4 down", "127.0.0.1:not a port", "game_connect"));
    }

    /** shutdownPingAction stops a running ping: no reply comes; the next ping works again.
     *  Malformed params ping nothing and still answer. */
    @Test
    public void shutdownPingActionDropsTheRunningPing() throws Exception {
        JSONArray many = new JSONArray();
        // 5000 closed addresses keep the run going long enough to be stopped.
        for (int i = 0; i < 5000; i++) {
            many.put(CLOSED);
        }
        int from = Host.messageCount();
        host.activity.getPingRes(new JSONObject().put("urls", many).toString(), false);
        host.activity.shutdownPingAction();
        // Two seconds pass with no opCode 20 reply after the stop.
        host.run(2000);
        assertNull(host.reply("BeCallFunc", 20, from, 0));

        // After a stop, the next ping runs and answers normally.
        host.activity.getPingRes("{\"urls\":[\"" + open + "\"]}", false);
        assertEquals(1, results(host.reply("BeCallFunc", 20, from, 15000)).size());

        from = Host.messageCount();
        // Cut-off JSON pings nothing but still answers, with an empty list.
        host.activity.getPingRes("{\"urls\":", false);
        assertEquals(0, results(host.reply("BeCallFunc", 20, from, 15000)).size());
    }

    /** A missing log path and a path that is a file answer with the reason (still status 1);
     *  a log over 1 MiB is cut to its newest 1 MiB. */
    @Test
    public void upLoadGameLogFileChecksThePathAndSendsTheNewestMiB() throws Exception {
        int from = Host.messageCount();
        // A missing path answers with the reason in res, and status is still 1.
        host.activity.upLoadGameLogFile2("p1002", "/no/such/dir");
        JSONObject missing = host.reply("BeCallFunc2", 21, from, 10000);
        assertEquals("File path not exists!", missing.getString("res"));
        assertEquals(1, missing.getInt("status"));

        // A path that is a file, not a folder, must also answer with a reason.
        File plain = new File(dir(host.activity.getFilesDir(), "one", "just a file\n"), "part1.log");
        from = Host.messageCount();
        host.activity.upLoadGameLogFile2("p1002", plain.getPath());
        JSONObject notDir = host.reply("BeCallFunc2", 21, from, 10000);
        assertNotNull("no reply for a file path", notDir);
        assertTrue(notDir.has("res"));

        // Lines are 1000 and 100 bytes. 800 older lines make 800000 bytes, and 3000 newer ones
        // make 300000, plus 12 for the last line: 1100012 bytes in all. Keeping the newest 1048576
        // drops the first 51436 bytes, which lie inside the older file, so the upload starts
        // partway through an a-line.
        String older = "a".repeat(999) + "\n";
        String newer = "b".repeat(99) + "\n";
        File big = dir(host.activity.getFilesDir(), "big", older.repeat(800), newer.repeat(3000) + "newest line\n");
        from = Host.messageCount();
        host.activity.upLoadGameLogFile("p1003", big.getPath());
        JSONObject done = host.reply("BeCallFunc", 21, from, 15000);
        assertFalse(done.toString(), done.has("res"));
        String sent = null;
        for (PlatformServer.Upload u : server.uploads) {
            if (u.fileName.endsWith("_p1003.log")) {
                sent = u.text();
            }
        }
        assertNotNull(sent);
        // The text is ASCII, so its character count equals its byte count: exactly 1 MiB.
        assertEquals(1024 * 1024, sent.length());
        assertTrue(sent.endsWith(newer + "newest line\n"));
        assertTrue(sent.startsWith("a"));
    }

    /** uploadConsoleLog answers an upload that fails through onFailed; uploadGameLogFile on a
     *  missing folder without a listener ends quietly. */
    @Test
    public void logUploadsAnswerTheirFailures() throws Exception {
        // No listener and no folder: this must end without an uncaught exception, which is checked
        // at the end.
        Xinyd.uploadGameLogFile("p1004", "/no/such/dir", null);
        File log = new File(dir(host.activity.getFilesDir(), "console", "console line\n"), "part1.log");
        String[] answer = new String[1];
        String backup = Constant.backupPlatformURL;
        // Pointing the backup platform at the closed port makes the upload fail.
        Constant.backupPlatformURL = "http://" + CLOSED + "/";
        PingUtils.uploadConsoleLog(log.getPath(), new XinydInterface.onUploadGameLogFileListener() {
            public void onSuccess() {
                answer[0] = "success";
            }

            public void onFailed(String reason) {
                answer[0] = reason;
            }
        });
        boolean answered = host.until(() -> answer[0] != null, 10000);
        // Restored before asserting, so a failed assertion cannot leave the closed port set for
        // later tests.
        Constant.backupPlatformURL = backup;
        assertTrue(answered);
        assertEquals(XinydUtils.getMessage("unknown_error"), answer[0]);
        assertTrue("uncaught exceptions: " + Host.crashes, Host.crashes.isEmpty());
    }

    /** fbTracking and afTracking hand the parsed key_name/key_type/key_value params (numbers as int,
     *  unknown types dropped) to Facebook and AppsFlyer; malformed params still send the event bare.
     *  tracking maps short AppsFlyer names and numbers the values; revenue makes it a purchase. */
    @Test
    public void trackingReachesFacebookAndAppsFlyer() throws Exception {
        AppEventsLogger.loggedEvents.clear();
        AppsFlyerLib.loggedEvents.clear();
        // lv is a number sent as int, so 7.9 becomes 7. The date type is unknown and dropped,
        // which leaves three entries.
        host.activity.fbTracking("fb_level_up", 2.5, "{\"key_name\":[\"lv\",\"hero\",\"vip\",\"day\"],"
                + "\"key_type\":[\"number\",\"string\",\"boolean\",\"date\"],\"key_value\":[7.9,\"archer\",true,\"x\"]}");
        // Cut-off params still log the event, with an empty bundle.
        host.activity.fbTracking("fb_broken", 1, "{\"key_name\":[\"lv\"");
        assertEquals(2, AppEventsLogger.loggedEvents.size());
        Object[] fb = AppEventsLogger.loggedEvents.get(0);
        assertEquals("fb_level_up", fb[0]);
        assertEquals(2.5, (Double) fb[1], 0);
        Bundle b = (Bundle) fb[2];
        assertEquals(3, b.size());
        assertEquals(7, b.getInt("lv"));
        assertEquals("archer", b.getString("hero"));
        assertTrue(b.getBoolean("vip"));
        assertEquals("fb_broken", AppEventsLogger.loggedEvents.get(1)[0]);
        assertTrue(((Bundle) AppEventsLogger.loggedEvents.get(1)[2]).isEmpty());

        host.activity.afTracking("af_tutorial_step", "{\"key_name\":[\"step\",\"skipped\"],"
                + "\"key_type\":[\"number\",\"boolean\"],\"key_value\":[3,false]}");
        host.activity.afTracking("af_bad", "{\"key_name\":");
        host.activity.tracking("af_level", "{\"lv\":\"12\"}");
        host.activity.tracking("af_buy", "{\"revenue\":\"4.99\"}");
        // A value that is not JSON logs nothing, so five calls give four events.
        host.activity.tracking("af_level", "not json");
        assertEquals(4, AppsFlyerLib.loggedEvents.size());
        // Every AppsFlyer event carries device_id, plus uid once someone is signed in.
        Map<String, Object> who = new HashMap<>(Map.of("device_id", Constant.deviceID));
        if (Constant.currentUser != null && !TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            who.put("uid", Constant.currentUser.getUserID()); // signed in by an earlier test class
        }
        Map<String, Object> step = new HashMap<>(who);
        step.put("step", 3);
        step.put("skipped", false);
        assertEquals(step, AppsFlyerLib.loggedEvents.get(0)[1]);
        // Malformed params send only those ids.
        assertEquals(who, AppsFlyerLib.loggedEvents.get(1)[1]);
        assertEquals("af_level_achieved", AppsFlyerLib.loggedEvents.get(2)[0]);
        // af_level goes out as af_level_achieved, with lv as af_param_1 and the channel as
        // af_param_10.
        assertEquals(Map.of("af_param_1", "12", "af_param_10", Constant.channel), AppsFlyerLib.loggedEvents.get(2)[1]);
        assertEquals("af_purchase", AppsFlyerLib.loggedEvents.get(3)[0]);
        // A revenue value makes the event af_purchase, carrying af_revenue.
        assertEquals("4.99", ((Map<?, ?>) AppsFlyerLib.loggedEvents.get(3)[1]).get("af_revenue"));

        // the server lists Facebook events not to track, and no AppsFlyer ones: the next start skips them
        server.eventsNotTrack.remove("appsflyer");
        server.eventsNotTrack.put("facebook", new JSONArray().put("fb_hidden"));
        int inits = server.calls("init").size();
        // A fresh activity fetches init again; the new not-track list applies only after that.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(host.until(() -> server.calls("init").size() > inits && !XinydConfig.isGetGamePackageInfoing, 20000));
        AppEventsLogger.loggedEvents.clear();
        host.activity.fbTracking("fb_hidden", 1, "{}");
        host.activity.fbTracking("fb_shown", 1, "{}");
        assertEquals(1, AppEventsLogger.loggedEvents.size());
        assertEquals("fb_shown", AppEventsLogger.loggedEvents.get(0)[0]);
    }

    private List<JSONObject> published(String topic) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        synchronized (server.published) {
            for (JSONObject p : server.published) {
                if (p.getString("topic").equals(topic)) {
                    list.add(new JSONObject(p.getString("data")));
                }
            }
        }
        return list;
    }

    /** trackStart names the player; logEvent buffers [[name, value], ...] (malformed text is
     *  dropped) until the flush that the 60 s timer or the app going to the background runs;
     *  postEvent publishes at once, an empty one not at all. A rejected token is fetched again
     *  from get_pubsub_info and the same event published. */
    @Test
    public void bigDataEventsArePublishedToPubSub() throws Exception {
        // The player id set here comes back as a string in the flushed events.
        host.activity.trackStart(4242);
        host.activity.logEvent("[[\"login\",1],[\"level\",5]]");
        host.activity.logEvent("not an array");
        // An empty event is never published, so the shop event is the first and only publish.
        host.activity.postEvent("");
        host.activity.postEvent("{\"event_type\":3,\"shop\":\"open\"}");
        assertTrue(host.until(() -> server.published.size() == 1, 10000));
        assertEquals("open", published("sdk-events").get(0).getString("shop"));

        // Going to the background flushes the buffer; the malformed logEvent text added nothing to
        // it.
        host.controller.pause();
        assertTrue(host.until(() -> server.published.size() == 2, 10000));
        JSONObject flush = published("sdk-events").get(1);
        assertEquals(1, flush.getInt("event_type"));
        assertEquals("4242", flush.getString("player_id"));
        assertEquals("[[\"login\",1],[\"level\",5]]", flush.getJSONArray("events").toString());
        host.controller.resume();

        int infos = server.calls("get_pubsub_info").size();
        // With no valid token the publish is rejected. One new token is fetched and the same event
        // is sent.
        server.pubsubTokens.clear();
        host.activity.postEvent("{\"event_type\":3,\"shop\":\"closed\"}");
        assertTrue(host.until(() -> server.published.size() == 3, 10000));
        assertEquals("closed", published("sdk-events").get(2).getString("shop"));
        assertEquals(infos + 1, server.calls("get_pubsub_info").size());

        // A second pause finds the buffer empty and publishes nothing.
        host.controller.pause();
        host.settle(1000, 5000);
        assertEquals("nothing left to flush", 3, server.published.size());
        host.controller.resume();
    }

    /** A flush while the one before is still in flight (its rejected token being fetched again)
     *  sends nothing twice, for the game's events and the SDK's own; a fetched token that is
     *  rejected too ends the post instead of being fetched over and over. */
    @Test
    public void pubSubPostsAreNotRepeated() throws Exception {
        PlatformServer.Api info = server.apis.get("get_pubsub_info");
        // Token fetches take 1.5 s, so the first flush is still waiting for its token when the
        // second pause flushes.
        server.apis.put("get_pubsub_info", c -> {
            Thread.sleep(1500);
            return info.answer(c);
        });
        host.activity.trackStart(4243);
        host.activity.logEvent("[[\"login\",1]]");
        PubSubUtils.logEvent("sdk started");
        server.pubsubTokens.clear();
        host.controller.pause();
        host.controller.resume();
        host.controller.pause();
        host.controller.resume();
        assertTrue(host.until(() -> server.published.size() >= 2, 10000));
        host.settle(2000, 10000);
        // Exactly two publishes: the game's buffered events and the SDK's own event, each sent
        // once.
        assertEquals(2, server.published.size());

        int infos = server.calls("get_pubsub_info").size();
        // Every fetched token is revoked at once, so the fetched one is rejected too.
        server.apis.put("get_pubsub_info", c -> {
            JSONObject answer = info.answer(c);
            server.pubsubTokens.clear();
            return answer;
        });
        server.pubsubTokens.clear();
        host.activity.postEvent("{\"event_type\":3,\"shop\":\"shut\"}");
        host.settle(1000, 5000);
        int fetched = server.calls("get_pubsub_info").size() - infos;
        // Restored before asserting, so later steps get the normal token answer.
        server.apis.put("get_pubsub_info", info);
        // One fetch only: a second rejection ends the post.
        assertEquals(1, fetched);
    }

    /** opCode 32 carries the server's translation as a JSON string (empty when the server sends
     *  none); a failure carries the server's error and echoes the text id as msgID. */
    @Test
    public void getTranslateFrontendAnswersWithTheTranslation() throws Exception {
        int from = Host.messageCount();
        host.activity.getTranslateFrontend(3, "en_EN", "msg-17", "hello world", "fr_FR", 12);
        JSONObject ok = host.reply("BeCallFunc", 32, from, 10000);
        assertEquals(0, ok.getInt("error"));
        assertTrue(ok.getBoolean("success"));
        JSONObject data = new JSONObject(ok.getString("data"));
        assertEquals("[fr_FR] hello world", data.getString("text"));
        assertEquals("msg-17", data.getString("msgID"));

        from = Host.messageCount();
        // An empty target language fails, carrying the server's error.
        host.activity.getTranslateFrontend(3, "en_EN", "msg-18", "hello again", "", 12);
        JSONObject failed = host.reply("BeCallFunc", 32, from, 10000);
        assertEquals(1, failed.getInt("error"));
        assertEquals("target is empty", failed.getString("errorMsg"));
        assertEquals("msg-18", failed.getString("msgID"));
        assertFalse(failed.has("success"));

        // a success that carries no data still answers, with empty data
        server.apis.put("translate_frontend", c -> new JSONObject().put("error_code", 0).put("error", 0));
        from = Host.messageCount();
        host.activity.getTranslateFrontend(3, "en_EN", "msg-19", "hello", "fr_FR", 12);
        JSONObject empty = host.reply("BeCallFunc", 32, from, 10000);
        assertNotNull("no opCode 32 reply", empty);
        assertTrue(empty.getBoolean("success"));
        assertEquals("", empty.getString("data"));
    }
}
