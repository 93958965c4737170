// Stand-in for the Firebase SDK's com.google.firebase.remoteconfig.FirebaseRemoteConfig: the console's
// values are those a test set with setTestValue; fetchAndActivate makes them active; a key without an
// active value reads its default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Map<String, String> testValues = new ConcurrentHashMap<>();
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Test hook: the value the Remote Config console holds for key (null removes it). */
    public static void setTestValue(String key, String value) {
        if (value == null) {
            testValues.remove(key);
        } else {
            testValues.put(key, value);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Task.done(null, null);
    }

    /** The task's result tells whether the fetched values changed the active ones. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>(testValues);
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Task.done(changed, null);
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null && TRUE.matcher(value.trim()).matches();
    }
}
