/*
 * Sets up the SDK's shared state and runs its startup and post-login work. initSDK picks server
 * URLs for a platform ID and fills the static Constant fields. It also reads a channel name from
 * the assets, restores the device ID and attribute language from internal or external storage, and
 * starts optional analytics libraries when their classes are present. getGamePackageInfomation
 * must follow initSDK: after an emulator check it posts device details to the platform URL on a
 * worker thread, stores the returned package settings and tracking opt-outs, then sets up
 * third-party libraries. afterLogin then settles pending orders, replays unfinished Google orders
 * and uploads stored notification feedback, with all results shared through static fields.
 */
package com.bravalio.platform.android.config;

import android.app.Activity;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.XinydAFTracking;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.database.GoogleOrderDBManager;
import com.bravalio.platform.android.database.NotificationFeedbackDBManager;
import com.bravalio.platform.android.database.ThirdPartyOrderDBManager;
import com.bravalio.platform.android.database.UserDBManager;
import com.bravalio.platform.android.emulator.checker.EmulatorChecker;
import com.bravalio.platform.android.firebase.Analytic;
import com.bravalio.platform.android.firebase.RemoteConfig;
import com.bravalio.platform.android.google.utils.XinydGooglePay;
import com.bravalio.platform.android.libSupporter.XinydLibSupporter;
import com.bravalio.platform.android.log.SDKLog;
import com.bravalio.platform.android.model.GoogleOrder;
import com.bravalio.platform.android.model.NotificationFeedback;
import com.bravalio.platform.android.notification.MyFirebaseMessagingService;
import com.bravalio.platform.android.pay.XinydPay;
import com.bravalio.platform.android.track.BigDataTrack;
import com.bravalio.platform.android.track.PubSubUtils;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every setup step writes its results into Constant or the static
 * tables and flags declared here rather than into an instance.
 */
public class XinydConfig {

    /**
     * Keyed by platform ID; each list holds candidate platform URLs in order, and initSDK takes
     * index 0 as the primary URL. initPlatformURLs replaces the whole list for an ID on every call
     * rather than merging into it.
     */
    public static final HashMap<Integer, ArrayList<String>> platformMap = new HashMap<Integer, ArrayList<String>>();
    /**
     * get returns null for an ID with no entry (for example 5), and initSDK then stores that null
     * in Constant.backupPlatformURL.
     */
    public static final SparseArray<String> backupPlatformURLs = new SparseArray<String>();
    static {
        backupPlatformURLs.put(1, "https://home-a.example/");//此为requestURL
        backupPlatformURLs.put(2, "https://test-home-b.example/");//此为requestURL
        backupPlatformURLs.put(3, "https://home-c.example/");//此为requestURL
        backupPlatformURLs.put(4, "https://test-home-b.example/");//此为requestURL
        backupPlatformURLs.put(9, "https://home-a.example/");//此为requestURL
        backupPlatformURLs.put(10, "https://test-home-b.example/");//此为requestURL
        backupPlatformURLs.put(18, "https://home-c.example/");//此为requestURL
        backupPlatformURLs.put(19, "https://home-c.example/");//此为requestURL
    }
    /**
     * Covers the same eight platform IDs as the backup table (1 to 4, 9, 10, 18 and 19); any other
     * ID yields null for Constant.payPlatformURL.
     */
    public static final SparseArray<String> payPlatformURLs = new SparseArray<String>();
    static {
        payPlatformURLs.put(1, "https://pay-d.example/");//此为requestURL
        payPlatformURLs.put(2, "https://pay-d.example/");//此为requestURL
        payPlatformURLs.put(3, "https://pay-a.example/");//此为requestURL
        payPlatformURLs.put(4, "https://pay-a.example/");//此为requestURL
        payPlatformURLs.put(18, "https://pay-e.example/");//此为requestURL
        payPlatformURLs.put(19, "https://pay-e.example/");//此为requestURL
        payPlatformURLs.put(9, "https://pay-f.example/");//此为requestURL
        payPlatformURLs.put(10, "https://pay-f.example/");//此为requestURL
    }


