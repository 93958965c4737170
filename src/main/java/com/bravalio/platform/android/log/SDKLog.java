/*
 * Appends time- and level-stamped entries to one text file per game and device under the app's
 * external Downloads directory, and trims the oldest part once the file passes 1 MiB. writeTOFile
 * is the entry point for writers such as the crash handler. uploadLog asks is_upload_for_logs on a
 * new thread and sends the file from that same thread only when error_code is 0.
 */
package com.bravalio.platform.android.log;

import android.os.Environment;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SDKLog {
    public class LogLevel {
        public static final String LOG_NETWORK = "SDK_NETWORK_LOG";
        public static final String LOG_CRASH = "SDK_CRASH_LOG";
        public static final String LOG_LOGIN = "SDK_LOGIN_LOG";
        public static final String LOG_PURCHASE = "SDK_PURCHASE_LOG";
    }

    private static final long FILE_MAX_SIZE = 1024 * 1024;
    /**
     * Built once when the class loads, so it keeps the gameID and deviceID values that Constant
     * holds at that moment.
     */
    private static String fileName = "log_" + Constant.gameID + "_" + Constant.deviceID + ".txt";

    public static void writeTOFile(String log, String level) {

        if (TextUtils.isEmpty(log) || TextUtils.isEmpty(level)) {
            return;
        }
        XinydUtils.logE("write log to file: " + log);
        String msg = log + "\n";
        // The entry layout is '<time> ----- <level> ----- <log>' plus a newline, so a crash report
        // becomes '<time> ----- SDK_CRASH_LOG ----- <report>'.
        log = level + " ----- " + msg;
        String logFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(logFormat);
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        log = date + " ----- " + log;

        // Without an activity there is no directory to resolve, so entries are dropped until
        // Constant.activity is set.
        if (Constant.activity == null) {
            return;
        }
        String cacheDir = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String logDirPath = cacheDir + "/log";
        File logDirFile = new File(logDirPath);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        String logFilePath = logDirPath + "/" + fileName;
        File logFile = new File(logFilePath);
        // A new file gets the entry without append, while an existing file is appended to and then
        // size-checked.
        if (!logFile.exists()) {
            try {
                if (logFile.createNewFile()) {
                    XinydFileUtils.writeContentToFile(logFile, log, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            XinydFileUtils.writeContentToFile(logFile, log, true);
            checkFileSize(logFile);
        }
    }

    public interface onAllowedUploadListener {
        void onAllowed();
    }

    public static void uploadLog() {
        String cacheDir = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String logFilePath = cacheDir + "/log/" + fileName;
        String url = Constant.platformURL + "apis/sdk/upload_sdk_logs";
        File file = new File(logFilePath);
        if (!file.exists()) {
            return;
        }
        // The upload runs inside the listener, on the background thread started by
        // isAllowedUpload.
        isAllowedUpload(new onAllowedUploadListener() {
            @Override
            public void onAllowed() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "sdk");
                try {
                    XinydFileUtils.uploadFile(url, file, params, "log_file");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void isAllowedUpload(final onAllowedUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    String response = XinydNetwork.makeRequest(Constant.platformURL, params, "is_upload_for_logs");
                    XinydUtils.logE("is_upload_for_logs: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing error_code reads as -1 and, like any nonzero code or any
                    // exception, means no upload.
                    int errno = jsonObject.optInt("error_code", -1);
                    if (errno == 0) {
                        listener.onAllowed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Keeps only the newest part of the log once it grows past FILE_MAX_SIZE.
    private static void checkFileSize(File file) {
        long length = file.length();
        if (length <= FILE_MAX_SIZE) {
            return;
        }
        String content = XinydFileUtils.readContentFromFile(file);
        int contentLength = content.length();
        // length / contentLength approximates bytes per character, so this converts the excess
        // bytes into characters to drop. With 1,100,000 bytes of ASCII, the ratio is 1 and the
        // start is 51,425. With 2,200,000 bytes holding 1,100,000 characters, the ratio is 2 and
        // the start is 575,713. The cut is by character count and can fall inside an entry.
        int startPosition = (int) (((length - FILE_MAX_SIZE) / (int) (length / contentLength)) + 1);
        String newContent = content.substring(startPosition, contentLength);
        // The file is recreated rather than overwritten in place, and then written without append.
        file.delete();
        try {
            if (file.createNewFile()) {
                XinydFileUtils.writeContentToFile(file, newContent, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
