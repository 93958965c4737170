/*
 * Helpers shared by the pay screens: turning a JSONObject into a map, fetching pay-method icons
 * and caching them under the app's external Downloads directory, looking up pay words with an
 * English fallback, scaling design pixels to the display, and adding or removing a centred panel
 * on the activity's window manager. downloadPayIcon and saveImage share one path,
 * <downloads>/pay/image/<name>.png, so once saveImage writes a non-empty file, later
 * downloadPayIcon calls for that name return at once. The icon and scaling helpers read
 * Constant.activity, so it must be set before they are called.
 */
package com.bravalio.platform.android.pay.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.pay.PayTranslation;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Pay page utility class
 **/
public class PayUtils {
    /**
     * JsonObject turn HashMap
     */
    public static HashMap<String, Integer> jsonToHashMap(JSONObject jsonObj) {
        // Each value is read with optInt, so a value that is missing or not a number is stored as
        // 0 instead of failing; an empty object gives an empty map.
        HashMap<String, Integer> hashMap = new HashMap<>();
        Iterator<String> it = jsonObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            hashMap.put(key, jsonObj.optInt(key));
        }
        return hashMap;
    }

    /**
     * Switch the key value of JsonObject and return HashMap
     */
    public static HashMap<String, String> valueTokeyConversion(JSONObject jsonObj) {
        // Values become keys and keys become values; when two keys share a value, the key met
        // later in the keys() iteration overwrites the earlier one. Each value is read with
        // optString, so its string form is used as the new key.
        HashMap<String, String> hashMap = new HashMap<>();
        Iterator<String> it = jsonObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            hashMap.put(jsonObj.optString(key), key);
        }
        return hashMap;
    }

    /**
     * Download Pay Icon
     */
    public static void downloadPayIcon(final String iconName) {
        // A null or empty name does nothing. The cache check runs on the caller's thread, and only
        // a missing or zero-length file starts a download thread.
        if (!TextUtils.isEmpty(iconName)) {
            String savePath =  Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pay/image/" + iconName + ".png";
            File file = new File(savePath);
            if (file.exists() && file.length() > 0) {
                return;
            }
            // Any exception on the first attempt leads to up to three more, so at most four
            // requests are made. An exception thrown inside saveImage also counts as a failed
            // attempt. The unknown_error message is shown only when every retry fails.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String urlPath = Constant.payPlatformURL + "assets/img/pay_method_img/" + iconName + ".png";
                    XinydUtils.logE("下载图片路径为：" + urlPath);
                    try {
                        InputStream inputStream = new URL(urlPath).openConnection().getInputStream();
                        saveImage(inputStream, iconName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        int retry = 0;
                        boolean success = false;
                        while (retry < 3) {
                            try {
                                InputStream inputStream = new URL(urlPath).openConnection().getInputStream();
                                saveImage(inputStream, iconName);
                                success = true;
                                break;
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            retry++;
                        }
                        if (!success) {
                            XinydToastUtil.showMessage(Constant.activity, XinydUtils.getMessage("unknown_error"));
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Save image to external storage
     */
    public static void saveImage(InputStream inputStream, String iconName) {
        // When external storage is not mounted, nothing is read or written and no exception is
        // thrown, so downloadPayIcon counts the attempt as a success.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pay/image/";
            File localFile = new File(filePath);
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
            String itemPath = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pay/image/" + iconName + ".png";
            File file = new File(itemPath);
            // An existing file is overwritten only when it is zero bytes long, as an earlier
            // download that did not decode leaves it.
            if (!file.exists() || file.length() == 0) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    XinydUtils.logE("create image file failed:" +iconName);
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The stream is decoded and re-encoded as PNG at quality 100, not copied byte for
                // byte. A stream that does not decode yields a null bitmap, and compress then
                // throws after the file is closed.
                try {
                    BitmapFactory.decodeStream(inputStream).compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Get English or the words accordingly
     */
    public static String getWords(String key) {
        // The current language's table is tried first; an empty entry falls back to the en_EN
        // table, and that value is returned without a further check. Any exception thrown by the
        // lookup returns the key itself.
        try {
            String words = PayTranslation.payWords.get(Constant.language).get(key);
            if (TextUtils.isEmpty(words)) {
                words = PayTranslation.payWords.get("en_EN").get(key);
            }
            return words;
        } catch (Exception e) {
            return key;
        }
    }

    /**
     * Convert picture pixels according to the length and width of the screen
     */
    public static int getPXWidth(Activity activity, int pixelWidth) {
        // Scales a value given on a 1920-pixel design axis. Landscape uses the display width and
        // portrait the display height, so the long edge is used either way; any other orientation
        // leaves the value unchanged. Example: a landscape width of 1280 turns 970 into (int)(970
        // * 1280 / 1920) = 646. Orientation comes from Constant.activity, the display from the
        // given activity.
        WindowManager wm = activity.getWindowManager();
        int orientation = Constant.activity.getResources().getConfiguration().orientation;
        int screenWidth;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //Landscape
            screenWidth = wm.getDefaultDisplay().getWidth();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { //Portrait
            screenWidth = wm.getDefaultDisplay().getHeight();
        } else {
            screenWidth = 1920;
        }
        return (int) (pixelWidth * ((float) screenWidth / (float) 1920));
    }

    /**
     * Works like getPXWidth on a 1080-pixel axis: landscape uses the display height and portrait
     * the display width, so the short edge is used either way. Example: a portrait width of 720
     * turns 970 into (int)(970 * 720 / 1080) = 646.
     */
    public static int getPXHeight(Activity activity, int pixelHeight) {
        WindowManager wm = activity.getWindowManager();
        int orientation = Constant.activity.getResources().getConfiguration().orientation;
        int screenHeight;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = wm.getDefaultDisplay().getHeight();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight = wm.getDefaultDisplay().getWidth();
        } else {
            screenHeight = 1080;
        }
        return (int) (pixelHeight * ((float) screenHeight / (float) 1080));
    }

    /**
     * Shows view over the activity as a centred panel of the given size, the way the pay windows
     * (PayWindow, PayTipWindow, ChangeCurrencyNameView) show; a failure, such as a view that is
     * already shown, is printed.
     */
    public static void showPayPanel(Activity activity, View view, int width, int height) {
        try {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER;
            // getIdentifier returns 0 when no window_show_style style exists in
            // Constant.resPackageName, which leaves the default window animation.
            layoutParams.windowAnimations = activity.getResources().getIdentifier(
                    "window_show_style", "style", Constant.resPackageName);
            activity.getWindowManager().addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Takes a panel that showPayPanel showed off the activity; a failure is printed. */
    public static void removePayPanel(Activity activity, View view) {
        try {
            activity.getWindowManager().removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
