/*
 * Robolectric tests that drive MainActivity's device jobs the way the game calls them, then check
 * what reached Unity, the system services and the test server. Each test starts a Host and waits
 * for XinydConfig.isGetGamePackageInfoing to clear. It then records the message count, so replies
 * and onlyCallback read only the UnitySendMessage lines the test itself caused. The helpers stand
 * in for the outside world: ime feeds window insets, answer plays the user's reply to the last
 * permission dialog, fcm hands an intent to MyFirebaseMessagingService, and pushEvents picks the
 * push events out of what the server got. The tests share the seen index, UnityPlayer.messages and
 * host.server.
 */
package com.zentatec.hdfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.emulator.checker.EmulatorCheckService;
import com.bravalio.platform.android.emulator.checker.EmulatorChecker;
import com.bravalio.platform.android.notification.MyFirebaseMessagingService;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.vibrator.VibratorUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.unity3d.player.UnityPlayer;
import com.zentatec.hdfy.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device jobs of MainActivity (keyboard, permissions, notifications and push, device and app
 *  info, the key/value store, deep links, dialogs, quitting), called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Full permission names, as the game passes them in its JSON lists.
     */
    private static final String CAMERA = "android.permission.CAMERA", AUDIO = "android.permission.RECORD_AUDIO";
    private Host host;
    private MainActivity game;
    /**
     * Index in UnityPlayer.messages of the first line that replies has not read yet; start sets it
     * and each replies call moves it to the end.
     */
    private int seen;

    @Before
    public void start() throws Exception {
        host = Host.start();
        game = host.activity;
        // The test fails here when host.until returns false, that is when the init flag has not
        // cleared.
        assertTrue("init did not finish", host.until(() -> !XinydConfig.isGetGamePackageInfoing, 30000));
        host.settle(500, 20000);
        // Lines sent during start-up are skipped, because replies reads only from this count on.
        seen = Host.messageCount();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The UnitySendMessage lines since the last call, as "method: arg". */
    private List<String> replies() throws Exception {
        host.settle(300, 10000);
        List<String> out = new ArrayList<>();
        // Copying the lines and moving seen happen in one synchronized block, so seen is exactly
        // the end that was read.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages.subList(seen, UnityPlayer.messages.size())) {
                // Every line must target SdkInterface, and each is rendered as "method: arg", e.g.
                // "BeCallFunc: {...}".
                assertEquals("SdkInterface", m[0]);
                out.add(m[1] + ": " + m[2]);
            }
            seen = UnityPlayer.messages.size();
        }
        return out;
    }

    private JSONObject onlyCallback() throws Exception {
        List<String> r = replies();
        // Exactly one line must have arrived, and its text after the "BeCallFunc: " prefix is
        // parsed as JSON.
        assertEquals(r.toString(), 1, r.size());
        assertTrue(r.get(0), r.get(0).startsWith("BeCallFunc: "));
        return new JSONObject(r.get(0).substring("BeCallFunc: ".length()));
    }

    private void ime(int imeBottom, int navBottom) {
        // One insets pass for the decor view; the IME is marked visible only for a positive
        // bottom, so ime(0, 48) means a closed keyboard over a 48 px navigation bar.
        game.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, imeBottom))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, navBottom))
                .setVisible(WindowInsets.Type.ime(), imeBottom > 0).build());
    }

    @Test
    public void keyboardShowsReportsImeHeightAndTypingReachesUnity() throws Exception {
        InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Taken before the keyboard opens: the callback's "height" is this value less the keyboard
        // height, e.g. decor - 200 for ime(200, 0).
        int decor = game.getWindow().getDecorView().getHeight();
        assertFalse(game.isKeyboardVisible());

        game.showKeyboard(4, false, true, false);
        host.settle(200, 5000);
        assertTrue(game.isKeyboardVisible());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        EditorInfo info = new EditorInfo();
        InputConnection ic = game.getPlayer().onCreateInputConnection(info);
        // For this showKeyboard call, the editor the player view opens must be numeric and
        // multi-line, without suggestions.
        assertEquals(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE, info.inputType);

        // With no navigation bar, the IME bottom of 200 is the whole keyboard height, reported as
        // keyboardHeight 200 along with the visibility change.
        ime(200, 0);
        assertEquals(List.of("KeyboardVisiabilityChanged: true",
                "BeCallFunc: {\"opCode\":6, \"keyboardHeight\":200, \"height\":" + (decor - 200) + ", \"isKeyboardShown\":true}"), replies());
        // ADJUST_NOTHING (API 30+): the visible frame does not shrink for the IME
        assertEquals(0, game.getKeyboardHeight());

        // Each input call yields Unity lines in order: a DEL press commits "\b" and its ACTION_UP
        // adds nothing, while deleteSurroundingText(2, 1) gives both "DeleteSurroundingText: 2:1"
        // and "DeleteEvent: 1".
        ic.commitText("hello", 1);
        ic.setComposingText("wor", 1);
        ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, -1, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
        ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, -1, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
        ic.deleteSurroundingText(2, 1);
        ic.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, -1, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
        assertEquals(List.of("KeyboardCommitText: hello", "ComposingTextEvent: wor", "KeyboardCommitText: \b",
                "DeleteSurroundingText: 2:1", "DeleteEvent: 1", "KeyboardCommitText: a"), replies());

        game.forceFinishComposing();
        // Toggling while shown hides the IME and clears the game's flag; showKeyboard and
        // hideKeyboard without arguments then switch it back and forth.
        game.toggleKeyboard();
        host.settle(200, 5000);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse("toggled off", game.isKeyboardVisible());
        game.showKeyboard();
        host.settle(200, 5000);
        assertTrue(game.isKeyboardVisible());
        game.hideKeyboard();
        host.settle(200, 5000);
        assertFalse(game.isKeyboardVisible());
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // closed behind a taller navigation bar: the negative height counts as closed
        ime(0, 48);
        assertEquals(List.of("KeyboardVisiabilityChanged: false",
                "BeCallFunc: {\"opCode\":6, \"keyboardHeight\":0, \"height\":" + decor + ", \"isKeyboardShown\":false}"), replies());
    }

    /** What the system dialog does when the user answers it (never: deny and don't ask again). */
    private void answer(String how) {
        // Robolectric keeps the last requestPermissions call, and its code and names are answered
        // here as the system dialog would answer them.
        ShadowActivity.PermissionsRequest r = shadowOf(game).getLastRequestedPermission();
        assertNotNull("no permission dialog", r);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, how.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // A grant also marks the permissions granted in the app, so later checks see them. "deny"
        // sets the rationale flag true and "never" sets it false, which is how a refusal after
        // "don't ask again" looks.
        if (how.equals("grant")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        } else {
            for (String p : r.requestedPermissions) {
                shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(p, how.equals("deny"));
            }
        }
        game.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    private String check(int code, String json, int res) throws Exception {
        // The reply has opCode 22, and checkRes is 0 when all are granted, 1 when never asked, 2
        // after one refusal and 3 after a refusal for good, as the permission test's calls show.
        game.checkPermission(code, json);
        JSONObject r = onlyCallback();
        assertEquals(22, r.getInt("opCode"));
        assertEquals(code, r.getInt("requestCode"));
        assertEquals(json, res, r.getInt("checkRes"));
        return r.toString();
    }

    private void request(int code, String json, String how, int res) throws Exception {
        game.requestPermission(code, json);
        if (how != null) {
            // No reply may come before the user answers, because opCode 23 is sent only from
            // onRequestPermissionsResult. A null how means no dialog is expected at all.
            assertEquals(List.of(), replies());
            answer(how);
        }
        JSONObject r = onlyCallback();
        assertEquals(23, r.getInt("opCode"));
        assertEquals(code, r.getInt("requestCode"));
        assertEquals(res, r.getInt("requestRes"));
    }

    @Test
    public void permissionsAreCheckedAndRequestedThroughTheDialog() throws Exception {
        // The list has an empty name next to CAMERA, and the results still follow CAMERA alone.
        String camera = "{\"permissions\":[\"" + CAMERA + "\",\"\"]}";
        check(1, camera, 1);                       // never asked
        request(2, camera, "deny", 1);             // refused on the first request
        check(3, camera, 2);
        request(4, camera, "never", 2);            // refused when asked again
        check(5, camera, 3);
        String both = "{\"permissions\":[\"" + AUDIO + "\",\"" + CAMERA + "\"]}";
        // CAMERA is granted first, so the dialog for both asks only for AUDIO, yet the callback
        // reports 0 for the whole set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        request(6, both, "grant", 0);              // one answer for the whole set
        assertEquals(List.of(AUDIO), List.of(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        check(7, both, 0);
        request(10, "{\"permissions\":[\"android.permission.READ_CONTACTS\",\"android.permission.SEND_SMS\"]}", "grant", 0);
        // an empty list asks nothing and has nothing missing
        request(8, "{\"permissions\":[]}", null, 0);
        check(9, "{}", 0);
    }

    private void fcm(String action, String key, String value) {
        // Creates the service with an intent that carries the action and one extra, then runs
        // onStartCommand once, as a delivered message or token would.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(action).putExtra(key, value)).create().startCommand(0, 1);
    }

    /** The push events (type 510) published to Pub/Sub. */
    private List<JSONObject> pushEvents() {
        List<JSONObject> out = new ArrayList<>();
        synchronized (host.server.published) {
            for (JSONObject m : host.server.published) {
                try {
                    // Each published message holds its event as a JSON string under "data", and
                    // entries that do not parse are skipped.
                    JSONObject data = new JSONObject(m.optString("data"));
                    if (data.optInt("type") == 510) {
                        out.add(data);
                    }
                } catch (org.json.JSONException e) {
                    // not a push event
                }
            }
        }
        return out;
    }

    @Test
    public void pushShowsNotificationReportsItAndItsTapReachesTheGame() throws Exception {
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        game.trackStart(10086);
        host.settle(300, 5000);
        String push = "{\"text\":\"Come back\",\"title\":\"Daily\",\"notice_id\":\"n7\",\"push_id\":\"p9\",\"frontend_params\":\"{\\\"page\\\":\\\"shop\\\"}\"}";

        // off at every start (MainActivity.onCreate), until the game turns it on
        fcm(FirebaseMessagingService.ACTION_RECEIVE, "default", push);
        assertEquals(0, shadowOf(nm).size());
        game.setServerNotification(true);
        // A body that is not JSON shows nothing: after it and the valid push, exactly one
        // notification is posted.
        fcm(FirebaseMessagingService.ACTION_RECEIVE, "default", "not json");
        fcm(FirebaseMessagingService.ACTION_RECEIVE, "default", push);
        host.settle(500, 10000);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Daily", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the app's own drawable named ic_stat_name.
        assertEquals(game.getResources().getIdentifier("ic_stat_name", "drawable", game.getPackageName()), n.getSmallIcon().getResId());
        assertTrue(host.until(() -> pushEvents().size() == 1, 10000));
        JSONObject received = pushEvents().get(0);
        // A received push is published as type 510, action 1, with push_id in value_1, notice_id
        // in position and the device ID in value_5; the tap later adds action 2.
        assertEquals(1, received.getInt("action"));
        assertEquals("p9", received.getString("value_1"));
        assertEquals("n7", received.getString("position"));
        assertEquals(Constant.deviceID, received.getString("value_5"));

        // the user taps it: MainActivity gets its intent (singleTask)
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Handing over the saved intent with pause, newIntent and resume plays the tap on the
        // running activity. popLocalIntentMsg then gives the push's frontend_params once, and ""
        // after that.
        host.controller.pause().newIntent(tap).resume();
        assertEquals("{\"page\":\"shop\"}", game.popLocalIntentMsg());
        assertEquals("", game.popLocalIntentMsg());
        assertTrue(host.until(() -> pushEvents().size() == 2, 10000));
        assertEquals(2, pushEvents().get(1).getInt("action"));

        game.clearAllNotify();
        assertEquals(0, shadowOf(nm).size());
        assertTrue(game.isNotificationEnabled());
        // Once notifications are off in the manager, isNotificationEnabled follows.
        // jumpToAppSettings then opens the details page for package com.zentatec.hdfy.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(game.isNotificationEnabled());
        game.jumpToAppSettings();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.zentatec.hdfy"), settings.getData());
    }

    /** Two pushes shown at once: each notification opens the game with its own push. */
    @Test
    public void eachNotificationOpensWithItsOwnPush() throws Exception {
        // Android treats PendingIntents whose intents are equal apart from extras, with the same
        // request code, as one intent, so this checks that each tap keeps its own push_id and
        // frontend_params.
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        game.setServerNotification(true);
        fcm(FirebaseMessagingService.ACTION_RECEIVE, "default", "{\"text\":\"First\",\"push_id\":\"p1\",\"frontend_params\":\"first\"}");
        fcm(FirebaseMessagingService.ACTION_RECEIVE, "default", "{\"text\":\"Second\",\"push_id\":\"p2\",\"frontend_params\":\"second\"}");
        host.settle(500, 10000);
        assertEquals(2, shadowOf(nm).size());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            boolean first = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("First");
            assertEquals(first ? "p1" : "p2", tap.getStringExtra("push_id"));
            assertEquals(first ? "first" : "second", tap.getStringExtra("frontend_params"));
        }
    }

    @Test
    public void newTokenIsSavedAndRecordedForTheDevice() throws Exception {
        // An empty token is not recorded: no record_reg_id call follows it.
        fcm(FirebaseMessagingService.ACTION_NEW_TOKEN, "token", "");
        assertEquals(0, host.server.calls("record_reg_id").size());
        fcm(FirebaseMessagingService.ACTION_NEW_TOKEN, "token", "tok-A1");
        assertEquals("tok-A1", host.server.devices.get(Constant.deviceID).regId);
        assertEquals("fcm", host.server.calls("record_reg_id").get(0).param("subtype"));
        // getLocalFile with a null root and "" as dir gives fcm_token.txt directly in the app's
        // private files directory, where the saved token is read back.
        assertEquals("tok-A1", XinydFileUtils.readContentFromFile(XinydFileUtils.getLocalFile(null, "", "fcm_token.txt")));
    }

    /** What the native library says for the CPU this build runs on. */
    private static String nativeCpu() throws Exception {
        // Calls the private static isEmulator by reflection, so the expected answer is the native
        // library's own: true gives "X86" and false gives "ARM", whatever CPU runs the test.
        Method m = EmulatorChecker.class.getDeclaredMethod("isEmulator");
        m.setAccessible(true);
        return (Boolean) m.invoke(null) ? "X86" : "ARM";
    }

    @Test
    public void checkEmulatorAnswersThisMachinesCpuAndEmptyWhenTheServiceIsGone() throws Exception {
        // CPUType is cleared before each call, so the answer is worked out anew; the later assert
        // checks that it is stored.
        Constant.CPUType = "";
        game.checkEmulator();
        JSONObject r = onlyCallback();
        assertEquals(29, r.getInt("opCode"));
        assertEquals(1, r.getInt("status"));
        assertEquals(nativeCpu(), r.getString("result"));
        assertEquals(nativeCpu(), Constant.CPUType);

        Constant.CPUType = "";
        // With the service made unbindable the check cannot reach it; after host.run(3500) a
        // single callback still arrives, with an empty result.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), EmulatorCheckService.class));
        game.checkEmulator();
        host.run(3500);
        assertEquals("", onlyCallback().getString("result"));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        assertEquals(host.server.devices.get(Constant.deviceID).id, game.getDeviceID());
        // The language is the default locale as language_country, e.g. "en_US".
        assertEquals(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), game.getLang());
        assertEquals(android.os.Build.VERSION.SDK_INT, game.androidOSVersion());
        assertFalse(game.isPad());
        game.setLanguage("zh_CN");
        assertEquals("zh_CN", Constant.language);
        // A code that is not accepted leaves the language that was set before.
        game.setLanguage("xx_YY");
        assertEquals("zh_CN", Constant.language);

        game.startVibrator(300);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // a loop vibration stops when vibration is switched off and then cancelled
        VibratorUtils.startLoopVibrator("[0,500,200,500]");
        assertTrue(shadowOf(vibrator).isVibrating());
        // Switching vibration off, cancelling the loop and switching it back on must leave the
        // vibrator stopped.
        VibratorUtils.openORCloseVibrator(0);
        VibratorUtils.cancelLoopVibrator();
        VibratorUtils.openORCloseVibrator(1);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void keyValueStoreOnStorage() {
        // The asserts treat the first argument as the key and the second as the value. A second
        // write to "hero" replaces "lvl9", an unknown key reads "", and an empty key is refused.
        assertTrue(game.writeSdcardFile("hero", "lvl9"));
        assertTrue(game.writeSdcardFile("gold", "120"));
        assertTrue(game.writeSdcardFile("hero", "lvl10"));
        assertEquals("lvl10", game.readSdcardFile("hero"));
        assertEquals("120", game.readSdcardFile("gold"));
        assertEquals("", game.readSdcardFile("nokey"));
        assertFalse(game.writeSdcardFile("", "x"));
        // Deleting one key leaves the others: "hero" reads "" again while "gold" keeps "120".
        assertTrue(game.deleteSdcardFile("hero"));
        assertEquals("", game.readSdcardFile("hero"));
        assertEquals("120", game.readSdcardFile("gold"));
    }

    @Test
    public void deepLinkDialogToastTopBarAndQuit() throws Exception {
        host.controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zentatec.hdfy://open?ID=42"))).resume();
        // The link with the non-numeric ID neither queues a message nor replaces the first one.
        // The queue yields {"ID":42}, with 42 as a JSON number, and then "".
        host.controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zentatec.hdfy://open?ID=abc"))).resume();
        assertEquals("{\"ID\":42}", game.popLocalIntentMsg());
        assertEquals("", game.popLocalIntentMsg());

        game.showDialog("Notice", "Server restarts at 5");
        game.showToast("Saved");
        game.changeTopBar(1);
        // The dialog, toast and bar change are checked only after settling.
        host.settle(200, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Server restarts at 5", shadowOf(dialog).getMessage().toString());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // changeTopBar(1) sets FLAG_FULLSCREEN on the window and changeTopBar(0) clears it.
        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        game.changeTopBar(0);
        host.settle(200, 5000);
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException that carries the status, so
        // quitGame cannot end the test JVM. Its empty checkPermission lets every other check pass,
        // including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            game.quitGame();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The old manager is restored even when quitGame throws something else.
            System.setSecurityManager(before);
        }
        // quitGame must exit with status 0, finish the activity and kill its own process.
        assertEquals("exit 0", exit);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
