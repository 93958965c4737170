// Stand-in for the Unity game (its C# scripts are not part of this project): starts MainActivity
// under Robolectric against the platform server's stand-in and plays a file of calls, the way the
// game's scripts call MainActivity by name (AndroidJavaObject.Call) and read the answers that come
// back through UnityPlayer.UnitySendMessage (printed by the UnityPlayer stand-in).
//
//   mvn -B -q test -Dtest=UnityGame -Dcalls=<file>
//
// One call per line: a JSON array of the method name and its arguments, e.g. ["login"],
// ["tpBind","facebook"], ["getPingRes","{\"urls\":[\"127.0.0.1:8080\"]}",false].
// '#' starts a comment; ${port} stands for the server stand-in's port. '!' lines do what Android or another app would do on a device:
//   !result <resultCode|ok|canceled> [<data uri or file>]  answers the newest activity started for a result
//   !permission grant|deny|never                           answers the pending permission request (never: deny, don't ask again)
//   !wait <ms>                                             lets the app run for ms
//   !intent                                                prints the newest started Intent
//   !pause / !resume                                       the app goes to the background / comes back
//   !open | !tap <text|class> | !type <text> | !back | !shot <png> | !page [<link text>]   runs the screen
//        started for a result, the user taps/types/goes back on it, a look at it (with no screen open,
//        at the newest window over MainActivity); its WebView loads its page, or the user taps a link
//        of it (see Screen); a finished screen answers MainActivity
//   !signin <fb|google|line|twitter|vk|goo> [<id> <name> [<email>]]  the user on the open sign-in screen
//        (fb, google) or the platform's sign-in page in the browser signs in as that account (%20 for a
//        space), or backs out without one; the browser follows the page's redirect back (onNewIntent)
//   !appsflyer install|open <deep_link_value>              AppsFlyer's install conversion / an app open from its link
//   !product <sku> <inapp|subs> <price> <micros> <currency>  the game's product on sale in Google Play (never sold)
//   !ime <px> | !ime commit|compose <text> | !ime key <KEYCODE name>   the soft keyboard opens to px (0 closes it:
//        IME insets to the decor view) / types into MainActivity's input connection
//   !push <data key> <json> | !token <token>               an FCM push / a new FCM token reaches MyFirebaseMessagingService
//   !link <uri> | !pushtap                                 a deep link opens the app / the user taps the newest notification
//   !panel [<text|class|drawable>]                         taps the view with that text (or class, or the drawable
//        it shows, for a control without text: paymthod_tip, pay_close...) in the newest window over
//        MainActivity (pay window...); prints the windows
//   !video <file> <w>x<h> <ms> [<rotation>] | !storage mounted|removed | !toast   a video the media framework reads
//        (file made when missing) / shared storage / prints the newest toast; !result ok <picture> answers the camera
//        by writing the picture to its EXTRA_OUTPUT (see DeviceMedia)
//   !fbshare post <postId> | error <message> | cancel      how the user will answer the Facebook share dialog
//   !share [ok|canceled]                                   the app a share went to reads it (see ShareApps), then answers as !result
package com.zentatec.hdfy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.notification.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zentatec.hdfy.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    private static final long QUIET_MS = 1000;
    private static final long MAX_MS = 30000;

    /** The action of the system's permission dialog, which Activity.requestPermissions starts. */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Host host;
    private ShadowActivity.PermissionsRequest answeredPermission;
    private Screen screen;

    @Test
    public void play() throws Exception {
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty()) {
            throw new IllegalArgumentException("no calls file: run with -Dcalls=<file>");
        }
        List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);

        host = Host.start();
        try {
            host.until(() -> !XinydConfig.isGetGamePackageInfoing, MAX_MS);
            host.settle(QUIET_MS, MAX_MS);
            for (String raw : lines) {
                String line = raw.trim().replace("${port}", host.server.host().replaceAll(".*:", "")); // the stand-in server's port
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("[game] > " + line);
                if (line.startsWith("!")) {
                    device(line.substring(1).trim().split("\\s+"));
                } else {
                    call(new JSONArray(line));
                }
                host.settle(QUIET_MS, MAX_MS);
                if (screen != null && screen.closeIfFinished()) {
                    System.out.println("[game] screen closed: " + screen.activity.getClass().getSimpleName());
                    screen = null;
                    host.settle(QUIET_MS, MAX_MS);
                }
            }
            System.out.println("[game] done: " + Host.messageCount() + " UnitySendMessage, "
                    + host.server.calls.size() + " server requests, " + Host.crashes.size() + " uncaught exceptions");
        } finally {
            host.stop();
        }
    }

    /** Calls the public MainActivity method of that name and arity, as Unity does by name. */
    private void call(JSONArray call) throws Exception {
        String name = call.getString(0);
        Object[] json = new Object[call.length() - 1];
        for (int i = 0; i < json.length; i++) {
            json[i] = call.get(i + 1);
        }
        // Unity's AndroidJavaObject.Call finds the method by its name and the JNI signature of the
        // C# arguments. This stub calls the first public method with that name and arity whose
        // arguments convert. getMethods returns methods in no set order, so overloads with the
        // same arity may resolve either way.
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != json.length) {
                continue;
            }
            Object[] args = convert(json, m.getParameterTypes());
            if (args == null) {
                continue;
            }
            try {
                // This runs on Robolectric's main looper thread, which is the UI thread. Unity
                // calls plugins from its own thread, so code that is wrong about which thread it
                // runs on can still work here.
                Object result = m.invoke(host.activity, args);
                System.out.println("[game] < " + (m.getReturnType() == void.class ? "(void)" : String.valueOf(result)));
            } catch (InvocationTargetException e) {
                System.out.println("[game] < threw " + e.getCause());
                e.getCause().printStackTrace(System.out);
            }
            return;
        }
        System.out.println("[game] < no public MainActivity." + name + " taking " + Arrays.toString(json));
    }

    /** JSON values to the parameter types; null when they do not fit. */
    private static Object[] convert(Object[] json, Class<?>[] types) {
        Object[] args = new Object[json.length];
        for (int i = 0; i < json.length; i++) {
            Object v = json[i];
            Class<?> t = types[i];
            if (v == JSONObject.NULL) {
                if (t.isPrimitive()) {
                    return null;
                }
                args[i] = null;
            } else if (t == String.class) {
                // Any JSON value, a number or an object too, becomes its text for a String
                // parameter. In Unity, a C# int passed where Java takes a String matches no method
                // signature, and the call throws.
                args[i] = String.valueOf(v);
            } else if ((t == boolean.class || t == Boolean.class) && v instanceof Boolean) {
                args[i] = v;
            } else if (v instanceof Number && (t.isPrimitive() || Number.class.isAssignableFrom(t))) {
                Number n = (Number) v;
                if (t == int.class || t == Integer.class) {
                    args[i] = n.intValue();
                } else if (t == long.class || t == Long.class) {
                    args[i] = n.longValue();
                } else if (t == double.class || t == Double.class) {
                    args[i] = n.doubleValue();
                } else if (t == float.class || t == Float.class) {
                    args[i] = n.floatValue();
                } else if (t == short.class || t == Short.class) {
                    args[i] = n.shortValue();
                } else if (t == byte.class || t == Byte.class) {
                    args[i] = n.byteValue();
                } else {
                    return null;
                }
            } else if (t.isInstance(v)) {
                args[i] = v;
            } else {
                return null;
            }
        }
        return args;
    }

    /** What Android or another app does on the device. */
    private void device(String[] words) throws Exception {
        Activity activity = host.activity;
        ShadowActivity shadow = shadowOf(activity);
        switch (words[0]) {
            case "result": {
                ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
                if (started == null) {
                    System.out.println("[game] no activity is waiting for a result");
                    return;
                }
                if (PERMISSIONS.equals(started.intent.getAction())) {
                    System.out.println("[game] the newest request is a permission dialog: answer it with !permission");
                    return;
                }
                shadow.getNextStartedActivityForResult();
                int code = words.length > 1 ? resultCode(words[1]) : Activity.RESULT_CANCELED;
                Intent data = null;
                if (words.length > 2) {
                    File f = new File(words[2]);
                    data = new Intent().setData(f.exists() ? Uri.fromFile(f.getAbsoluteFile()) : Uri.parse(words[2]));
                    if (code == Activity.RESULT_OK && f.exists() && DeviceMedia.camera(started.intent, f)) data = null; // the camera wrote f to EXTRA_OUTPUT
                }
                System.out.println("[game] result " + code + " for request " + started.requestCode + ": " + describe(started.intent));
                shadow.receiveResult(started.intent, code, data);
                return;
            }
            case "permission": {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                if (request == null || request == answeredPermission) {
                    System.out.println("[game] no permission request is pending");
                    return;
                }
                answeredPermission = request;
                ShadowActivity.IntentForResult dialog = shadow.peekNextStartedActivityForResult();
                if (dialog != null && PERMISSIONS.equals(dialog.intent.getAction())) {
                    shadow.getNextStartedActivityForResult();
                }
                boolean grant = words.length > 1 && words[1].equals("grant");
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
                    for (String p : request.requestedPermissions) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, !words[1].equals("never"));
                }
                System.out.println("[game] " + (grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            }
            case "open":
                screen = Screen.open(activity);
                System.out.println("[game] " + (screen == null ? "no screen to open" : "opened " + screen.activity.getClass().getSimpleName()));
                return;
            case "tap": case "type": case "back": case "shot": case "page": {
                String arg = words.length > 1 ? String.join(" ", Arrays.copyOfRange(words, 1, words.length)) : null;
                List<android.view.View> windows = Panels.shown();
                boolean window = screen == null && words[0].equals("shot") && !windows.isEmpty();
                Object r = window ? "window over MainActivity" : screen == null ? "no screen is open" : words[0].equals("tap") ? screen.tap(arg)
                        : words[0].equals("type") ? screen.type(arg) : words[0].equals("page") ? "HTTP " + screen.page(arg) : null;
                if (window) Screen.shot(windows.get(windows.size() - 1), arg);
                else if (words[0].equals("back") && screen != null) screen.back(); else if (words[0].equals("shot") && screen != null) screen.shot(arg);
                System.out.println("[game] " + words[0] + (arg == null ? "" : " " + arg) + ": " + (r == null ? "done" : r));
                return;
            }
            case "video": case "storage": case "toast":
                System.out.println("[game] " + DeviceMedia.act(words));
                return;
            case "wait":
                host.run(Long.parseLong(words[1]));
                return;
            case "ime": {
                String text = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
                android.view.inputmethod.InputConnection ic = com.zentatec.hdfy.CustomInputConnection.Instance != null ? com.zentatec.hdfy.CustomInputConnection.Instance
                        : host.activity.getPlayer().onCreateInputConnection(new android.view.inputmethod.EditorInfo());
                if (words[1].equals("commit")) ic.commitText(text, 1); else if (words[1].equals("compose")) ic.setComposingText(text, 1);
                else if (words[1].equals("key")) ic.sendKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.keyCodeFromString("KEYCODE_" + text), 0, 0, -1, 0, android.view.KeyEvent.FLAG_SOFT_KEYBOARD));
                else activity.getWindow().getDecorView().dispatchApplyWindowInsets(new android.view.WindowInsets.Builder().setInsets(android.view.WindowInsets.Type.ime(),
                        android.graphics.Insets.of(0, 0, 0, Integer.parseInt(words[1]))).setVisible(android.view.WindowInsets.Type.ime(), !words[1].equals("0")).build());
                return;
            }
            case "push": case "token": {
                Intent fcm = new Intent(words[0].equals("push") ? FirebaseMessagingService.ACTION_RECEIVE : FirebaseMessagingService.ACTION_NEW_TOKEN);
                fcm.putExtra(words[0].equals("push") ? words[1] : "token", String.join(" ", Arrays.copyOfRange(words, words[0].equals("push") ? 2 : 1, words.length)));
                org.robolectric.Robolectric.buildService(MyFirebaseMessagingService.class, fcm).create().startCommand(0, 1);
                return;
            }
            case "link": case "pushtap": {
                List<android.app.Notification> shown = shadowOf((android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                Intent open = words[0].equals("link") ? new Intent(Intent.ACTION_VIEW, Uri.parse(words[1]))
                        : shown.isEmpty() ? null : shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
                System.out.println("[game] " + (open == null ? "no notification is shown" : "opens the app: " + describe(open)));
                if (open != null) host.controller.pause().newIntent(open).resume();
                return;
            }
            case "pause":
                host.controller.pause();
                return;
            case "resume":
                host.controller.resume();
                return;
            case "intent": {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                System.out.println("[game] " + (intent == null ? "no activity was started" : describe(intent)));
                return;
            }
            case "signin":
                signIn(words);
                return;
            case "product":
                com.android.billingclient.api.BillingClient.addProduct(words[1], words[2], words[3], Long.parseLong(words[4]), words[5]);
                return;
            case "panel":
                if (words.length > 1) System.out.println("[game] tap " + words[1] + ": " + Panels.tap(String.join(" ", Arrays.copyOfRange(words, 1, words.length))));
                for (android.view.View w : Panels.shown()) System.out.println("[game] window: " + Panels.texts(w));
                return;
            case "appsflyer": {
                boolean sent = words[1].equals("open") ? AppsFlyerLib.deliverAppOpenAttribution(java.util.Map.of("deep_link_value", words[2]))
                        : AppsFlyerLib.deliverConversionData(java.util.Map.of("deep_link_value", words[2], "af_status", "Non-organic"));
                System.out.println("[game] appsflyer " + words[1] + (sent ? " delivered" : " not started"));
                return;
            }
            case "fbshare":
                com.facebook.share.widget.ShareDialog.setTestResult(words[1].equals("post") ? words[2] : null,
                        words[1].equals("error") ? String.join(" ", Arrays.copyOfRange(words, 2, words.length)) : null);
                System.out.println("[game] the user will answer the Facebook share dialog: " + String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
                return;
            case "share":
                System.out.println("[game] the share app reads " + ShareApps.read(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()));
                if (words.length > 1) device(new String[]{"result", words[1]});
                return;
            default:
                System.out.println("[game] unknown command !" + words[0]);
        }
    }

    /** The user on a sign-in screen (fb, google) or on the platform's sign-in page in the browser. */
    private void signIn(String[] w) throws Exception {
        String id = w.length > 2 ? Uri.decode(w[2]) : null, name = w.length > 3 ? Uri.decode(w[3]) : id;
        String email = w.length > 4 ? Uri.decode(w[4]) : null;
        ShadowActivity shadow = shadowOf(host.activity);
        if (w[1].equals("fb") || w[1].equals("google")) {
            ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
            if (screen == null) {
                System.out.println("[game] no sign-in screen is open");
                return;
            }
            int code = id == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            Intent data = null;
            if (w[1].equals("fb")) {
                LoginManager.setTestUser(id, name, email, "EAA" + id, "tfb" + id);
            } else {
                GoogleSignIn.userAccount = id == null ? null : new GoogleSignInAccount(id, name, email, "idt." + id);
                Instrumentation.ActivityResult r = GoogleSignIn.signInScreenResult(screen.intent);
                code = r.getResultCode();
                data = r.getResultData();
            }
            System.out.println("[game] " + w[1] + " sign-in screen: " + (id == null ? "backed out" : "signed in as " + id));
            shadow.receiveResult(screen.intent, code, data);
            return;
        }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (page != null && !Intent.ACTION_VIEW.equals(page.getAction())) {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (page == null) {
            System.out.println("[game] no browser page is open");
            return;
        }
        AccountApis.setBrowserUser(w[1], id, name, email);
        String location = AccountApis.browse(page.getDataString());
        System.out.println("[game] browser " + page.getDataString() + " -> " + location);
        if (location != null) {
            host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
        }
    }

    private static int resultCode(String word) {
        switch (word.toLowerCase()) {
            case "ok":
                return Activity.RESULT_OK;
            case "canceled":
            case "cancel":
                return Activity.RESULT_CANCELED;
            default:
                return Integer.parseInt(word);
        }
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder("Intent action=" + intent.getAction() + " data=" + intent.getData());
        if (intent.getComponent() != null) {
            s.append(" component=").append(intent.getComponent().getClassName());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                s.append(' ').append(key).append('=')
                        .append(value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value));
            }
        }
        return s.toString();
    }
}
