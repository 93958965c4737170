// Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient:
// the advertising id is a UUID derived from the app's package name, so it is stable per app.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Unlike Play services, throws no IOException or Play-services-unavailable exceptions.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        byte[] seed = ("adid:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        return new Info(UUID.nameUUIDFromBytes(seed).toString());
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
