/*
 * Measures how reachable a set of hosts is and uploads log files to the backup platform's batch
 * endpoint. reportMessageToBackupPlatformWithPingAddress pings each host in turn on one background
 * executor and stores a report entry for each result in the shared mPingResultArray. The two
 * upload methods each run on their own new thread and copy every stored entry into the same batch
 * request as the log file. Listeners are called from those background threads, not from the
 * caller's thread. Starting a new ping run shuts down any earlier run that is still in progress.
 */
package com.bravalio.platform.android.ping;

import android.os.Environment;
import android.text.TextUtils;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingUtils {


    /**
     * Executor for the current ping run, or null when none is running. It is replaced on each new
     * run and cleared by shutdownPingAction or by the run's final task.
     */
    private static ExecutorService mSingleThreadExecutor = null;
    /**
     * Report entries from all ping runs, each a {method: receive_sdk_error_info, params} object.
     * Access is guarded by synchronizing on the array itself, because ping tasks add to it while
     * upload threads copy it. No method here removes entries, so each upload sends every report
     * gathered since the class was loaded.
     */
    private static JSONArray mPingResultArray = new JSONArray();
    /**
     * shutdownNow interrupts the ping in progress and discards the queued ones, including the
     * completion task. The listener therefore gets no result array from the stopped run.
     */
    public static void shutdownPingAction(){
        if(mSingleThreadExecutor != null){
            mSingleThreadExecutor.shutdownNow();
            mSingleThreadExecutor = null;
        }
    }
    public static void reportMessageToBackupPlatformWithPingAddress(String message, String[] pingAddress,
                                                                    boolean isActiveClicked, XinydInterface.onReportPingResultListener listener){

        // Without a backup platform URL nothing is pinged, and the listener gets null at once on
        // the caller's thread.
        if(TextUtils.isEmpty(Constant.backupPlatformURL)){
            if(listener != null) {
                listener.onComplete(null);
            }
            return;
        }
        List<String> urlList = new ArrayList<String>();
        for(int i=0; i<pingAddress.length; i++){
            urlList.add(pingAddress[i]);
        }
        // An active check also pings the platform URL itself. It is appended last, and its report
        // is typed active_web_connect.
        if(isActiveClicked){
            urlList.add(Constant.platformURL);
        }

        // Holds this run's results for the listener. Each entry is a JSON string rather than an
        // object, with target_ip, loss_rate and delay. Only the single executor thread writes to
        // it, and the final task reads it after the other tasks have run.
        final JSONArray pingResults = new JSONArray();

        // An earlier run still in progress is shut down, so its queued pings do not run alongside
        // this one and its completion callback is discarded.
        if(mSingleThreadExecutor != null){
            mSingleThreadExecutor.shutdownNow();
        }

        // A single thread runs the pings one after another, in list order.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();

        for(int j = 0; j < urlList.size(); j++) {
            final String address = urlList.get(j);
            // Every address is pinged on port 80 with a count of 5, passed unchanged to Ping.ping.
            final String port = "80";
            final int number = 5;
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        PingResult result = Ping.ping(address, port, number);
                        // A null result adds nothing to either the listener's array or the stored
                        // reports.
                        if(result != null) {
                            JSONObject pingResult = new JSONObject();
                            pingResult.put("target_ip", String.valueOf(result.getTargetIp()));
                            pingResult.put("loss_rate", String.valueOf(result.getLossRate()));
                            pingResult.put("delay", String.valueOf(result.getAverageDelay()));
                            pingResults.put(pingResult.toString());

                            JSONObject param = new JSONObject();
                            param.put("game_id", Constant.gameID);
                            // The type depends on why and what was pinged. With isActiveClicked
                            // true, the platform URL gives active_web_connect and any ping address
                            // gives active_game_connect. Without it, every address gives
                            // game_connect.
                            if (isActiveClicked) {
                                if (address.equals(Constant.platformURL)) {
                                    param.put("type", "active_web_connect");
                                } else {
                                    param.put("type", "active_game_connect");
                                }
                            } else {
                                param.put("type", "game_connect");
                            }
                            param.put("device_id", Constant.deviceID);
                            param.put("target_domain", address);
                            param.put("target_ip", String.valueOf(result.getTargetIp()));
                            param.put("loss_rate", String.valueOf(result.getLossRate()));
                            param.put("delay", String.valueOf(result.getAverageDelay()));
                            // An empty or null message is sent as the literal text "no message".
                            param.put("msg", TextUtils.isEmpty(message) ? "no message" : message);

                            JSONObject postData = new JSONObject();
                            postData.put("method", "receive_sdk_error_info");
                            postData.put("params", param);
                            synchronized (mPingResultArray) {
                                mPingResultArray.put(postData);
                            }
                        }
                    } catch (Exception e) {

                        XinydUtils.logE("reportMessageToBackupPlatformWithPingAddress: " + e.getMessage());

                        // A failing ping reports null here and the run goes on. The completion
                        // task below still calls the listener again with the collected results, so
                        // one listener can receive both calls.
                        if (listener != null) {
                            listener.onComplete(null);
                        }
                    }
                }
            });
        }

        // Queued after every ping task, so on the single thread it runs only after all pings of
        // this run have finished. The listener then gets the array of successful results, which
        // may be empty.
        if(mSingleThreadExecutor != null) {
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        listener.onComplete(pingResults);
                    }
                    // Marks the run as finished, so the next call creates a fresh executor.
                    PingUtils.mSingleThreadExecutor = null;
                }
            });
        }
    }

    /**
     * Keeps only the last 1,048,576 characters of the log at logPath, then uploads it together
     * with all stored ping reports on a new thread. If the file does not exist, the listener is
     * not called.
     */
    public static void uploadConsoleLog(String logPath,XinydInterface.onUploadGameLogFileListener listener){

        new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> params = new HashMap<String, String>();
                JSONArray jObjects = new JSONArray();

                File file = new File(logPath);

                if (file.exists()) {

                    //读取传过来的Content
                    String content = XinydFileUtils.readContentFromFile(file);
                    try {
                        // Keeps only the tail. For example, 1,500,000 characters give
                        // substring(451,424), which is the last 1,048,576 characters.
                        if (content.length() > 1024 * 1024) {
                            content = content.substring(content.length() - 1024 * 1024);
                        }

                        File uploadFile = new File(logPath);
                        //写入数据到文件
                        XinydFileUtils.writeContentToFile(uploadFile,content,false);

                        JSONObject gameLogObj = new JSONObject();
                        JSONObject param = new JSONObject();
                        param.put("game_id", Constant.gameID);
                        param.put("device_id", Constant.deviceID);
                        param.put("type","game");
                        gameLogObj.put("method", "upload_sdk_logs");
                        gameLogObj.put("params", param);

                        // Stored ping reports go first in the batch array and the log entry goes
                        // last.
                        synchronized (mPingResultArray) {
                            for(int i=0; i<mPingResultArray.length(); i++){
                                jObjects.put(mPingResultArray.get(i));
                            }
                        }
                        jObjects.put(gameLogObj);
                        // The batch travels as a string form field beside the file part named
                        // log_file.
                        params.put("batch", jObjects.toString());

                        String response = XinydFileUtils.uploadFile(Constant.backupPlatformURL + "apis/sdk/batch_request", uploadFile, params,"log_file");
                        XinydUtils.logE("uploadGameLogFile res: " + response);
                        JSONObject resObj = new JSONObject(response);
                        // This reply is checked through the top-level error_code. A missing code
                        // counts as -1 and therefore as failure.
                        int errorCode = resObj.optInt("error_code",-1);
                        String errorMsg = resObj.optString("error_msg","");

                        if(errorCode != 0){
                            if (listener != null) {
                                listener.onFailed(errorMsg);
                            }
                        }else {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a reply that cannot be parsed, is reported with
                        // the localized unknown_error message.
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(XinydUtils.getMessage("unknown_error"));
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Merges every regular file in the directory logPath into one log, keeps at most its last
     * 1,048,576 bytes, and uploads it with all stored ping reports on a new thread.
     */
    public static void uploadGameLogFile(String playerId,String logPath,XinydInterface.onUploadGameLogFileListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                XinydUtils.logE("uploadGameLogFile logPath: "+logPath);

                // The merged log goes to the app's external Downloads folder. Its name is built
                // from game id, device id and, when given, player id, e.g.
                // log_<game>_<device>_<player>.log. The .tmp file beside it holds the untrimmed
                // merge.
                String absolutePath = Constant.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                String currentPath = absolutePath
                        + "/log_" + Constant.gameID
                        + "_" + Constant.deviceID
                        + (TextUtils.isEmpty(playerId)? "" : "_" + playerId)
                        + ".log";
                String temPath = currentPath + ".tmp";
                HashMap<String, String> params = new HashMap<String, String>();
                JSONArray jObjects = new JSONArray();
                File file = new File(logPath);

                if (file.exists()) {
                    // Null if logPath is a plain file rather than a directory: answered as an empty folder.
                    File[] files = file.listFiles();
                    if(files == null || files.length == 0){
                        XinydUtils.logE("文件夹是空的!");
                        if (listener != null) {
                            listener.onFailed("文件夹是空的!");
                        }
                    }else{
                        // Files are ordered oldest first by modification time, so the merged log
                        // reads in time order and trimming drops the oldest lines. The long
                        // difference is mapped to -1, 0 or 1 because casting it to int could wrap
                        // for large gaps.
                        Arrays.sort(files, new Comparator<File>() {
                            public int compare(File file, File newFile) {
                                long diff = file.lastModified() - newFile.lastModified();

                                if (diff > 0)
                                    return 1;
                                else if (diff == 0)
                                    return 0;
                                else
                                    return -1;
                            }

                            public boolean equals(Object obj) {
                                return true;
                            }
                        });

                        BufferedWriter writer = null;
                        try {
                            File resultFile = new File(temPath);
                            writer = new BufferedWriter(new FileWriter(resultFile));
                            // Subdirectories are skipped. Each line is ended with the platform
                            // line separator, so the original line endings are not kept.
                            for (File logFile : files) {
                                if (logFile.isFile()) {
                                    BufferedReader reader = new BufferedReader(new FileReader(logFile));
                                    String line = null;
                                    while ((line = reader.readLine()) != null) {
                                        writer.write(line);
                                        writer.newLine();
                                    }
                                    reader.close();
                                }
                            }
                            // The writer must be closed before the length is read, or buffered
                            // lines would be left out of it.
                            writer.close();
                            File finalFile = new File(currentPath);

                            long lenght = resultFile.length();

                            // Trimming counts bytes. For example, a 3,000,000-byte merge is read
                            // from offset 1,951,424, and the last 1,048,576 bytes are copied in
                            // 1,024-byte chunks. The cut can fall in the middle of a line.
                            if(lenght > 1024 * 1024){
                                RandomAccessFile src = new RandomAccessFile(resultFile,"r");
                                src.seek(resultFile.length() - 1024 * 1024);

                                RandomAccessFile dst = new RandomAccessFile(finalFile,"rw");

                                byte[] buf = new byte[1024];
                                int len = 0;
                                while((len = src.read(buf)) != -1){
                                    dst.write(buf,0,len);
                                }
                                src.close();
                                dst.close();
                            }else{
                                // A small merge is simply moved to the final name. After trimming,
                                // the .tmp file stays in place.
                                resultFile.renameTo(finalFile);
                            }

                            JSONObject gameLogObj = new JSONObject();
                            JSONObject param = new JSONObject();
                            param.put("game_id", Constant.gameID);
                            param.put("device_id", Constant.deviceID);
                            param.put("type","game");
                            // Unlike the entry in uploadConsoleLog, this one also carries
                            // player_id.
                            param.put("player_id",playerId);
                            gameLogObj.put("method", "upload_sdk_logs");
                            gameLogObj.put("params", param);

                            synchronized (mPingResultArray) {
                                for(int i=0; i<mPingResultArray.length(); i++){
                                    jObjects.put(mPingResultArray.get(i));
                                }
                            }
                            jObjects.put(gameLogObj);
                            params.put("batch", jObjects.toString());

                            String response = XinydFileUtils.uploadFile(Constant.backupPlatformURL + "apis/sdk/batch_request", finalFile, params,"log_file");
                            XinydUtils.logE("uploadGameLogFile res: " + response);
                            JSONObject newResObj = new JSONObject(response);
                            // This reply is read differently from uploadConsoleLog. The last
                            // element of the response array is taken as the log upload's result,
                            // matching gameLogObj's place at the end of the batch, and its error
                            // field must be 0 for success.
                            JSONArray responses = newResObj.optJSONArray("response");
                            String result = responses.get(responses.length()-1).toString();
                            JSONObject finalResObj = new JSONObject(result);
                            int errorCode = finalResObj.optInt("error",-1);

                            if(errorCode != 0){
                                if (listener != null) {
                                    listener.onFailed(finalResObj.optString("error_description"));
                                }
                            }else {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        } catch (Exception e) {
                            // A missing response array, an I/O error or bad JSON all end here with
                            // the unknown_error message.
                            if (listener != null) {
                                listener.onFailed(XinydUtils.getMessage("unknown_error"));
                            }
                        }
                    }
                }else{
                    // A path that does not exist gets this fixed English message, while an empty
                    // folder or a path that is not a directory gets the message above.
                    if (listener != null) {
                        listener.onFailed("File path not exists!");
                    }
                }
            }
        }).start();
    }
}
