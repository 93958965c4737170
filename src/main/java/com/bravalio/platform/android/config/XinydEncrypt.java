package com.bravalio.platform.android.config;

import com.bravalio.platform.android.utils.XinydUtils;

/**
 * Per-request key of the platform API (the "rkey" that XinydNetwork.addParamToPayload sends next
 * to "rtime"), derived from the seed the server hands out as "origkey" in its init reply.
 */
public class XinydEncrypt {
    // Empty until the init reply arrives, so the init request itself is keyed with an empty seed.
    private static volatile String originKey = "";

    /**
     * The seed is read once per call. A request made before the init reply is keyed with "".
     */
    public static String getHttpRKey(String rtime) {
        // rkey = md5(origkey + rtime): XinydUtils.md5 (32 lower-case hex chars) of the seed followed by the request time
        return XinydUtils.md5(originKey + rtime);
    }

    /**
     * Keeps the server's origkey for every later request; a missing key (null) is kept as "".
     */
    public static void setOriginKey(String origkey) {
        // originKey is volatile, so a request thread that runs after this write keys with the new
        // seed.
        originKey = origkey == null ? "" : origkey;
    }
}
