/*
 * Buffers game events and publishes them in batches to a Google Cloud Pub/Sub topic. Events passed
 * to logEvnets collect in eventsArray. Every 60 seconds a Timer thread posts a message to a
 * Handler made on the UI thread, which flushes the batch, and trackOnPause flushes at once. While
 * a flush is in flight, isPostingData diverts new events into tempEventsArray, and changeTempData
 * then swaps them in as the next batch. logEvnets, sendGameDataToPubSub and changeTempData
 * synchronize on the class so appending and swapping do not interleave. Posts run on a
 * three-thread pool and, when Pub/Sub details are missing or rejected, fetch them from the
 * platform first.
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

public class BigDataTrack {

	/**
	 * Player whose events are sent. Flushes send nothing while it is empty.
	 */
	private static String mPlayerId = "";
    private static Timer timer;
    private static TimerTask timerTask;
    private static Handler postGameDataHandler;
    private static JSONArray eventsArray = new JSONArray();
    private static JSONArray tempEventsArray = new JSONArray();
    /**
     * True from the start of a flush until changeTempData or an error resets it; a flush while it
     * is set sends nothing.
     */
    private static boolean isPostingData;
    /**
     * Pub/Sub project, topic and token, filled in by getPubsubInfo. If any one is empty, the next
     * post fetches all three first.
     */
    public static String projectId = "";
    public static String topic = "";
    public static String accessToken = "";
    /**
     * Runs the HTTP posts off the calling thread.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * The player id is stored for the platform only when it is non-empty and new, but it is passed
     * to the attribution call even when empty.
     */
    public static void initBigDataTrack(final String playerId) {
        if(!TextUtils.isEmpty(playerId) && !playerId.equals(Constant.currentPlayerID)){
            Constant.currentPlayerID = playerId;
        }

        XinydAFTracking.setAFCustomerUserID(playerId);

        // Runs on the UI thread so that the Handler created here is bound to the main looper,
        // which makes timer-driven flushes run there too.
        Constant.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mPlayerId = playerId;
                // Both buffers are replaced, so events not yet sent for the previous player are
                // dropped.
                eventsArray = new JSONArray();
                tempEventsArray = new JSONArray();
                if (timer != null){
                    timer.cancel();
                }
                timer = new Timer();

                postGameDataHandler =  new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        sendGameDataToPubSub();
                    }
                };

                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        Message message = new Message();
                        postGameDataHandler.sendMessage(message);
                    }
                };

                // The first flush happens 60 seconds after start, then every 60 seconds. The
                // TimerTask only posts a message, so the flush itself runs off the timer thread.
                timer.schedule(timerTask, 60*1000, 60*1000);
            }
        });
    }

    public static synchronized void logEvnets(String events) {

        XinydUtils.logE("====logEvnets start, events====" + events);

        if(TextUtils.isEmpty(events))
            return;

        try {
            if (eventsArray == null) {
                eventsArray = new JSONArray();
            }

            if (tempEventsArray == null) {
                tempEventsArray = new JSONArray();
            }

            // Game 107 stores each call's string as one element. Other games expect a JSON array
            // of arrays and store each inner array, so [[1,2],[3]] adds two elements. A non-array
            // element throws, which keeps the elements already added and drops the rest.
            if(Constant.gameID == 107){

                if(isPostingData){
                    tempEventsArray.put(events);
                }else{
                    eventsArray.put(events);
                }
            }else{

                JSONArray jsonArray = new JSONArray(events);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray event = jsonArray.getJSONArray(i);

                    if (isPostingData) {
                        tempEventsArray.put(event);
                    } else {
                        eventsArray.put(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty content or no player id ends the flush here and leaves both buffers untouched.
     */
    public static void sendDataToPubSub(String content){

        XinydUtils.logE("====sendDataToPubSub start, content====" + content);

        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(mPlayerId)) {
            isPostingData = false;
            return;
        }

        String postData = handleData(content);
        postDataToPubSub(postData, false);
    }

    /**
     * Called by the Handler on the UI thread and by trackOnPause.
     */
    private static synchronized void sendGameDataToPubSub() {

        XinydUtils.logE("====sendGameDataToPubSub start====");

        // The batch of a flush still in flight is not sent again.
        if (isPostingData) {
            return;
        }
        // Set before the content is built, so events logged from this point go to tempEventsArray
        // and are not lost when the sent batch is cleared.
        isPostingData = true;
        String content = handleGameData();
        sendDataToPubSub(content);
    }

    private static void postDataToPubSub(final String postData, final boolean isTokenRefetched) {

        XinydUtils.logE("====postDataToPubSub start====");

        // Without complete Pub/Sub details, the post waits for getPubsubInfo, which then retries
        // it with isTokenRefetched set.
        if(TextUtils.isEmpty(projectId)
                || TextUtils.isEmpty(topic)
                || TextUtils.isEmpty(accessToken)){
            handlePubsubInfo(postData);
        }else{

            executorService.execute(new Runnable() {

                @Override
                public void run() {
                    try {

                        XinydUtils.logE("====postDataToPubSub execute====");

                        // The base URL can be overridden by the xinyd.pubsub.url system property.
                        // The token travels as a query parameter of the topic's publish call.
                        String postURL = System.getProperty("xinyd.pubsub.url", "https://pubsub.googleapis.com/") + "v1/projects/"+ BigDataTrack.projectId
                                +"/topics/" + BigDataTrack.topic + ":publish?access_token=" + BigDataTrack.accessToken;
                        URL url = new URL(postURL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10*1000);
                        conn.setReadTimeout(100 * 1000);
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.connect();

                        OutputStream out = new BufferedOutputStream(conn.getOutputStream());
                        out.write(postData.getBytes("utf-8"));
                        out.flush();
                        out.close();

                        // 读取数据
                        int responseCode = conn.getResponseCode();
                        InputStream inStream = null;
                        // A 200 response clears the sent batch and moves the waiting events into
                        // place.
                        if(responseCode == 200){
                            inStream = conn.getInputStream();
                            changeTempData();
                        }else if(responseCode == 401 && !isTokenRefetched){
                            inStream = conn.getErrorStream();
                            // On 401 the credentials are fetched again and the post is retried
                            // once; a 401 with the fetched token ends the flush as below.
                            handlePubsubInfo(postData);
                        }else{
                            // Other status codes, and a 401 with a token fetched for this post,
                            // also discard the batch, so those events are lost and not retried.
                            changeTempData();
                        }

                        String result = XinydNetwork.readInputStream(inStream);

                        XinydUtils.logE("post data result: " + result);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception clears the flag without calling changeTempData. eventsArray
                        // keeps the batch so the next flush sends it again, while events in
                        // tempEventsArray wait until a later flush ends through changeTempData.
                        isPostingData = false;
                    }
                }
            });
        }
    }

    /**
     * Fetches fresh Pub/Sub details on a new thread, then posts again marked as refetched. If
     * fetching fails, the batch is dropped through changeTempData.
     */
    private static void handlePubsubInfo(final String postData) {

        XinydUtils.logE("====handlePubsubInfo start====");

        getPubsubInfo(new XinydInterface.onGetPubsubInfoListener() {
            @Override
            public void onSuccessed() {
                postDataToPubSub(postData, true);
            }

            @Override
            public void onFailed() {
                changeTempData();
            }
        });
    }

    /**
     * Calls the platform's get_pubsub_info method. A zero error_code stores project_id, topic and
     * access_token before the listener runs, so the retried post reads the new values.
     */
    private static void getPubsubInfo(XinydInterface.onGetPubsubInfoListener listener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String result = XinydNetwork.makeRequest(Constant.platformURL, new HashMap(), "get_pubsub_info");

                    JSONObject resObj = new JSONObject(result);
                    int errorCode = resObj.optInt("error_code",-1);

                    // the response carries the access token, so only the error code is logged
                    XinydUtils.logE("get_pubsub_info result: " + errorCode);

                    if(errorCode != 0){
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }else{
                        projectId = resObj.optString("project_id");
                        topic = resObj.optString("topic");
                        accessToken = resObj.optString("access_token");
                        if (listener != null) {
                            listener.onSuccessed();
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
     * Builds the batch as {event_type, player_id, events}, with event_type 6 for game 107 and 1
     * otherwise. A null or empty buffer yields an empty string, which ends the flush.
     */
    private static String handleGameData() {

        if(eventsArray == null){
            return "";
        }

        if(eventsArray.length() == 0){
            return "";
        }

        String dataStr = "";

        try{
            JSONObject pubsubData = new JSONObject();
            if(Constant.gameID == 107){
                pubsubData.put("event_type", 6);
            }else{
                pubsubData.put("event_type", 1);
            }
            pubsubData.put("player_id", mPlayerId);

            pubsubData.put("events", eventsArray);
            // Serialized now, so the string is fixed even though the buffer object is swapped
            // later.
            dataStr = pubsubData.toString();
        }catch(Exception e){
            e.printStackTrace();
        }

        return dataStr;
    }

    /**
     * Base64-encodes the batch string without line breaks into one message's data field, e.g.
     * {messages:[{data:..., attributes:{eventid:...}}]}.
     */
    private static String handleData(String dataStr) {

        if(TextUtils.isEmpty(dataStr)){
            return "";
        }

        String postData = "";
        try{
            JSONObject jobjParams = new JSONObject();
            JSONArray jarrMessages = new JSONArray();

            JSONObject message = new JSONObject();
            XinydUtils.logE("dataStr: " + dataStr);
            // getBytes() here uses the platform default charset.
            byte[] encode = Base64.encode(dataStr.getBytes(),Base64.NO_WRAP);
            String dataBase64 = new String(encode);

            message.put("data",dataBase64);
            JSONObject attributes = new JSONObject();
            // A new random event id is made for each built body. A retry after 401 resends the
            // same body, so it carries the same id.
            attributes.put("eventid",UUID.randomUUID().toString());
            message.put("attributes",attributes);

            jarrMessages.put(message);
            jobjParams.put("messages",jarrMessages);
            XinydUtils.logE("postData: "+jobjParams.toString());
            postData = jobjParams.toString();
        }catch(Exception e){
            e.printStackTrace();
        }

        return postData;
    }

    /**
     * Ends a flush: the sent batch is discarded and the waiting events become the new batch. It
     * does nothing when no flush is marked, so a late call cannot drop current events.
     */
    private static synchronized void changeTempData(){
        if (isPostingData) {
            try {
                eventsArray = new JSONArray();
                if (tempEventsArray.length() > 0) {
                    for (int i = 0; i < tempEventsArray.length(); i++) {
                        eventsArray.put(tempEventsArray.get(i));
                    }
                    tempEventsArray = new JSONArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            isPostingData = false;
        }
    }

    /**
     * Flushes at once and stops the timer. timer and timerTask stay set, which lets trackOnResume
     * tell that tracking was started.
     */
    public static void trackOnPause(){
        XinydUtils.logE("=====Big data trackOnPause ======");
        sendGameDataToPubSub();
        if (timerTask != null){
        	timerTask.cancel();
        }
        if (timer != null){
        	timer.cancel();
        }
    }

    public static void trackOnResume(){
        XinydUtils.logE("=====Big data trackOnResume ======");
        // Reschedules only after initBigDataTrack has built the timer, handler and task. A
        // cancelled Timer cannot be reused, so a new one is made, which first fires 60 seconds
        // after resume.
        if(timer != null && postGameDataHandler != null && timerTask != null){
            if (timerTask != null){
            	timerTask.cancel();
            }
            if(timer != null){
            	timer.cancel();
            }

            timer = new Timer();

            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    postGameDataHandler.sendMessage(message);
                }
            };

            timer.schedule(timerTask, 60*1000, 60*1000);
        }
    }

}
