package com.bravalio.utils;

import android.content.res.AssetManager;

/**
 * The Android side's access to the game's APK.
 */
public class ApkUtils {
    private static AssetManager sAssetManager;

    /**
     * Initialises the Android-side logic with the APK's assets (called once from the activity's
     * onCreate, before the SDK starts).
     */
    public static void init(AssetManager assetManager) {
        // Kept for the whole process; a second call replaces the stored manager.
        sAssetManager = assetManager;
    }
}
