// Stand-in for the Unity game (its C# scripts are not part of this project): starts MainActivity
// under Robolectric against the platform server's stand-in and plays a file of calls, the way the
// game's scripts call MainActivity by name (AndroidJavaObject.Call) and read the answers that come
// back through UnityPlayer.UnitySendMessage (printed by the UnityPlayer stand-in).
//
//   mvn -B -q test -Dtest=UnityGame -Dcalls=<file>
//
// One call per line: a JSON array of the method name and its arguments, e.g. ["login"],
// ["tpBind","facebook"], ["getPingRes","{\"urls\":[\"127.0.0.1:8080\"]}",false].
// '#' starts a comment. '!' lines do what Android or another app would do on a device:
//   !result <resultCode|ok|canceled> [<data uri or file>]  answers the newest activity started for a result
//   !permission grant|deny                                 answers the pending permission request
//   !wait <ms>                                             lets the app run for ms
//   !intent                                                prints the newest started Intent
package com.zentatec.hdfy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.bravalio.platform.android.config.XinydConfig;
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
                String line = raw.trim();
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
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != json.length) {
                continue;
            }
            Object[] args = convert(json, m.getParameterTypes());
            if (args == null) {
                continue;
            }
            try {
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
                }
                System.out.println("[game] " + (grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            }
            case "wait":
                host.run(Long.parseLong(words[1]));
                return;
            case "intent": {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                System.out.println("[game] " + (intent == null ? "no activity was started" : describe(intent)));
                return;
            }
            default:
                System.out.println("[game] unknown command !" + words[0]);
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