    /**
     * Set true only after a package-info response has been fully applied and false on every
     * failure path, so callers can tell a finished init apart from one that failed.
     */
    public static boolean isGetGamePackageInfoFinished = false;
    /**
     * Starts as true before any request has been made, so it reads as busy until the first
     * getGamePackageInfomation call ends in success or failure.
     */
    public static boolean isGetGamePackageInfoing = true;

    /**
     * Builds the ordered URL list for one platform ID. For any ID not listed, the default branch
     * stores an empty list, and the get(0) in initSDK then throws IndexOutOfBoundsException.
     */
    public static void initPlatformURLs(int platformID)
    {
        ArrayList<String> list = new ArrayList<String>();

        switch (platformID)
        {
            case 1:
            {//marketing
                list.add("https://home-d.example/");//此为requestURL
                list.add("https://home-d-orig.example/");
                break;
            }
            case 2:
            {//test
                list.add("https://test-center-d.example/");
                break;
            }
            case 3:
            {//marketing
                list.add("https://home-a.example/");
                break;
            }
            case 4:
            {//test
                list.add("https://test-home-a.example/");
                break;
            }
            case 9:
            {//marketing
                list.add("https://home-f.example/");
                list.add("https://home-f-orig.example/");
                list.add("https://home-f-bak.example/");
                break;
            }
            case 10:
            {//test
                list.add("https://test-home-f.example/");
                break;
            }
            case 18:
            {//marketing
                list.add("https://home-e.example/");
                break;
            }
            case 19:
            {//test
                list.add("https://test-home-e.example/");
                break;
            }
            default:
                break;
        }

        // Runs for every ID, including unknown ones, which is why platformMap.get in initSDK never
        // returns null after this call.
        platformMap.put(platformID, list);
    }

