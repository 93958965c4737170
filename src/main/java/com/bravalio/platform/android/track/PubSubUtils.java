/*
 * Buffers game tracking events in memory as [data, timestamp] pairs and publishes them in batches
 * to a Pub/Sub topic over HTTP, reporting failed publishes to the platform server. logEvent
 * appends to eventList, or to tempEventList while a post is in flight. A one-minute Timer sends a
 * message to a main-thread Handler, which calls sendGameDataToPubSub; that method wraps the list
 * with handleData and queues postDataToPubsub on a three-thread pool. The HTTP status decides
 * whether changeTempData swaps the buffers or whether a 401 first refreshes topic, project and
 * token through getPubsubInfo. eventList must exist, from init or the first logEvent, before a
 * timer tick reads it.
 */
package com.bravalio.platform.android.track;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydAFTracking;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubSubUtils {
    /**
     * Pending events, each a two-element JSONArray [data string, calibrated time in ms]; the whole
     * array is sent as event_list and replaced by changeTempData once the post finishes.
     */
    private static JSONArray eventList;
    private static JSONArray tempEventList; // the temp list when the eventList is posting to pubsub
    private static Timer timer;
    private static TimerTask timerTask;
    private static Handler postGameDataHandler;
    private static String accessToken;
    private static String projectId;
    private static String topic;
    private static String errorTopic;
    /**
     * Local clock minus server clock (local now minus curr_time), so subtracting it turns device
     * time into server time; it stays 0 until a curr_time arrives. Example: local 1,000,500
     * against server 1,000,000 gives 500, and a later local 1,002,000 is stamped 1,001,500.
     */
    private static long calibrateTime;

    /**
     * Set by sendGameDataToPubSub and cleared by changeTempData or by an exception; while true it
     * sends logEvent into tempEventList and blocks overlapping sends.
     */
    private static boolean isPostingData;
    /**
     * Publish requests run here, off the caller's thread; up to three can run at once, for example
     * a batch post beside an error post from handleError.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);

    private static final int PUBSUB_MODE_NORMAL = 1; // pubsub, default mode
    private static final int PUBSUB_MODE_ERROR  = 2; // error pubsub

    /**
     * init PubSub data(topic, project_id, access_token)
     * @param json
     */
    public static void init(JSONObject json) {
        try {
            // optString falls back to "" for a missing key, so these fields hold empty strings
            // rather than null when the server omits them.
            topic           = json.optString("topic", "");
            projectId       = json.optString("project_id", "");
            accessToken     = json.optString("access_token", "");
            errorTopic      = json.optString("error_topic", "");
            long currTime   = json.optLong("curr_time", -1);
            // -1 means curr_time was absent; the previous calibrateTime is then kept.
            if (currTime != -1) {
                calibrateTime = System.currentTimeMillis() - currTime;
            }

            // Both buffers are replaced, so calling init again drops any events not yet posted.
            eventList       = new JSONArray();
            tempEventList   = new JSONArray();

        } catch (Exception e) {
            SDKLog.writeTOFile("pubsub init data error, json: " + json, SDKLog.LogLevel.LOG_NETWORK);
            e.printStackTrace();
        }
    }

    public static void setCurrentPlayerId(String playerId) {
        // Only a non-empty id that differs from the stored one is saved and forwarded, so
        // repeating the same id does nothing.
        if (!TextUtils.isEmpty(playerId) && !playerId.equals(Constant.currentPlayerID)) {
            Constant.currentPlayerID = playerId;
            XinydAFTracking.setAFCustomerUserID(playerId);
        }
    }

    /**
     * launchApp
     *  init pubsub timer
     */
    public static void initBigDataTrack() {
        // The Handler is created on the UI thread so it binds to the main Looper; timer ticks
        // therefore run sendGameDataToPubSub on the main thread, not on the Timer thread.
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling any earlier timer keeps a second call from leaving two schedules
                // running.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                postGameDataHandler = new Handler(){
                    public void handleMessage(Message msg) {
                        sendGameDataToPubSub();
                    }
                };
                timerTask = new TimerTask() {
                    public void run() {
                            Message message = new Message();
                            postGameDataHandler.sendMessage(message);
                    }
                };
                // First tick after 60,000 ms, then one every 60,000 ms.
                timer.schedule(timerTask, 1*60*1000, 1*60*1000);
            }
        });
    }

    /**
     * Log event in loop
     * @param data
     */
    public static synchronized void logEvent(String data) {
        XinydUtils.logE("===logEvent start===");
        XinydUtils.logE("data --> " + data);
        // An empty string is not buffered; it is reported to the error topic through handleError
        // instead.
        if (TextUtils.isEmpty(data)) {
            handleError(data);
            return;
        }
        try {
            // Events are stamped with server-aligned time from calibrateLocalTime, not raw device
            // time.
            long timestamp = calibrateLocalTime();
            // During a post, eventList is the batch being sent, so new events wait in
            // tempEventList and become the next eventList when changeTempData runs.
            if (isPostingData) { // data is being posted to pubsub
                if (tempEventList == null) {
                    tempEventList = new JSONArray();
                }
                JSONArray jaEvent = new JSONArray();
                jaEvent.put(data);
                jaEvent.put(timestamp);
                tempEventList.put(jaEvent);
            } else {
                if (eventList == null) {
                    eventList = new JSONArray();
                }
                JSONArray jaEvent = new JSONArray();
                jaEvent.put(data);
                jaEvent.put(timestamp);
                eventList.put(jaEvent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XinydUtils.logE("===logEvent end===");
    }

    /**
     * deal with error(empty) event list
     * @param eventStr
     */
    private static void handleError(String eventStr) {
        try {
            JSONObject jo = new JSONObject();
            // The record names the normal topic as its source, though it is published to
            // errorTopic.
            jo.put("source", topic);
            // logEvent calls this only with empty input, so the error field is set and
            // data.event_list is left out.
            if (TextUtils.isEmpty(eventStr)) {
                jo.put("error", "empty event_list");
            }
            jo.put("event_id", UUID.randomUUID().toString());
            jo.put("timestamp", calibrateLocalTime());

            JSONObject joData = new JSONObject();
            joData.put("device_id", Constant.deviceID);
            joData.put("uid", Constant.currentUser.getUserID());
            if (!TextUtils.isEmpty(eventStr)) {
                joData.put("event_list", eventStr);
            }

            jo.put("data", joData);

            eventStr = jo.toString();
            String postData = handleData(eventStr);
            // isTokenRefetched false lets a 401 on the error topic also trigger one token refresh
            // and repost.
            postDataToPubsub(PUBSUB_MODE_ERROR, postData, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized together with logEvent and changeTempData, so checking and setting
     * isPostingData cannot interleave with an append or a buffer swap.
     */
    private static synchronized void sendGameDataToPubSub() {
        XinydUtils.logE("====sendGameDataToPubSub start====");
        // Buffered events are sent only when the list is non-empty and no earlier post of it is
        // still in flight; isPostingData is set here and cleared by changeTempData or by an
        // exception, and while it is true new events go to tempEventList.
        if (eventList.length() == 0 || isPostingData) {
            return; // if there are no logs, or they are being posted, nothing to do
        } else {
            isPostingData = true;
        }

        try {
            JSONObject jo = new JSONObject();
            jo.put("event_type", 7);
            // The eventList object itself is serialized; events logged after this point go to
            // tempEventList because isPostingData is already true, so the sent batch is exactly
            // what changeTempData later discards.
            jo.put("event_list", eventList); // send current event list to pubsub
            String eventStr = jo.toString();
            String postData = handleData(eventStr);
            // Returns as soon as the request is queued; isPostingData stays true until the worker
            // thread's outcome clears it.
            postDataToPubsub(PUBSUB_MODE_NORMAL, postData, false);
        } catch (Exception e) {
            e.printStackTrace();
            isPostingData = false;
        }
    }

    /**
     * Builds a Pub/Sub publish body {"messages":[{"data":<Base64 of
     * dataStr>,"attributes":{"eventid":<random UUID>}}]}. Empty input, or a JSON error while
     * building, returns "".
     */
    private static String handleData(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        String postData = "";
        try {
            JSONObject joBody = new JSONObject();
            JSONArray jaMessage = new JSONArray();
            JSONObject joMessage = new JSONObject();
            XinydUtils.logE("dataStr: " + dataStr);
            // NO_WRAP keeps the Base64 text free of line breaks; getBytes uses the platform
            // default charset, which is UTF-8 on Android.
            byte[] dataBytes = Base64.encode(dataStr.getBytes(), Base64.NO_WRAP);
            joMessage.put("data", new String(dataBytes));
            JSONObject joAttrib = new JSONObject();
            // The UUID is fixed inside postData, so a repost after a token refresh carries the
            // same eventid.
            joAttrib.put("eventid", UUID.randomUUID().toString());
            joMessage.put("attributes", joAttrib);
            jaMessage.put(joMessage);
            joBody.put("messages", jaMessage);
            postData = joBody.toString();
            XinydUtils.logE("postData: " + postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return postData;
    }

    private static void postDataToPubsub(final int mode, final String postData, final boolean isTokenRefetched) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Credentials and topic are read when the task runs, not when it is queued, so a
                // repost after getPubsubInfo uses the refreshed values.
                String proId = projectId;
                String token = accessToken;
                String top;
                if (mode == PUBSUB_MODE_NORMAL) {
                    top = topic;
                } else {
                    top = errorTopic;
                }
                try {
                    XinydUtils.logE("====postDataToPubSub execute====");
                    // The xinyd.pubsub.url system property can replace the base URL, which must
                    // end with "/" because "v1/" is appended directly. Example: project p and
                    // topic t give .../v1/projects/p/topics/t:publish?access_token=...
                    String postUrl = System.getProperty("xinyd.pubsub.url", "https://pubsub.googleapis.com/") + "v1/projects/" + proId + "/topics/" + top + ":publish?access_token=" + token;
                    URL url = new URL(postUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 10 s to connect, 100 s to read the response.
                    conn.setConnectTimeout(10*1000);
                    conn.setReadTimeout(100*1000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    os.write(postData.getBytes("UTF-8"));
                    os.flush();
                    os.close();

                    InputStream is;
                    int resCode = conn.getResponseCode();
                    // 200 and any non-401 status both end the post cycle; only 401 keeps
                    // isPostingData true while a new token is fetched and the same payload is
                    // reposted, once: a 401 with the fetched token ends the cycle too.
                    if (resCode == 200) {
                        is = conn.getInputStream();
                        changeTempData(); // after successfully posting the event list, change the event lists
                    } else if (resCode == 401 && !isTokenRefetched) {
                        is = conn.getErrorStream();
                        handlePubsubInfo(mode, postData);
                    } else {
                        is = conn.getErrorStream();
                        changeTempData();
                    }
                    // The body of whichever stream was chosen is read so it can be logged or
                    // passed on as the failure report.
                    String result = XinydNetwork.readInputStream(is);
                    boolean isFailed = resCode != 200;
                    boolean isNeedRefresh = resCode == 401;
                    if (isFailed & !isNeedRefresh) { // report failures other than an expired token
                        // The report carries the topic and the full posted body to the platform's
                        // send_pub_msg action.
                        sendPubSubErrorToPlatform(result, top, postData);
                    }
                    XinydUtils.logE("post data result: " + result);
                } catch (Exception e) { // has error when post data
                    e.printStackTrace();
                    // Unlike a bad status, an exception clears the flag without swapping buffers,
                    // so the unsent eventList stays and is tried again on the next tick while
                    // tempEventList keeps its events.
                    isPostingData = false;
                    sendPubSubErrorToPlatform(e.getMessage(), top, postData);
                }
            }
        });
    }

    /**
     * isPostingData stays true during the refresh, so the timer cannot start a second send of this
     * batch before the repost finishes.
     */
    private static void handlePubsubInfo(final int mode, final String postData) {
        XinydUtils.logE("====handlePubsubInfo start====");
        getPubsubInfo(new XinydInterface.onGetPubsubInfoListener() {
            @Override
            public void onSuccessed() {
                postDataToPubsub(mode, postData, true);
            }

            @Override
            public void onFailed() {
                changeTempData();
            }
        });
    }

    /**
     * Runs on its own thread, not the pool. error_code 0 overwrites the same fields init sets,
     * then calls onSuccessed; any other code, a parse error or a network exception calls onFailed.
     */
    private static void getPubsubInfo(final XinydInterface.onGetPubsubInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = XinydNetwork.makeRequest(Constant.platformURL, new HashMap<String, String>(), "get_pubsub_info");
                    JSONObject jo = new JSONObject(result);
                    // A missing error_code reads as -1 and counts as failure.
                    int errorCode = jo.optInt("error_code", -1);
                    // the response carries the access token, so only the error code is logged
                    XinydUtils.logE("get_pubsub_info result: error_code " + errorCode);
                    if (errorCode == 0) {
                        topic = jo.optString("topic", "");
                        projectId = jo.optString("project_id", "");
                        accessToken = jo.optString("access_token", "");
                        errorTopic = jo.optString("error_topic", "");
                        long currTime = jo.optLong("curr_time", -1);
                        if (currTime != -1) {
                            calibrateTime = System.currentTimeMillis() - currTime;
                        }
                        if (listener != null) {
                            listener.onSuccessed();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        }).start();
    }

    /**
     * send error info to Platform
     *
     * @param errorInfo
     * @param uploadTopic
     * @param pubContent
     */
    private static void sendPubSubErrorToPlatform(final String errorInfo, final String uploadTopic, final String pubContent) {
        try {
            // The report runs once on its own thread; its result is only logged and nothing
            // resends it.
            new Thread(new Runnable() {
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("topic", uploadTopic);
                    params.put("msg", pubContent);
                    params.put("error_info", errorInfo);

                    String result = XinydNetwork.makeRequest(Constant.platformURL, params, "send_pub_msg");
                    XinydUtils.logE("send_pub_message result: " + result);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while a post is in flight: it replaces eventList with whatever was buffered in
     * tempEventList during the post, dropping the events just sent. It runs on 200, on non-401
     * failures, on a failed token refresh and on a 401 with the refreshed token, so events are not
     * kept for retry in those cases.
     */
    private static synchronized void changeTempData() {
        if (isPostingData) {
            try {
                eventList = new JSONArray();
                // Example: a batch of 5 sent while 2 events were logged leaves eventList holding
                // those 2; with nothing logged it is simply empty.
                if (tempEventList.length() > 0) {
                    for (int i=0; i<tempEventList.length(); i++) {
                        eventList.put(tempEventList.get(i));
                    }
                    tempEventList = new JSONArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the flag here, after the swap, lets the next tick send the new eventList.
            isPostingData = false;
        }
    }

    /**
     * With calibrateTime still 0 this is plain device time.
     */
    private static long calibrateLocalTime() {
        return System.currentTimeMillis() - calibrateTime;
    }

    public static void trackOnPause() {
        // Before init or the first logEvent there is nothing to flush, and the timer is left
        // running.
        if (eventList == null) {
            return;
        }
        // One send is attempted before cancelling, so pending events get a post on pause; it
        // returns early if a post is already running.
        sendGameDataToPubSub();
        // A cancelled Timer cannot be rescheduled, which is why trackOnResume builds a new one.
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void trackOnResume() {
        // Does nothing unless initBigDataTrack has run, since the existing postGameDataHandler is
        // reused; the timer found here is the one cancelled on pause.
        if (timer ==null || postGameDataHandler == null || timerTask ==null ) {
            return;
        }
        // This may run on any thread; messages still go to the Handler's main-thread Looper.
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                postGameDataHandler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 1*60*1000, 1*60*1000);
    }
}
