package com.bravalio.platform.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Files of the SDK: text files, the storage folders, multipart uploads to the platform, the
 * game's small key/value files on storage and the stored AppsFlyer deep link value.
 */
public class XinydFileUtils {
    /**
     * Folder under the app's external files folder holding one file per key; renaming it leaves
     * earlier values under the old name.
     */
    private static final String SDCARD_FILES_DIR = "sdcard_files";
    /**
     * Kept in the app's private files folder; renaming it makes earlier stored values unreadable.
     */
    private static final String AF_DEEPLINK_FILE = "af_deeplink_value.txt";

    /**
     * The root of external storage, or null when it cannot be used. With appSpecific the app's
     * own folder there (no permission needed); otherwise the shared root, which also needs the
     * storage permission.
     */
    public static String getExternalStoragePath(boolean appSpecific) {
        Context context = Constant.activity;
        if (context == null) {
            return null;
        }
        if (appSpecific) {
            // null while shared storage is not available
            File dir = context.getExternalFilesDir(null);
            return dir == null ? null : dir.getAbsolutePath();
        }
        // Both are needed: mounted storage and the write permission for this very process (its own
        // pid and uid).
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The whole file as UTF-8 text, line breaks included; "" when it cannot be read.
     */
    public static String readContentFromFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Bytes that are not valid UTF-8 become replacement characters rather than an error.
            return new String(XinydUtils.readStream(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            XinydUtils.logE("read " + file + " failed: " + e.getMessage());
            // A read failure and an empty file both give "", so callers that must tell "none"
            // apart check isFile first.
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the text as UTF-8, after what the file holds when append is set, else in its place.
     */
    public static boolean writeContentToFile(File file, String content, boolean append) {
        OutputStream out = null;
        try {
            // Without append the file is emptied on opening, so a failed write leaves it empty or
            // partly written.
            out = new FileOutputStream(file, append);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            XinydUtils.logE("write " + file + " failed: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * POSTs the file as multipart/form-data under fileField, with the params (signed and
     * completed like every platform request, see XinydNetwork.addParamToPayload) as text fields.
     * Returns the response body, also for an HTTP error status.
     */
    public static String uploadFile(String url, File file, HashMap<String, String> params, String fileField) throws IOException {
        // A fresh random boundary each call, so it is unlikely to occur inside the file or a field
        // value: "----xinyd" followed by 32 hex digits.
        String boundary = "----xinyd" + UUID.randomUUID().toString().replace("-", "");
        // Every key of the returned JSON becomes its own text part, so whatever addParamToPayload
        // adds is sent as well.
        JSONObject fields = XinydNetwork.addParamToPayload(params);

        // The whole body is built in memory first so its exact length is known for fixed-length
        // streaming; the file must fit in memory.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            body.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + key + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + fields.optString(key) + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // No CRLF after the file bytes here: the closing delimiter begins with it.
        body.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        InputStream fileIn = new FileInputStream(file);
        try {
            body.write(XinydUtils.readStream(fileIn));
        } catch (Exception e) {
            throw new IOException("cannot read " + file, e);
        } finally {
            closeQuietly(fileIn);
        }
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

        XinydUtils.logE("upload " + file + " to " + url + " : " + fields);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Sets Content-Length to the exact byte count, so the connection sends the body
            // without buffering it again.
            connection.setFixedLengthStreamingMode(body.size());
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();

            int code = connection.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the error body comes from
            // getErrorStream.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String result = XinydNetwork.readInputStream(in);
            XinydUtils.logE("upload result (" + code + "): " + result);
            return result;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The file name in the folder dir (a path, "" for none) under root; a null root stands for
     * the app's private files directory. The folder is created when missing.
     */
    public static File getLocalFile(Context context, File root, String dir, String name) {
        // The context is used only when root is null, and must then be non-null.
        File base = root != null ? root : context.getFilesDir();
        File folder = TextUtils.isEmpty(dir) ? base : new File(base, dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; a folder that cannot be made shows up when the
            // file is opened.
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /**
     * The same file as getLocalFile(Constant.activity, root, dir, name).
     */
    public static File getLocalFile(File root, String dir, String name) {
        return getLocalFile(Constant.activity, root, dir, name);
    }

    /**
     * A content:// URI for an image file (from the internal images of MediaStore), for sharing
     * it with other apps; null when the file does not exist.
     */
    public static Uri getImageContentUriFromInternal(File imageFile) {
        return XinydUtils.getFileContentUri(false, imageFile);
    }

    /**
     * The AppsFlyer deep link value (the inviter info) stored by setAppsFlyerDeeplinkValue;
     * "" when none is stored.
     */
    public static String getAppsFlyerDeeplinkValue() {
        if (Constant.activity == null) {
            return "";
        }
        File file = getLocalFile(Constant.activity, null, "", AF_DEEPLINK_FILE);
        return file.isFile() ? readContentFromFile(file) : "";
    }

    /**
     * Stores the AppsFlyer deep link value in the app's private files, replacing the one before.
     */
    public static void setAppsFlyerDeeplinkValue(String deepLinkValue) {
        if (Constant.activity == null) {
            XinydUtils.logE("deep link value not stored, SDK not initialised: " + deepLinkValue);
            return;
        }
        File file = getLocalFile(Constant.activity, null, "", AF_DEEPLINK_FILE);
        // null is stored as "", which reads back the same as nothing stored.
        writeContentToFile(file, deepLinkValue == null ? "" : deepLinkValue, false);
    }

    /**
     * The value the game stored under key with writeSdcardFile; "" when there is none.
     */
    public static String readSdcardFile(String key) {
        File file = getSdcardFile(key);
        if (file == null || !file.isFile()) {
            return "";
        }
        return readContentFromFile(file);
    }

    /**
     * Stores value under key in the app's folder on external storage, replacing the value before.
     * False when the key is empty or storage cannot be written.
     */
    public static boolean writeSdcardFile(String value, String key) {
        File file = getSdcardFile(key);
        if (file == null) {
            return false;
        }
        return writeContentToFile(file, value == null ? "" : value, false);
    }

    /**
     * Removes the value stored under key; true when no value is left under it.
     */
    public static boolean deleteSdcardFile(String key) {
        File file = getSdcardFile(key);
        if (file == null) {
            return false;
        }
        // A key with no file counts as removed; false when the file stays or the key has no file
        // name.
        return !file.exists() || file.delete();
    }

    /**
     * One file per key, named after the URL-encoded key, in the folder sdcard_files of the app's
     * folder on external storage; null for an empty key or when that storage cannot be used.
     */
    private static File getSdcardFile(String key) {
        // An empty key would name the file just ".txt".
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The app's own folder, so no storage permission is needed.
        String storagePath = getExternalStoragePath(true);
        if (storagePath == null) {
            XinydUtils.logE("no external storage for key " + key);
            return null;
        }
        // URLEncoder turns "/" into %2F and a space into "+", so a key stays one file name: "a/b
        // c" gives "a%2Fb+c.txt".
        try {
            // The ".txt" ending keeps keys such as "." or ".." from naming a folder.
            return getLocalFile(Constant.activity, new File(storagePath), SDCARD_FILES_DIR,
                    URLEncoder.encode(key, "UTF-8") + ".txt");
        } catch (Exception e) {
            XinydUtils.logE("bad key " + key + ": " + e.getMessage());
            return null;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to release
            }
        }
    }
}