    /**
     * Order matters here: the URL tables are read first, and the system-property override comes
     * after them so that it wins over every table value. Constant.activity must be set before
     * getGamePackageInfomation is called, because that method returns early without it.
     */
    public static void initSDK(Activity activity, int gameID, String language, int platformID, String clientID, String clientSecret, boolean isDebugMode, String mode, String packageName, String resPackageName){
        initPlatformURLs(platformID);

        Constant.activity = activity;
        Constant.gameID = gameID;
        Constant.language = language;
        Constant.platformID = platformID;
        // Index 0 is the primary request URL, and the share URL starts as the same value.
        Constant.platformURL = platformMap.get(platformID).get(0);
        Constant.shareURL = Constant.platformURL;
        Constant.backupPlatformURL = backupPlatformURLs.get(platformID);
        Constant.payPlatformURL = payPlatformURLs.get(platformID);
        String urlSetting = System.getProperty("xinyd.platform.url");
        if (urlSetting != null) {
            // One server for platform, pay and backup. getNextPlatformURL looks an http:// URL up in its https:// form, which therefore closes the list.
            platformMap.put(platformID, new ArrayList<String>(urlSetting.startsWith("http://") ? Arrays.asList(urlSetting, urlSetting.replace("http://", "https://")) : Arrays.asList(urlSetting)));
            Constant.platformURL = Constant.shareURL = Constant.backupPlatformURL = Constant.payPlatformURL = urlSetting;
        }
        Constant.clientID = clientID;
        Constant.clientSecret = clientSecret;
        Constant.isDebugMode = isDebugMode;
        Constant.mode = mode;
        Constant.packageName = packageName;
        Constant.resPackageName = resPackageName;

        // log info
        XinydUtils.logE("gameID: " + gameID + ", language: " + language + ", platformID: " + platformID);
        XinydUtils.logE("clientID: " + clientID + ", debugMode: " + isDebugMode);
        XinydUtils.logE("displayMode: " + mode + ", packageName: " + packageName + ", resPackageName: " + resPackageName);

        // The channel is the first line of assets/channel.txt. If the file is missing, the
        // exception is caught and Constant.channel keeps whatever it held before, which is later
        // sent as the init request's channel.
        AssetManager assetManager = activity.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open("channel.txt")));
            Constant.channel = bf.readLine();
            bf.close();
        } catch (Exception e) {
            XinydUtils.logE("channel.txt is not found");
        }

        //初始化 appsflyer
        try {
            // Class.forName probes whether the library is on the classpath, so when it is absent
            // the call fails with ClassNotFoundException before any AppsFlyer method runs, and the
            // catch only logs it.
            Class.forName("com.appsflyer.AppsFlyerLib");
            AppsFlyerLib.getInstance().start(activity);
        } catch (Exception e) {
            XinydUtils.logE("no appsflyer sdk");
        }

        try {
            //if has firebase analytic sdk
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            // Reached only when the Firebase Analytics class loaded, following the same
            // probe-then-use pattern as the AppsFlyer block above.
            Analytic.initialize(activity);
        } catch (Exception e) {
            XinydUtils.logE("no firebase Analytic sdk");
        }



        String deviceID = "";
        String deviceIDPath = "";
        String deviceIDSDCardPath = "";
        String externalStoragePath = XinydFileUtils.getExternalStoragePath(false);
        // Without an external storage path the external copy is skipped entirely, and both lookups
        // below fall back to internal storage alone.
        if (externalStoragePath == null){
            deviceIDSDCardPath = null;
        } else {
            deviceIDSDCardPath = externalStoragePath + "/downloads/" + Constant.packageName + "/" + "device";
        }
        //get DeviceID from {internal storage}
        deviceIDPath = activity.getFilesDir().getAbsolutePath();
        // Internal storage is read first and external storage only as a fallback.
        // Constant.isFirstInstall is set only when both yield nothing, and that flag later selects
        // the sdk_flag value in the init request.
        deviceID = XinydDeviceID.getDeviceIDFromFile(deviceIDPath);
        if (!TextUtils.isEmpty(deviceID)){
            Constant.deviceID = deviceID;
        } else {
            //get DeviceID from {sdcard}
            if (deviceIDSDCardPath != null){
                deviceID = XinydDeviceID.getDeviceIDFromFile(deviceIDSDCardPath);
            }
            if (!TextUtils.isEmpty(deviceID)){
                Constant.deviceID = deviceID;
            } else {
                //if both {internal storage} and {sdcard} not has DeviceID, set empty.
                Constant.isFirstInstall = true;
                XinydDeviceID.setDeviceID("");
            }
        }

        String attributeLang = "";
        //get attribute_lang from {internal storage}
        attributeLang = XinydAttributeLanguage.getAttributeLanguageFromFile(deviceIDPath);
        if (!TextUtils.isEmpty(attributeLang)){
            Constant.attributeLang = attributeLang;
        } else {
            //get attribute_lang from {sdcard}
            if (deviceIDSDCardPath != null){
                attributeLang = XinydAttributeLanguage.getAttributeLanguageFromFile(deviceIDSDCardPath);
            }
            if (!TextUtils.isEmpty(attributeLang)){
                Constant.attributeLang = attributeLang;
            } else {
                //if both {internal storage} and {sdcard} not has attribute_lang, set empty.
                XinydAttributeLanguage.setAttributeLanguage("");
            }
        }

        // Remote config starts only when its class is present; any failure, missing class
        // included, is silently ignored.
        try {
            Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            RemoteConfig.init();
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Precondition: initSDK has run. When Constant.activity is null this returns on the caller's
     * thread without invoking the listener, so neither onSuccessed nor onFailed fires in that
     * case.
     */
    public static void getGamePackageInfomation(final XinydInterface.onGetGamePackageInfoListener listener){
        if (Constant.activity == null){
            XinydUtils.logE("SDK 初始化未完成，请先调用Xinyd.init()");
            return ;
        }

        // Set before the asynchronous work begins so that callers polling the flag see a request
        // in progress during the emulator check and the network call.
        isGetGamePackageInfoing = true;

        EmulatorChecker emulatorChecker = new EmulatorChecker();
        // The request is built only once the emulator check reports a CPU type, which is sent as
        // cpu_type; nothing else happens until that callback fires.
        emulatorChecker.checkEmulator(new EmulatorChecker.CheckResult() {
            @Override
            public void onReceive(final String cpu_type) {

                // The network call runs on a new thread, so both listener callbacks below fire on
                // that worker thread, not on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("package_name", Constant.packageName);
                        params.put("channel", Constant.channel);
                        // The value depends on Constant.isFirstInstall, which initSDK sets when no
                        // stored device ID was found.
                        params.put("sdk_flag", Constant.isFirstInstall ? "IFTFT" : "AIMT");

                        params.put("os_type", "android");
                        params.put("os_version", Build.VERSION.RELEASE);
                        params.put("sub_device_id",Settings.Secure.getString(Constant.activity.getContentResolver(),Settings.Secure.ANDROID_ID));
                        try {
                            Class.forName("com.appsflyer.AppsFlyerLib");
                            String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(Constant.activity);
                            params.put("appsflyer_id", TextUtils.isEmpty(appsFlyerUID) ? "" : appsFlyerUID);
                        } catch (Exception e) {
                            XinydUtils.logE("no appsflyer sdk");
                            params.put("appsflyer_id", "");
                        }

                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Constant.activity.getApplicationContext());
                            // On a null result or any exception, a fixed placeholder text is sent
                            // rather than leaving the key out, so the server always receives
                            // advertising_id.
                            params.put("advertising_id", adInfo == null ? "googleplay_services_not_available or IllegalStateException" : adInfo.getId());
                        } catch (Exception e){
                            params.put("advertising_id", "googleplay_services_not_available or IllegalStateException");
                        }
                        params.put("device_type", Build.BRAND + ":" + Build.MODEL);
                        params.put("system_lang", Locale.getDefault().toString());
                        int width = Constant.activity.getWindowManager().getDefaultDisplay().getWidth();
                        int height = Constant.activity.getWindowManager().getDefaultDisplay().getHeight();
                        // Orientation is normalized to short side first, so a 1080x1920 portrait
                        // display and a 1920x1080 landscape display both send "1080*1920".
                        params.put("device_resolution",Math.min(width, height) + "*" + Math.max(width, height));
                        params.put("cpu_type",cpu_type);
                        String resStr = "";

                        try {
                            resStr = XinydNetwork.makeRequest(Constant.platformURL, params, "init", true);

                            XinydUtils.logE("get game package info: " + resStr);
                            JSONObject resJson = new JSONObject(resStr);
                            // A missing error_code defaults to -1, which counts as failure. Any
                            // nonzero code shows the server's message, clears both progress flags
                            // and reports onFailed.
                            int error_code = resJson.optInt("error_code", -1);
                            String error_msg = resJson.optString("error_msg");

                            if (error_code != 0){
                                XinydToastUtil.showMessage(Constant.activity, error_msg);
                                isGetGamePackageInfoFinished = false;
                                isGetGamePackageInfoing = false;
                                if (listener != null){
                                    listener.onFailed();
                                }
                                return ;
                            }

                            //保存服务器返回的 device_id
                            String device_id = resJson.optString("device_id", "");
                            // A server-issued device ID replaces the stored one only when it is
                            // non-empty; otherwise the local value from initSDK stays.
                            if (!TextUtils.isEmpty(device_id)) {
                                XinydDeviceID.setDeviceID(device_id);
                            }

                            //保存服务器返回的 attribute_lang
                            String attribute_lang = resJson.optString("attribute_lang", "");
                            if (!TextUtils.isEmpty(attribute_lang)) {
                                XinydAttributeLanguage.setAttributeLanguage(attribute_lang);
                            }

                            // Both install flags default to false when the response omits them.
                            Constant.isNewInstall = resJson.optBoolean("is_new_install", false);
                            Constant.isReturnInstall = resJson.optBoolean("is_return_install", false);

                            JSONObject eventNoTrackJSON = resJson.optJSONObject("events_not_track");
                            // Fills the per-provider opt-out lists before initThirdParty runs, so
                            // tracking code such as checkOrders can consult them.
                            handleEventsNoTrackData(eventNoTrackJSON);

                            XinydEncrypt.setOriginKey(resJson.optString("origkey", ""));

                            // getJSONObject throws when package_info is absent, and the catch
                            // below reports failure. The device ID, language, flags and key saved
                            // above are not rolled back in that case.
                            JSONObject packageInfoData = resJson.getJSONObject("package_info");
                            Constant.fbAppID = packageInfoData.optString("fbAppId");
                            Constant.gameDomain = "https://" + packageInfoData.optString("game_domain") +"/";
                            Constant.base64EncodedPublicKey = packageInfoData.optString("base64EncodedPublicKey");
                            Constant.googlePaymentID = packageInfoData.optString("payment_id");
                            Constant.googlePaymentCurrency = packageInfoData.optString("currency_name");
                            Constant.googleSKU = packageInfoData.optString("third_product_id");
                            // Facebook purchase amounts are reported only when this field reads
                            // exactly "1"; checkOrders otherwise logs a zero amount.
                            Constant.isNeedFbPurchaseAmountTracking = packageInfoData.optString("isNeedFbPurchaseAmountTracking", "").equals("1");
                            Constant.miroendURL = packageInfoData.optString("micro_end_url", "");
                            Constant.microendSubVersion = packageInfoData.optString("sub_version_id", "");

                            //for line & twitter
                            Constant.lineChannelID = packageInfoData.optString("line_channel_id", "");
                            Constant.twitterAppKey = packageInfoData.optString("twitter_app_key", "");
                            Constant.twitterAppSecret = packageInfoData.optString("twitter_app_secret", "");

                            XinydLibSupporter.handlePackageInfoEvents(packageInfoData);

                            // Pub/Sub settings are optional, so BigDataTrack keeps its previous
                            // fields when the object is absent.
                            JSONObject pubsubInfo = packageInfoData.optJSONObject("pubsub_info");
                            if (pubsubInfo != null){
                                BigDataTrack.projectId = pubsubInfo.optString("project_id", "");
                                BigDataTrack.topic = pubsubInfo.optString("topic", "");
                                BigDataTrack.accessToken = pubsubInfo.optString("access_token", "");

                                PubSubUtils.init(pubsubInfo);
                            }

                            String target_ip = packageInfoData.optString("");
                            String keyword = packageInfoData.optString("game_api_keyword");
                            if (!TextUtils.isEmpty(target_ip)) {
                                XinydNetwork.testTargetAddressAvailable(target_ip, keyword);
                            }

                            // Third-party setup runs before the finished flag and onSuccessed, so
                            // a listener reacting to success sees those libraries already
                            // initialized.
                            initThirdParty();

                            isGetGamePackageInfoFinished = true;
                            isGetGamePackageInfoing = false;

                            if (listener != null) {
                                listener.onSuccessed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKLog.writeTOFile("get game package info Exception: " + e.getMessage(), SDKLog.LogLevel.LOG_LOGIN);
                            isGetGamePackageInfoFinished = false;
                            isGetGamePackageInfoing = false;
                            if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Runs on the init worker thread after the package info has been stored. The deferred app-link
     * fetch relies on Constant.fbAppID having been set moments earlier from that response.
     */
    private static void initThirdParty(){
        SDKLog.uploadLog();
        UserDBManager.mergeOldTable(Constant.activity);

        try {
            //初始化 fb sdk
            Class.forName("com.facebook.applinks.AppLinkData");
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();

            // The completion handler only logs the target URI; null link data or a null URI is
            // logged and otherwise ignored.
            AppLinkData.fetchDeferredAppLinkData(Constant.activity, Constant.fbAppID, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                    //process applink data
                    if (appLinkData != null){
                        Uri targetUri = appLinkData.getTargetUri();
                        if (targetUri == null){
                            XinydUtils.logE("appLinkData ----> target uri is null");
                            return;
                        }
                        XinydUtils.logE("appLinkData ----> deferred link data uri ----> " + targetUri.toString());
                    } else {
                        XinydUtils.logE("appLinkData ----> link data is null");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the Facebook try block, so it still runs when the Facebook classes are
        // missing or their setup throws.
        Analytic.updateAppInstanceId();
    }

    /**
     * checkOrders runs before compensateForOrders so that orders the server already confirms as
     * paid are deleted from the Google order table before the remaining ones are replayed.
     * checkOrders makes its network request on the calling thread.
     */
    public static void afterLogin(String pID) {
        XinydPay.initXinydPay(pID);

        // Relies on Constant.googleSKU, which is only set once getGamePackageInfomation has
        // succeeded.
        XinydGooglePay.queryGooglePriceCurrencyCode(Constant.googleSKU);

        checkOrders();

        compensateForOrders();

        sendNotificationStatistics();

        Analytic.logPlatformEvent();

        //report fcm-token to server
        MyFirebaseMessagingService.reportTokenInFile();

        XinydLibSupporter.handleAfterLoginEvents();
    }

    /**
     * Requires Constant.currentUser to be non-null. player_id is sent only for a non-empty role
     * ID, and the request runs on the calling thread with errors only printed.
     */
    public static void selectServer(int sid, String roleID){
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("server_internal_id", String.valueOf(sid));
        parameters.put("uid", Constant.currentUser.getUserID());
        if (!TextUtils.isEmpty(roleID)){
            parameters.put("player_id", roleID);
        }
        try {
            XinydNetwork.makeRequest(Constant.platformURL, parameters, "update_played_server");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Merges order numbers from the third-party and Google stores into one array, so an order
     * present in both is sent twice. It then applies the server's verdict for each order: paid
     * orders are tracked and deleted, and unpaid ones older than a day are dropped.
     */
    private static void checkOrders() {
        XinydUtils.logE("check order start");

        String res;

        try {
            JSONArray order_list = new JSONArray();
            ArrayList<String> deliverOrderList = ThirdPartyOrderDBManager.getAllOrders();
            for (String order:deliverOrderList) {
                order_list.put(order);
            }
            ArrayList<GoogleOrder> googleOrderList= GoogleOrderDBManager.getAllGoogleOrders(Constant.activity);
            for (GoogleOrder order:googleOrderList) {
                order_list.put(order.getOrderSn());
            }

            // With nothing pending, no request is made.
            if (order_list.length() == 0){
                return ;
            }

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("order_list", order_list.toString());
            res = XinydNetwork.makeRequest(Constant.platformURL, parameters, "check_order_status");

            XinydUtils.logE("check_order_status: " + res);

            JSONObject jsonObject = new JSONObject(res);
            // getJSONArray throws when order_check_res is missing, and the outer catch then
            // abandons the whole check with every order still stored.
            JSONArray orderResArray = jsonObject.getJSONArray("order_check_res");

            for (int i = 0; i < orderResArray.length(); i++) {
                JSONObject orderResObj = orderResArray.getJSONObject(i);
                String order_sn = orderResObj.optString("order_sn");
                int get_payment = orderResObj.optInt("get_payment", -1);
                // Any value other than 1, including a missing field that defaults to -1, takes the
                // unpaid branch.
                if (get_payment == 1){

                    // 记录用户付费信息
                    String pay_amount = orderResObj.optString("pay_amount");

                    //记录第三方信息
                    try {
                        Class.forName("com.appsflyer.AppsFlyerLib");
                        XinydAFTracking.purchaseTracking(pay_amount, order_sn);

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        // The thresholds are cumulative, and the same map is reused: 12.00 fires
                        // both events, with af_param_2 overwritten to "plus" for the second; 7.00
                        // fires only the small event; 3.00 fires neither. A non-numeric amount
                        // throws and is caught just below.
                        if (Double.parseDouble(pay_amount) >= 4.99){
                            eventValue.put("af_param_2", "small");
                            XinydAFTracking.tracking("af_purchase_small", eventValue);
                        }
                        if (Double.parseDouble(pay_amount) >= 9.99){
                            eventValue.put("af_param_2", "plus");
                            XinydAFTracking.tracking("af_purchase_plus", eventValue);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                        Bundle analyticBundle = new Bundle();
                        // The currency is fixed at USD here, whatever the Google payment currency
                        // is.
                        analyticBundle.putString("currency", "USD");
                        analyticBundle.putDouble("value", Double.valueOf(pay_amount));
                        analyticBundle.putString("order_sn", order_sn);
                        Analytic.logEvent("purchase", analyticBundle);
                        Analytic.logEvent("purchase_90days", analyticBundle);
                        if (Double.parseDouble(pay_amount) >= 4.99){
                            Analytic.logEvent("purchase_small", new Bundle());
                        }
                        if (Double.parseDouble(pay_amount) >= 9.99){
                            Analytic.logEvent("purchase_plus", new Bundle());
                        }
                    } catch (Exception e) {
                    }

                    try {
                        Class.forName("com.facebook.appevents.AppEventsLogger");
                        // Skipped when the server listed fb_purchase in its Facebook opt-outs. The
                        // amount is 0 unless isNeedFbPurchaseAmountTracking is set.
                        if (!Constant.fbEventsNoTrackList.contains("fb_purchase")) {
                            final BigDecimal purchaseAmount = BigDecimal.valueOf(Constant.isNeedFbPurchaseAmountTracking ? Double.valueOf(pay_amount) : 0d);
                            // The logger is created on the UI thread, and logPurchase then runs on
                            // a separate new thread.
                            Constant.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final AppEventsLogger fbAppEventsLogger = AppEventsLogger.newLogger(Constant.activity);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            fbAppEventsLogger.logPurchase(purchaseAmount, Currency.getInstance(Locale.US));
                                        }
                                    }.start();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each tracking block has its own catch, so the order is deleted even when
                    // every tracker fails. It is removed from both stores because its number may
                    // have come from either one.
                    ThirdPartyOrderDBManager.deleteOrder(order_sn);
                    GoogleOrderDBManager.deleteGoogleOrder(Constant.activity, order_sn);

                } else {
                    // create_time is read as seconds from a string. A missing value becomes 0, so
                    // the order counts as older than a day and is deleted; a non-numeric value
                    // throws to the outer catch, which stops processing of the remaining orders.
                    long createTime = Long.parseLong(orderResObj.optString("create_time", "0"));
                    // Divided by 1000 so that it matches the server's seconds; 86400 below is 24
                    // hours in seconds.
                    long nowTime = System.currentTimeMillis() / 1000;
                    //清除一天之前的订单
                    if (nowTime - createTime >= 86400){
                        ThirdPartyOrderDBManager.deleteOrder(order_sn);
                        GoogleOrderDBManager.deleteGoogleOrder(Constant.activity, order_sn);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two Class.forName probes abort the whole replay when Play Services classes are absent.
     * Otherwise each stored Google order with status 0, 1 or 2 is sent through XinydGooglePay.pay
     * again.
     */
    private static void compensateForOrders() {
        try {
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            Class.forName("com.google.android.gms.common.ConnectionResult");

            ArrayList<GoogleOrder> googleOrderList = GoogleOrderDBManager.getAllGoogleOrders(Constant.activity);

            for (GoogleOrder googleOrder:googleOrderList) {
                XinydUtils.logE("googleOrder: " + googleOrder.toString());
                // Only statuses 0 through 2 are replayed; any other value, negative or 3 and
                // above, is left in the table untouched.
                if (googleOrder.getOrderStatus() >= 0
                        && googleOrder.getOrderStatus() < 3) {
                    //继续找货
                    boolean isSubs = false;
                    try {
                        // The subscription flag is decided in three ways: an empty extra means not
                        // a subscription, the literal "subs" means a subscription, and anything
                        // else is parsed as JSON and its item_type compared with "subs". Malformed
                        // JSON falls back to false.
                        if (TextUtils.isEmpty(googleOrder.getExtra())){
                            isSubs = false;
                        } else {
                            if (googleOrder.getExtra().equals("subs")){
                                isSubs = true;
                            } else {
                                JSONObject jsonObject = new JSONObject(googleOrder.getExtra());
                                String item_type = jsonObject.optString("item_type", "");
                                isSubs = item_type.equals("subs");
                            }
                        }
                    } catch (Exception e){
                        isSubs = false;
                        e.printStackTrace();
                    }
                    XinydGooglePay.pay(Constant.activity, googleOrder.getSku(), googleOrder.getOrderSn(), isSubs, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every stored notification feedback record in one batch request. Before sending,
     * placeholder device and game IDs inside each payload are patched; the upload runs on a new
     * thread, and the records are removed only after a success reply.
     */
    private static void sendNotificationStatistics(){

        try {
            JSONArray batchArray = new JSONArray();

            ArrayList<NotificationFeedback> feedbackList = NotificationFeedbackDBManager.selectAllFeedback(Constant.activity);
            if (feedbackList.size() == 0){
                return;
            }

            for (int i = 0; i < feedbackList.size(); i++){

                NotificationFeedback feedback = feedbackList.get(i);

                JSONObject batchObj = new JSONObject();
                batchObj.put("type", feedback.getType());

                String body = feedback.getBody();
                try {
                    JSONObject bodyObj = new JSONObject(body);
                    JSONObject payloadObj = bodyObj.optJSONObject("payload");
                    // A body with no payload object makes payloadObj null, and the resulting
                    // exception is caught below, so that record is sent with its original body.
                    String device_id = payloadObj.optString("device_id", "no device id");
                    String game_id = payloadObj.optString("game_id", "no game id");

                    boolean isNeedUpdate = false;
                    // Only an empty device_id and a game_id of "-1" are replaced. Absent keys get
                    // default texts that match neither, so they are left as they are.
                    if ("".equals(device_id)){
                        isNeedUpdate = true;
                        payloadObj.put("device_id", Constant.deviceID);
                    }
                    if ("-1".equals(game_id)){
                        isNeedUpdate = true;
                        payloadObj.put("game_id", String.valueOf(Constant.gameID));
                    }

                    // The body is reserialized only when a field changed; otherwise the stored
                    // string is sent exactly as it was.
                    if (isNeedUpdate){
                        bodyObj.put("payload", payloadObj);
                        body = bodyObj.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                batchObj.put("body", body);

                batchArray.put(batchObj);
            }

            // Declared final so that the anonymous thread below can read it.
            final HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("batch", batchArray.toString());
            parameters.put("device_id", Constant.deviceID);
            parameters.put("game_id", String.valueOf(Constant.gameID));

            new Thread(){
                @Override
                public void run() {
                    try {
                        String res = XinydNetwork.makeRequest(Constant.platformURL, parameters, "batch_request");
                        XinydUtils.logE("sendFeedbackToWebsite res:" + res);
                        JSONObject resJSON = new JSONObject(res);
                        int error_code = resJSON.optInt("error_code", -1);
                        // deleteFeedback runs only on error_code 0. On any other reply or
                        // exception nothing here removes the records, so they are collected again
                        // on a later call.
                        if (error_code == 0){
                            NotificationFeedbackDBManager.deleteFeedback(Constant.activity);
                            XinydUtils.logE("send feedback to website success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取不需要追踪的第三方事件
     */
    private static void handleEventsNoTrackData(JSONObject eventNoTrackJSON){

        // Null when the init response had no events_not_track object; an empty object likewise
        // adds nothing.
        if (eventNoTrackJSON == null){
            return ;
        }

        if (eventNoTrackJSON.length() == 0){
            return ;
        }

        try {
            // optJSONArray gives null for an absent key, so each provider is read on its own.
            JSONArray afEvents = eventNoTrackJSON.optJSONArray("appsflyer");
            if (afEvents != null){
                handleEventsNoTrackData("appsflyer", afEvents);
            }
            JSONArray fbEvents = eventNoTrackJSON.optJSONArray("facebook");
            if (fbEvents != null){
                handleEventsNoTrackData("facebook", fbEvents);
            }
            JSONArray fireBaseEvents = eventNoTrackJSON.optJSONArray("firebase");
            if (fireBaseEvents != null){
                handleEventsNoTrackData("firebase", fireBaseEvents);
            }
            JSONArray adjustEvents = eventNoTrackJSON.optJSONArray("adjust");
            if (adjustEvents != null){
                handleEventsNoTrackData("adjust", adjustEvents);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each string in the array to the Constant list for the given provider; nothing here
     * clears earlier entries. A JSONException propagates to the caller's catch, which then skips
     * every provider after this one.
     */
    private static void handleEventsNoTrackData(String type, JSONArray eventNoTrackArray) throws Exception{

        if (eventNoTrackArray == null){
            return ;
        }
        if (eventNoTrackArray.length() == 0){
            return ;
        }
        // The provider name is matched inside the loop, and an unknown name adds nothing to any
        // list.
        for (int i = 0; i < eventNoTrackArray.length(); i++){
            if (type.equals("appsflyer")){
                Constant.afEventsNoTrackList.add(eventNoTrackArray.getString(i));
            }
            if (type.equals("facebook")){
                Constant.fbEventsNoTrackList.add(eventNoTrackArray.getString(i));
            }
            if (type.equals("firebase")){
                Constant.firebaseEventsNoTrackList.add(eventNoTrackArray.getString(i));
            }
            if (type.equals("adjust")){
                Constant.adjustEventsNoTrackList.add(eventNoTrackArray.getString(i));
            }
        }
    }

}
