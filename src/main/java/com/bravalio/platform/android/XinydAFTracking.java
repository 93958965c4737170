/*
 * Wraps the AppsFlyer SDK for this platform. initTracking registers a conversion listener whose
 * callbacks pass conversion data to the platform server and deep-link values to the game through
 * XinydAFUtils. The other public methods build event maps with fixed AppsFlyer keys, adding values
 * read from Constant such as deviceID, channel and currentUser, and all of them send through
 * trackEvent. trackEvent drops suppressed event names and logs the rest against Constant.activity.
 * The server upload waits on XinydConfig's game-package-info flags, so when it is sent depends on
 * that loading state.
 */
package com.bravalio.platform.android;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.login.model.XinydUser;
import com.bravalio.platform.android.utils.XinydAFUtils;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class XinydAFTracking {

    private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    /**
     * The four callbacks below run only after this registration, so the conversion upload and
     * deep-link handoff depend on this being called first.
     */
    public static void initTracking(Application app){
        XinydUtils.logD("=============initTracking==============");

        final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(final Map<String, Object> conversionData) {
                XinydUtils.logE("=============onConversionDataSuccess==============");
                // Returns at once, because the upload runs on its own thread or is dropped, so
                // logging and the deep-link check below are not delayed.
                updateAFDataToPlatform(conversionData);
                for (String attrName : conversionData.keySet()){
                    XinydUtils.logD(attrName + " = " + conversionData.get(attrName));
                }
                // A missing key gives null, which passes the cast and is then caught by isEmpty.
                String deepLinkValue = (String)conversionData.get("deep_link_value");
                if (!TextUtils.isEmpty(deepLinkValue)){
                    // On the conversion path, a stored AppsFlyer deep-link value suppresses the
                    // handoff. The handoff passes false here and true in onAppOpenAttribution,
                    // which has no such check.
                    if (!TextUtils.isEmpty(XinydFileUtils.getAppsFlyerDeeplinkValue()))
                        return;
                    XinydAFUtils.sendInviterInfoToGame(deepLinkValue, false);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                XinydUtils.logE("=============onConversionDataFail==============");
                XinydUtils.logD("error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                XinydUtils.logE("=============onAppOpenAttribution==============");
                for (String attrName : attributionData.keySet()){
                    XinydUtils.logD(attrName + " = " + attributionData.get(attrName));
                }
                String deepLinkValue = attributionData.get("deep_link_value");
                if (!TextUtils.isEmpty(deepLinkValue)){
                    // Any non-empty deep link from an app-open attribution is forwarded.
                    XinydAFUtils.sendInviterInfoToGame(deepLinkValue, true);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                XinydUtils.logE("=============onAttributionFailure==============");
                XinydUtils.logD("error onAttributionFailure : " + errorMessage);
            }
       };
       XinydUtils.logD("=============initTracking  init==============");
       AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, app.getApplicationContext());
    }
    /**
     * Sends the raw conversion map to the platform as JSON under "af_data" only once game package
     * info has loaded. If loading is still in progress, a helper thread sleeps in 500 ms steps while
     * it lasts, about 10 s at most, and then calls this method again; if neither flag is set, the
     * data is dropped.
     */
    private static void updateAFDataToPlatform(final Map<String, Object> conversionData){
        // Finished is checked first, so if both flags are set the upload goes out now.
        if (XinydConfig.isGetGamePackageInfoFinished){
            // Network work runs off the calling thread; any failure, including a JSON error, is
            // only printed, with no retry.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        String jsonData = new JSONObject(conversionData).toString();
                        params.put("af_data", jsonData);
                        String result = XinydNetwork.makeRequest(Constant.platformURL, params, "update_device_info");
                        XinydUtils.logE("update_device_info result: " + result);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        else if (XinydConfig.isGetGamePackageInfoing){
            new Thread(){
                public void run(){
                    int timeout = 0;
                    // The counter rises only when a sleep completes. The loop ends once the flag
                    // clears or the count reaches 21, which is 21 sleeps, about 10.5 s.
                    do {
                        try {
                            sleep(500);
                            timeout++;
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }while(XinydConfig.isGetGamePackageInfoing && timeout <= 20);
                    // The re-entry checks both flags again: finished uploads, still loading starts
                    // another wait, and neither drops the data. Waiting therefore repeats for as
                    // long as the loading flag stays set.
                    updateAFDataToPlatform(conversionData);
                }
            }.start();
        }
    }
    /**
     * With a null user, af_login is still sent with an empty map. device_id is added even when
     * empty, unlike in purchaseTracking.
     */
    public static void loginTracking(XinydUser user){
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            if(user != null)
            {
                eventValue.put("uid", user.getUserID());
                eventValue.put("device_id", Constant.deviceID);
            }
            trackEvent("af_login", eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void registerTracking(XinydUser user){
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            if(user != null)
            {
                eventValue.put("uid", user.getUserID());
                eventValue.put("device_id", Constant.deviceID);
            }
            trackEvent("af_complete_registration", eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * af_level is always 10, null parameters are left out, and af_param_10 is always the channel.
     * For example, ("a", null, null, null, "e") gives af_level=10, af_param_1=a, af_param_5=e and
     * af_param_10=channel.
     */
    public static void playerLevelTenTracking(String param1, String param2, String param3, String param4, String param5)
    {
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_level", 10);
            if(param1 != null)
            {
                eventValue.put("af_param_1", param1);
            }
            if(param2!= null)
            {
                eventValue.put("af_param_2", param2);
            }
            if(param3!= null)
            {
                eventValue.put("af_param_3", param3);
            }
            if(param4 != null)
            {
                eventValue.put("af_param_4", param4);
            }
            if(param5 != null)
            {
                eventValue.put("af_param_5", param5);
            }
            eventValue.put("af_param_10", Constant.channel);
            trackEvent("af_level_achieved", eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same parameter scheme as playerLevelTenTracking, without af_level.
     */
    public static void playerCompleteTutorial(String param1, String param2, String param3, String param4, String param5){
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            if(param1 != null)
            {
                eventValue.put("af_param_1", param1);
            }
            if(param2!= null)
            {
                eventValue.put("af_param_2", param2);
            }
            if(param3!= null)
            {
                eventValue.put("af_param_3", param3);
            }
            if(param4 != null)
            {
                eventValue.put("af_param_4", param4);
            }
            if(param5 != null)
            {
                eventValue.put("af_param_5", param5);
            }
            eventValue.put("af_param_10", Constant.channel);
            trackEvent("af_tutorial_completion", eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Revenue is sent as the given string with the currency fixed to USD. uid and device_id are
     * added only when non-empty.
     */
    public static void purchaseTracking(String revenue,String orderID)
    {
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue",revenue);
            eventValue.put("af_currency", "USD");
            eventValue.put("order_sn", orderID);
            if(Constant.currentUser != null && !TextUtils.isEmpty(Constant.currentUser.getUserID())){
                eventValue.put("uid", Constant.currentUser.getUserID());
            }
            if(!TextUtils.isEmpty(Constant.deviceID)){
                eventValue.put("device_id", Constant.deviceID);
            }
            trackEvent("af_purchase",eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void inviteTracking(String param1, String param2){
        try
        {
            Map<String, Object> eventValue = new HashMap<>();
            // Null parameters are stored as null values, since HashMap accepts them.
            eventValue.put("af_param_1", param1);
            eventValue.put("af_param_2", param2);
            eventValue.put("af_param_10", Constant.channel);
            trackEvent("af_invite", eventValue);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name sends nothing. uid and device_id are written into the caller's own map.
     * If that map is null and either value is present, the put throws, is caught, and no event is
     * sent.
     */
    public static void tracking(String eventName, Map<String, Object> eventValue){
        if (eventName == null || "".equals(eventName))
            return;
        XinydUtils.logE("af tracking eventName: " + eventName);
        try {
            if (Constant.currentUser != null && !TextUtils.isEmpty(Constant.currentUser.getUserID())) {
                eventValue.put("uid", Constant.currentUser.getUserID());
            }
            if (!TextUtils.isEmpty(Constant.deviceID)) {
                eventValue.put("device_id", Constant.deviceID);
            }
            trackEvent(eventName, eventValue);
            XinydUtils.logE(eventName + " tracking end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invalid or null JSON throws here; the exception is caught and nothing is sent.
     */
    public static void tracking(String eventName, String jsonString){
        try {
            Map<String, Object> eventValue = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // A non-empty "revenue" turns any call into af_purchase carrying only revenue, USD and
            // the channel; eventName and the other keys are ignored.
            if (!TextUtils.isEmpty(jsonObject.optString("revenue", ""))) {
                eventValue.put("af_revenue", jsonObject.optString("revenue", ""));
                eventValue.put("af_currency", "USD");
                eventValue.put("af_param_10", Constant.channel);
                trackEvent("af_purchase", eventValue);
            } else {
                // Each value, in keys() order, becomes af_param_1, af_param_2 and so on. For
                // example, {"lv":"5","srv":"s1"} gives af_param_1=5 and af_param_2=s1.
                Iterator<String> it = jsonObject.keys();
                int index = 1;
                while(it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    eventValue.put("af_param_" + index, value);
                    index++;
                }
                if (!TextUtils.isEmpty(Constant.channel)) {
                    eventValue.put("af_param_10", Constant.channel);
                }
                // Short names map to AppsFlyer's standard names, for example af_regist to
                // af_complete_registration; any other name is sent unchanged.
                switch (eventName) {
                    case "af_login":
                    {
                        trackEvent("af_login", eventValue);
                        break;
                    }
                    case "af_regist":
                    {
                        trackEvent("af_complete_registration", eventValue);
                        break;
                    }
                    case "af_level":
                    {
                        trackEvent("af_level_achieved", eventValue);
                        break;
                    }
                    case "af_tutorial":
                    {
                        trackEvent("af_tutorial_completion", eventValue);
                        break;
                    }
                    case "af_invite":
                    {
                        trackEvent("af_invite", eventValue);
                        break;
                    }
                    default:
                        XinydUtils.logE("af tracking ----> " + eventName);
                        trackEvent(eventName, eventValue);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every helper in this class ends here. The suppression list is checked against the final
     * name, so mapped events must be listed under names such as af_complete_registration.
     */
    public static void trackEvent(String eventName, Map<String, Object> eventValues){
        XinydUtils.logE("trackEvent ---> " + eventName);
        if (Constant.afEventsNoTrackList.contains(eventName)){
            return;
        }
        XinydUtils.logE("trackEvent11111111111111111trackEvent");
        // Constant.activity is passed as the context, so it must be set before events are logged.
        AppsFlyerLib.getInstance().logEvent(Constant.activity, eventName, eventValues);
    }

    /**
     * Passes the id straight to the AppsFlyer singleton.
     */
    public static void setAFCustomerUserID(String customerUserId){
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
    }
}
