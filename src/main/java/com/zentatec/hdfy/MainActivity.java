/*
 * Hosts the Unity player inside a UnityPlayerWrapper and connects Unity-side calls to the Xinyd
 * SDK, tracking, file and permission helpers. Most public methods post their work to the UI thread
 * with runOnUiThread, call a Xinyd or utility API, and report each outcome by serialising a JSON
 * object tagged with an opCode and sending it through unityCallback to the SdkInterface object.
 * Most lifecycle callbacks call the matching Xinyd hook before the superclass method. showKeyboard
 * stores the pre-keyboard visible frame in originRect, which the layout listener installed in
 * onCreate reads to report keyboard height as opCode 6. Launch and new intents leave a pending
 * message in localIntentMsg, which popLocalIntentMsg hands out once.
 */
package com.zentatec.hdfy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.XinydAFTracking;
import com.bravalio.platform.android.XinydInterface;
import com.bravalio.platform.android.emulator.checker.EmulatorChecker;
import com.bravalio.platform.android.login.model.XinydUser;
import com.bravalio.platform.android.notification.NotificationUtils;
import com.bravalio.platform.android.notification.XinydNotification;
import com.bravalio.platform.android.ping.PingUtils;
import com.bravalio.platform.android.track.BigDataTrack;
import com.bravalio.platform.android.utils.XinydFileUtils;
import com.bravalio.platform.android.utils.XinydUtils;
import com.bravalio.utils.ApkUtils;
import com.bravalio.utils.CrashUtils;
import com.bravalio.utils.KeyboardProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the Unity activity so the inherited mUnityPlayer field stays in use; onCreate
 * replaces that field with a UnityPlayerWrapper, and each keyboard method below goes through the
 * typed mUnityPlayerWrapper reference rather than the base field.
 */
public class MainActivity extends UnityPlayerActivity {

     /**
      * Passed to Xinyd.init in onCreate and read nowhere else in this class.
      */
     private int gameID = 97;
     /**
      * Initial SDK language handed to Xinyd.init; setLanguage later forwards a new value straight
      * to the SDK without updating this field, and getLang reports the device locale instead.
      */
     private String language = "en_EN";
     /**
      * Included as platformID in every successful login reply (opCode 1), both in login() and in
      * loginSuccessCallback.
      */
     private int platformID = 61;

     private String clientID = "YOUR_CLIENT_ID";
     private String clientSecret = "YOUR_CLIENT_SECRET";
    /**
     * Points to the same object as mUnityPlayer once onCreate has run, kept with its concrete type
     * so the wrapper's keyboard methods can be called without a cast; it is null before onCreate
     * assigns it.
     */
    private UnityPlayerWrapper mUnityPlayerWrapper;
    private String packageName = "";


    private static int is_3_Platform = 1;

    private String debugString ="";

    /**
     * Pending message for Unity: getIntentData stores a deep-link ID here, onResume overwrites it
     * with a non-empty frontend_params extra, and popLocalIntentMsg returns it once and resets it
     * to an empty string.
     */
    private String localIntentMsg = "";

    /**
     * Counts forwarded Xinyd.afterLogin calls so afterAutoLogin lets only the first one through
     * for this activity instance.
     */
    private int afterLoginCallTimes = 0;

    private boolean isGetGamePackageInfoSuc = false;

    /**
     * Visible window frame recorded just before the keyboard is first shown. It stays null until a
     * showKeyboard call and is never cleared after that, so the pre-API-30 layout listener keeps
     * measuring against the last recorded frame.
     */
    private Rect originRect = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API 30 threshold matches the one in addKeyBoradListner: at 30 and above the keyboard
        // height comes from KeyboardProvider and the window is not adjusted, below 30 the window
        // resizes and the global-layout listener measures the visible frame.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir == null) {
            // 如果外部存储不可用，使用内部存储
            externalFilesDir = getFilesDir();
        }
        
        // 设置 breakpad 路径
        try {
            // The crash directory is Bundles/Android/__crash__ under whichever base directory was
            // chosen above; mkdirs creates any missing parents, and its boolean result is not
            // checked, so initbreakpad still receives this path if creation fails without
            // throwing.
            File breakpadPath = new File(externalFilesDir, "Bundles/Android/__crash__");
            if (!breakpadPath.exists()) {
                breakpadPath.mkdirs();
            }
            CrashUtils.initbreakpad(breakpadPath.getAbsolutePath());
        } catch (Exception e) {
            // 如果创建目录失败，使用相对路径
            CrashUtils.initbreakpad("__crash__");
        }

        // Create Unity Player Wrapper
        Log.w("UnityPlayerActivity", "Remove standard UnityPlayer");
        ((ViewGroup) mUnityPlayer.getParent()).removeView(mUnityPlayer);
        // The base activity's player view was detached just above because a view that already has
        // a parent cannot be added again. Assigning the wrapper to mUnityPlayer means later code
        // using that field reaches the wrapper, and setContentView makes it the activity's only
        // content.
        Log.w("UnityPlayerActivity", "Create UnityPlayerWrapper");
        mUnityPlayerWrapper = new UnityPlayerWrapper(this);
        mUnityPlayer = mUnityPlayerWrapper;
        Log.w("UnityPlayerActivity", "Setup UnityPlayerWrapper");
        setContentView(mUnityPlayer);
        // Giving the wrapper focus lets it receive key and text input events, which the keyboard
        // methods below depend on.
        mUnityPlayer.requestFocus();

        ApkUtils.init(UnityPlayer.currentActivity.getAssets()); // 初始化Android相关操作逻辑
        // Xinyd.init runs before every later Xinyd call in onCreate, including xinydOnCreate at
        // the end; the application package name is passed for both of the last two arguments. The
        // launch intent is parsed right after, so a deep-link ID is already in localIntentMsg when
        // Unity first polls popLocalIntentMsg.
        Xinyd.init(this, gameID, language, 9, clientID, clientSecret, true, "anonymous_only", this.getPackageName(), this.getPackageName());
        //设置游戏内是否使用推送消息功能，默认不接收
        setServerNotification(false);
        //处理intent
        getIntentData(getIntent());

        Xinyd.getGamePackageInfomation(new XinydInterface.onGetGamePackageInfoListener() {
            @Override
            public void onSuccessed() {
            }

            @Override
            public void onFailed() {
            }
        });

        initFbInvite();

        initTwitter();

        // onCreate already runs on the UI thread, so runOnUiThread executes this block immediately
        // instead of posting it, and the keyboard listener is installed before xinydOnCreate is
        // called.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                addKeyBoradListner();
            }
        });

        Xinyd.xinydOnCreate(savedInstanceState);
    }

    /**
     * Handles an intent delivered to the running activity. The intent is parsed first and then
     * stored with setIntent, because onResume, which follows, reads frontend_params through
     * getIntent and would otherwise still see the previous intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        getIntentData(intent);

        // The extra is only logged here; onResume moves it into localIntentMsg after setIntent
        // below has made this intent current.
        String message = null;
        try {
            message = intent.getStringExtra("frontend_params");
        } catch (Exception e) {
        }
        if (message != null && message.length() > 0) {
            Log.w("xydSDK", "onNewIntent has message: " + message);
        } else {
            Log.w("xydSDK", "onNewIntent null message");
        }

        setIntent(intent);

        // An SDK exception is caught and printed so onNewIntent still returns normally after
        // setIntent.
        try {
            Xinyd.xinydOnNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the wrapper once onCreate has run, since mUnityPlayer is reassigned there.
     */
    public UnityPlayer getPlayer() {
        return mUnityPlayer;
    }
    /**
     * Keyboard actions are posted with runOnUiThread so the wrapper's view work happens on the UI
     * thread even when the caller is on another thread.
     */
    public void hideKeyboard() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mUnityPlayerWrapper.hideKeyboard();
            }
        });
    }
    public void toggleKeyboard() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mUnityPlayerWrapper.toggleKeyboard();
            }
        });
    }

    /**
     * Logs the requested options, then on the UI thread records the current visible frame into
     * originRect only when no keyboard is showing, so repeated calls while it is up keep the frame
     * measured before it appeared. Example: the frame is 2340 tall before showing; recording again
     * with the keyboard up would store about 1500, and the listener would then compute 1500 - 1500
     * = 0 and report the keyboard as hidden.
     */
    public void showKeyboard(final int iType, final boolean bIsAutocorrection, final boolean bIsMultiLine, final boolean bIsSecure) {
        Log.w("keyboard","showKeyboard:" + iType + " auto:" + bIsAutocorrection + " multi:" + bIsMultiLine + " secure:" + bIsSecure);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(!mUnityPlayerWrapper.isKeyboardVisible()) {
                    originRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(originRect);
                }
                mUnityPlayerWrapper.showKeyboard(iType, bIsAutocorrection, bIsMultiLine, bIsSecure);
            }
        });
    }
    public void forceFinishComposing() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                mUnityPlayerWrapper.forceFinishComposing();
            }
        });
    }

    /**
     * Same originRect capture as the four-argument overload, then calls the wrapper's no-argument
     * showKeyboard.
     */
    public void showKeyboard() {
        Log.w("keyboard", "showKeyboard");
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(!mUnityPlayerWrapper.isKeyboardVisible()) {
                    originRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(originRect);
                }
                mUnityPlayerWrapper.showKeyboard();
            }
        });
    }
    /**
     * Unlike the other keyboard methods this reads the wrapper's state directly on the calling
     * thread without posting to the UI thread.
     */
    public boolean isKeyboardVisible()
    {
        return mUnityPlayerWrapper.isKeyboardVisible();
    }
    /**
     * Each lifecycle forward below calls the SDK inside try/catch before super, so an SDK
     * exception is printed and the superclass method still runs; Android throws
     * SuperNotCalledException when an override skips super.
     */
    @Override
    protected void onRestart() {
        try {
            Xinyd.xinydOnRestart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        try {
            Xinyd.xinydOnStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * After the SDK hook and super, reads frontend_params from the current intent (the one set in
     * onNewIntent, or the launch intent) and overwrites the extra with an empty string. A later
     * resume with the same intent, such as coming back from the background, then finds nothing and
     * leaves localIntentMsg untouched.
     */
    @Override
    protected void onResume() {
        try {
            Xinyd.xinydOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        Intent intent = getIntent();
        String message = null;
        try {
            message = intent.getStringExtra("frontend_params");
        } catch (Exception e) {
        }
        intent.putExtra("frontend_params","");
        // Only a non-empty value replaces localIntentMsg, so a deep-link ID stored earlier by
        // getIntentData survives when no frontend_params extra was sent; when both are present
        // this value wins, because it is read after getIntentData ran.
        if (message != null && message.length() > 0) {
            localIntentMsg = message;
            Log.w("xydSDK", "onResume has message: " + message);
        } else {
            Log.w("xydSDK", "onResume null message");
        }
        Log.w("xydSDK", "onResume");
    }


    @Override
    protected void onPause() {
        try {
            Xinyd.xinydOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            Xinyd.xinydOnStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            Xinyd.xinydOnDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes every activity result to the SDK before super; an SDK exception is printed and super
     * still runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Xinyd.xinydOnActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results reach the SDK before super. This forward is not wrapped in try/catch like
     * the others, so an exception from the SDK here propagates and super is not reached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Xinyd.xinydOnRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shared success path for the Facebook, Google, Line, Twitter and VK logins; it builds the
     * same opCode 1 reply that login() builds inline. Example: SID s1 and token t1 give
     * {"opCode":1,"sessionID":"s1","loginToken":"t1","platformID":61}. A JSONException would leave
     * only the keys put so far, and the reply is sent either way.
     */
    private void loginSuccessCallback(XinydUser xinydUser) {
        String sessionID = xinydUser.getUserSession().getSID();
        String token = xinydUser.getUserSession().getToken();
        Log.e("xydSDK", "sessionID is " + sessionID);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("opCode", 1);
            jobj.put("sessionID", sessionID);
            jobj.put("loginToken", token);
            jobj.put("platformID", platformID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        unityCallback(jobj.toString());
    }

    /**
     * Starts the SDK's own login on the UI thread. Success sends opCode 1 with session data.
     * Failure and cancel both send opCode 1 with isFailed 1 and show the same toast; only failure
     * adds errorCode and errorMsg, which is how Unity can tell the two apart.
     */
    public void login() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.login(new XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onSuccessed(XinydUser xinydUser) {
                        String sessionID = xinydUser.getUserSession().getSID();
                        String token = xinydUser.getUserSession().getToken();
                        Log.e("xydSDK", "sessionID is " + sessionID);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 1);
                            jobj.put("sessionID", sessionID);
                            jobj.put("loginToken", token);
                            jobj.put("platformID", platformID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        Log.e("xydSDK", "onFail");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 1);
                            jobj.put("isFailed", 1);
                            jobj.put("errorCode", errorCode);
                            jobj.put("errorMsg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                        
                        // The toast goes through runOnUiThread so it is shown on the UI thread
                        // whichever thread delivers this listener callback.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                        {
                            Toast.makeText(MainActivity.this, "Error: login onFail\n", Toast.LENGTH_SHORT).show();
                        }
                        });
                    }

                    @Override
                    public void onCanceled() {
                        Log.e("xydSDK", "onCanceled");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 1);
                            jobj.put("isFailed", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                        
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                        {
                            Toast.makeText(MainActivity.this, "Error: login onFail\n", Toast.LENGTH_SHORT).show();
                        }
                        });
                    }
                });
            }
        });
    }

    /**
     * isAutoLogin is not read; the counter alone limits Xinyd.afterLogin("third") to one call.
     * Example: the first call sees 0, forwards and sets the counter to 1; every later call sees 1
     * and does nothing. A recreated activity starts again at 0.
     */
    public void afterAutoLogin(boolean isAutoLogin) {
        if(afterLoginCallTimes <=  0) {
            Xinyd.afterLogin("third");
            afterLoginCallTimes++;
        }
    }

    /**
     * Facebook login reports only success to Unity, through loginSuccessCallback; failure and
     * cancel are just logged, so Unity receives no opCode 1 message for them.
     */
    public void fbLogin(){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.facebookLogin(new XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onSuccessed(XinydUser user)
                    {
                        loginSuccessCallback(user);

                    }
                    @Override
                    public void onFailed(int errorCode, String string)
                    {
                        Log.e("xydSDK", "onFailed");

                    }
                    @Override
                    public void onCanceled()
                    {
                        Log.e("xydSDK", "onCanceled");

                    }
                });
            }
        });
    }

    /**
     * Shares to Facebook on the UI thread, and each of the three outcomes answers with opCode 7:
     * errorCode 0 with isSuccess true, 1 on failure, 2 on cancel, echoing type as shareType. The
     * parameters are captured by the inner classes, which Java allows only because they are never
     * reassigned; assigning to any of them would stop this from compiling.
     */
    public void fbShare(boolean isToApp, String homePage, String title, String link, String msg, String img_link, String tag, String quote, String player_id, String type){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d("xydSDK","fbShare homePage:" + homePage + ", img_link:" + img_link + ", tag:" + tag);
                
                Xinyd.facebookShare(isToApp, homePage, title, link, msg, img_link, tag, quote, player_id, type, new XinydInterface.onThirdPartyShareListener() 
                {
                    @Override
                    public void onSuccessed()
                    {
                        Log.d("xydSDK","fbShare success");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 7);
                            jobj.put("isSuccess", true);
                            jobj.put("errorCode", 0);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onFailed()
                    {
                        Log.d("xydSDK","fbShare failed");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 7);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 1);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onCanceled()
                    {
                        Log.d("xydSDK","fbShare cancel");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 7);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 2);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }

    public void fbInviteFriends(String appLinkUrl, String previewImageUrl){
    }

    public void fbLoginToUpdateToke(){
    }

    /**
     * Video share answers with opCode 103, using the same 0, 1 and 2 codes as the Facebook share
     * plus errorCode 3 when the SDK reports the file missing. extra is passed first to the SDK and
     * echoed back as shareType.
     */
    public void shareVideoToFB(String videoURL,String quote, String extra) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.facebookVideoShare(extra, videoURL, quote, new XinydInterface.onVideoShareListener()
                {
                    @Override
                    public void onFileNotExist()
                    {
                        Log.d("xydSDK","shareVideoToFB onFileNotExist");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 103);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 3);
                            jobj.put("shareType", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onSuccessed()
                    {
                        Log.d("xydSDK","shareVideoToFB onSuccessed");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 103);
                            jobj.put("isSuccess", true);
                            jobj.put("errorCode", 0);
                            jobj.put("shareType", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onFailed()
                    {
                        Log.d("xydSDK","shareVideoToFB onFailed");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 103);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 1);
                            jobj.put("shareType", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onCanceled()
                    {
                        Log.d("xydSDK","shareVideoToFB onCanceled");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 103);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 2);
                            jobj.put("shareType", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }

    public void initGooglePlayGamesClient() {
    }
    /**
     * Same reporting as fbLogin: only success reaches Unity, as the shared opCode 1 reply; failure
     * and cancel are only logged.
     */
    public void googleLogin() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.googleLogin(new XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onSuccessed(XinydUser user) {
                        loginSuccessCallback(user);
                    }

                    @Override
                    public void onFailed(int errorCode, String string)
                    {

                        Log.e("xydSDK", "onFail");
                    }

                    @Override
                    public void onCanceled()
                    {
                        Log.e("xydSDK", "onCanceled");
                    }
                });
            }
        });
    }

    public void unlockGooglePlayGamesAchievement(String achievementID, int isActive) {
    }
    /**
     * Xinyd.pay receives mainPay, server, packageID, packageName, defaultPrice and channel, with
     * literal values in its other positions, and runs on the UI thread. This method sends nothing
     * back to Unity itself.
     */
    public void doVerticalPay(String channel, String mainPay, String server, String packageID, String packageName, String defaultPrice, boolean is_on, String extra) 
    {
        Log.d("xydSDK", "channel " + channel + " mainPay " + mainPay + " server " + server + " packageID " + packageID + " packageName " + packageName + " defaultPrice " + defaultPrice + " is_on" + is_on + " extra " + extra);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.pay(false, mainPay, server, packageID, packageName, defaultPrice, "", "", true, 0 , "", channel, "");
            }
        });
        
    }

    public void tempFunc(String mode) {

    }

    /**
     * Sends text to the translation web call, passing type and duringTime as strings and an empty
     * string in the sixth position, and answers with opCode 32. Each reply carries error, the
     * server's errorCode; success adds success true and data, failure adds errorMsg and msgID,
     * which echoes the requested text.
     */
    public void getTranslateFrontend(int type, String language, String text, String game, String role, int duringTime) 
    {
        XinydUtils.getTranslateFrontend(text, String.valueOf(type), language, game, role, "", String.valueOf(duringTime),
            new XinydInterface.onGetResultFromWeb() {
                @Override
                public void onResult(String s)
                {
                    try {
                        JSONObject responseJobj = new JSONObject(s);
                        // optInt returns 0 when errorCode is missing or not numeric, so a response
                        // without that field counts as success. Example: {"data":{"t":"hi"}}
                        // yields {"opCode":32,"error":0,"success":true,"data":"{\"t\":\"hi\"}"}.
                        int code = responseJobj.optInt("errorCode");
                        String codeMsg = responseJobj.optString("errorMsg");
                        JSONObject resultData = responseJobj.optJSONObject("data");
                        String reply;
                        boolean success;
                        if (code == 0)
                        {
                            success = true;
                        }
                        else
                        {
                            success = false;
                        }
                        JSONObject jobject = new JSONObject();
                        jobject.put("opCode", 32);
                        jobject.put("error", code);

                        if (success)
                        {
                            jobject.put("success", true);
                            // On success, data is sent as a JSON string nested in the reply, not
                            // as an object; a reply without data sends an empty string.
                            jobject.put("data", resultData == null ? "" : resultData.toString());
                            reply = jobject.toString();
                            Log.d("xydSDK", "getTranslateFrontend onSuccess: " + reply);
                        }
                        else
                        {
                            jobject.put("errorMsg", codeMsg);
                            jobject.put("msgID", text);
                            reply = jobject.toString();
                            Log.d("xydSDK", "getTranslateFrontend onFailed: " + reply);
                        }
                        unityCallback(reply);
                    }
                    catch (JSONException e)
                    {
                        // A response that is not valid JSON ends here with a log entry only, so
                        // Unity gets no opCode 32 reply for that request.
                        Log.e("xydSDK", "doTranslation onResult: " + e.getMessage());
                    }

                }
            });
    }

    /**
     * Line login follows fbLogin: success goes through loginSuccessCallback, failure and cancel
     * are logged only.
     */
    public void lineLogin() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.lineLogin(new  XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("xydSDK", "line Login onCanceled!");
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        Log.e("xydSDK", "line Login onFail!");
                    }

                    @Override
                    public void onSuccessed(XinydUser user) {
                        loginSuccessCallback(user);
                    }
                });
            }
        });
    }

    private void initFbInvite() {
    }

    /**
     * Twitter login follows the same pattern; no message reaches Unity unless the login succeeds.
     */
    public void twitterLogin() {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.twitterLogin(new  XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("xydSDK", "twitter Login onCanceled");
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        Log.e("xydSDK", "twitter Login onFail!");
                    }

                    @Override
                    public void onSuccessed(XinydUser user) {
                        loginSuccessCallback(user);
                    }
                });
            }
        });

    }

    /**
     * Replies with opCode 25 and the same 0, 1 and 2 error codes as fbShare. The SDK call takes
     * type first, while this method receives it last.
     */
    public void twitterShare( String title, String link, String description, String imgLink, String hashTags, String type){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d("xydSDK", "twitterShare msg:" + description + ", img:" + imgLink + ", tag:" + hashTags);

                Xinyd.twitterShare( type,title,link,description, imgLink, hashTags, new XinydInterface.onThirdPartyShareListener() {
                    @Override
                    public void onSuccessed()
                    {
                        Log.d("xydSDK","twitterShare success");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 25);
                            jobj.put("isSuccess", true);
                            jobj.put("errorCode", 0);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onFailed()
                    {
                        Log.d("xydSDK","twitterShare failed");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 25);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 1);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onCanceled()
                    {
                        Log.d("xydSDK","twitterShare cancel");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 25);
                            jobj.put("isSuccess", false);
                            jobj.put("errorCode", 2);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }
    private void initTwitter(){
    }

    /**
     * VK login follows the same pattern as the other third-party logins: only success is reported.
     */
    public void vkLogin(){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.VKLogin(new XinydInterface.onXinydLoginListener() {
                    @Override
                    public void onCanceled() {
                        Log.e("xydSDK", "vk Login onCanceled!");
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        Log.e("xydSDK", "vk Login onFail!");
                    }

                    @Override
                    public void onSuccessed(XinydUser user) {
                        loginSuccessCallback(user);
                    }
                });
            }
        });
    }

    /**
     * Replies with opCode 26 built by string concatenation rather than JSONObject, so type is
     * inserted unescaped and must not contain a double quote or backslash for Unity to receive
     * valid JSON. Example: type daily gives {"opCode":26, "isSuccess":true,"errorCode":0,
     * "shareType":"daily"}.
     */
    public void vkShare(String msg, String title, String link, String img_link, String type){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d("xydSDK", "vkShare msg:" + msg + ", img:" + img_link);
                Xinyd.vkShare( type,msg, title, link, img_link, new XinydInterface.onThirdPartyShareListener() {
                    @Override
                    public void onSuccessed()
                    {
                        Log.d("xydSDK","vkShare success");
                        String callback = "{\"opCode\":26, \"isSuccess\":true,\"errorCode\":0, \"shareType\":\""+type+"\"}";
                        unityCallback(callback);
                    }
                    @Override
                    public void onFailed()
                    {
                        Log.d("xydSDK","vkShare failed");
                        String callback = "{\"opCode\":26, \"isSuccess\":false,\"errorCode\":1, \"shareType\":\""+type+"\"}";
                        unityCallback(callback);
                    }
                    @Override
                    public void onCanceled()
                    {
                        Log.d("xydSDK","vkShare cancel");
                        String callback = "{\"opCode\":26, \"isSuccess\":false,\"errorCode\":2, \"shareType\":\""+type+"\"}";
                        unityCallback(callback);
                    }
                });
            }
        });
    }

    /**
     * Instagram share reports only success, as opCode 28 with extra echoed as shareType; failure
     * and cancel send nothing to Unity.
     */
    public void insShare(String img_link, String extra){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Log.d("xydSDK", "insShare img:" + img_link);
                Xinyd.instagramShare( extra,img_link, new XinydInterface.onThirdPartyShareListener() {
                    @Override
                    public void onSuccessed()
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 28);
                            jobj.put("isSuccess", true);
                            jobj.put("errorCode", 0);
                            jobj.put("shareType", extra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onFailed()
                    {
                    }
                    @Override
                    public void onCanceled()
                    {
                    }
                });
            }
        });
    }

    /**
     * Line share reports only success, as opCode 24 with type as shareType; redictUrl is passed to
     * the SDK as the last argument, and failure and cancel send nothing.
     */
    public void lineShare(String type, String title, String desc, String imgUrl, String redictUrl){
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.lineShare( type,title, desc, imgUrl,redictUrl, new XinydInterface.onThirdPartyShareListener() {
                    @Override
                    public void onSuccessed()
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 24);
                            jobj.put("isSuccess", true);
                            jobj.put("errorCode", 0);
                            jobj.put("shareType", type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                    @Override
                    public void onFailed()
                    {
                    }
                    @Override
                    public void onCanceled()
                    {
                    }
                });
            }
        });
    }


    //获取键盘高度
    public int getKeyboardHeight(){
        // Estimates the keyboard height on the calling thread: the decor height is scaled by the
        // visible frame's width over the decor width to get a full-screen height, then the visible
        // height is subtracted. Example: decor 1080x2340 and visible 1080x1500 give 2340*1080/1080
        // = 2340 and a result of 840. Before layout the width is 0, and the guard returns 0
        // instead of dividing by zero.
        Rect r = new Rect();
        View contentView = getWindow().getDecorView();
        contentView.getWindowVisibleDisplayFrame(r);
        if (contentView.getWidth() == 0) {
            return 0;
        }
        int screenHeight = contentView.getHeight() * r.width() / contentView.getWidth();
        return screenHeight - r.height();
    }

    //显示隐藏顶部bar
    public void changeTopBar(final int hide){
        // Only hide == 1 enters fullscreen; every other value, not just 0, leaves it. Entering
        // sets FLAG_FULLSCREEN through the attributes and then adds FLAG_LAYOUT_NO_LIMITS; leaving
        // clears the same two flags in the same order, all on the UI thread where window
        // attributes are changed.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(hide == 1){
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |=WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }else{
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attrs);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        });
    }

    /**
     * Installs one of two keyboard watchers by API level. Both send KeyboardVisiabilityChanged
     * ("true" when the height is above 0) and then an opCode 6 reply with keyboardHeight, the
     * remaining height and isKeyboardShown. It is called once from onCreate; a second call would
     * register another watcher and duplicate every message.
     */
    public void addKeyBoradListner() {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            KeyboardProvider keyboardHeightProvider = new KeyboardProvider(this);
            keyboardHeightProvider.init().setKeyboardHeightListener(new KeyboardProvider.KeyboardHeightListener() {
                @Override
                public void onKeyboardHeightChanged(int height) {
                    View decorView = getWindow().getDecorView();
                    // Negative heights from the provider are clamped to 0. Example: decor height
                    // 2340 and a reported 840 give {"opCode":6, "keyboardHeight":840,
                    // "height":1500, "isKeyboardShown":true}.
                    int keyboardHeight = Math.max(height, 0);
                    int screenHeight = decorView.getHeight() - keyboardHeight;
                    Log.e("xydSDK", "keyboardHeight:" + keyboardHeight);
                    UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardVisiabilityChanged", keyboardHeight > 0 ? "true" : "false");
                    String callbackString = "{\"opCode\":6, \"keyboardHeight\":" + keyboardHeight + ", \"height\":" + screenHeight + ", \"isKeyboardShown\":" + (keyboardHeight > 0) + "}";
                    unityCallback(callbackString);
                }
            });
        } else {
            final View decorView = getWindow().getDecorView();
            // Fires on every global layout pass of the decor view, not only on keyboard changes,
            // so Unity can receive identical opCode 6 values several times in a row.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    View contentView = getWindow().getDecorView();
                    contentView.getWindowVisibleDisplayFrame(r);
                    // Before the first layout the width is 0; returning early avoids a division by
                    // zero and sends nothing for that pass.
                    if (decorView.getWidth() == 0) {
                        return;
                    }
                    int screenHeight = decorView.getHeight() * r.width() / decorView.getWidth();
                    int keyboardHeight = screenHeight - r.height();
                    // height uses the scaled estimate and is computed before originRect can
                    // replace keyboardHeight below, so once originRect is set the two fields in
                    // the reply come from different measurements.
                    int height = decorView.getHeight() - keyboardHeight;
                    // 键盘弹出前记录的可见区域优先用于计算键盘高度
                    if (originRect != null) {
                        Log.e("xydSDK", "originRect:" + originRect.toString() + " localRect:" + r.toString());
                        // With a frame saved by showKeyboard, the height is the drop from that
                        // frame, clamped at 0. Example: originRect height 2340 and current 1500
                        // give 840; when the keyboard closes and the frame returns to 2340, this
                        // gives 0 and isKeyboardShown false.
                        keyboardHeight = Math.max(originRect.height() - r.height(), 0);
                    }
                    Log.e("xydSDK", "keyboardHeight:" + keyboardHeight + " isKeyboardShown:" + (keyboardHeight > 0));
                    UnityPlayer.UnitySendMessage("SdkInterface", "KeyboardVisiabilityChanged",keyboardHeight > 0 ? "true" : "false");
                    String callbackString = "{\"opCode\":6, \"keyboardHeight\":" + keyboardHeight + ", \"height\":" + height + ", \"isKeyboardShown\":" + (keyboardHeight > 0) + "}";
                    unityCallback(callbackString);
                }
            });
        }
}

    /**
     * Builds a simple alert on the UI thread with a single confirm button; its null listener means
     * a tap just dismisses the dialog, and nothing is reported back to Unity.
     */
    public void showDialog(String title, String message) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确认", null);
                builder.show();
            }
        });

    }

    public void showToast(String message) {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds a third-party account and answers with opCode 2. Success sends status 1 with bindData
     * parsed from the SDK string into a nested object; failure sends status 0 with errorCode,
     * errorMsg and info parsed the same way. Cancel is only logged.
     */
    public void tpBind(String type) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.tpBind(type, new XinydInterface.onTpBindListener()
                {
                    @Override
                    public void onSuccessed(String bindData)
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 2);
                            jobj.put("bindTp", type);
                            jobj.put("status", 1);
                            // If bindData is not valid JSON, this put throws and the reply is
                            // still sent, holding opCode, bindTp and status but no bindData.
                            jobj.put("bindData", new JSONObject(bindData));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("xydSDK", "bind tp " + type + " success: " + jobj.toString());
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onFailed(int error, String msg,String info)
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 2);
                            jobj.put("bindTp", type);
                            jobj.put("status", 0);
                            jobj.put("errorCode", error);
                            jobj.put("errorMsg", msg);
                            jobj.put("info", new JSONObject(info));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("xydSDK", "bind tp " + type + " onFailed: " + jobj.toString());
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onCanceled()
                    {
                        Log.e("xydSDK", "bind tp " + type + " onCanceled");
                    }
                });
            }
        });
        
    }

    /**
     * Unbinding answers with opCode 3 and unbindTp set to type: status 1 on success, status 0 plus
     * errorCode and errorMsg on failure.
     */
    public void tpUnbind(String type) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.tpUnBind(type, new XinydInterface.onTpUnBindListener()
                {
                    @Override
                    public void onSuccessed()
                    {
                        Log.e("xydSDK", "unbind tp " + type + " success");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 3);
                            jobj.put("unbindTp", type);
                            jobj.put("status", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onFailed(int error, String msg)
                    {
                        Log.e("xydSDK", "unbind tp " + type + " fail");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 3);
                            jobj.put("unbindTp", type);
                            jobj.put("status", 0);
                            jobj.put("errorCode", error);
                            jobj.put("errorMsg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }

    /**
     * Answers with opCode 4. On success bindTp is expected to be a JSON array string and is sent
     * as a real array; on failure an empty array is sent with isTimeOut 1 whatever the errorCode,
     * so both replies keep the same shape.
     */
    public void getBindTpType() 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.getCurrentUserBindInfo(new XinydInterface.onGetCurrentUserBindInfoListener()
                {
                    @Override
                    public void onSuccessed(String bindTp)
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 4);
                            // A string that is not a JSON array makes JSONArray throw, leaving
                            // only opCode in the reply that is still sent.
                            jobj.put("bindTpArray", new JSONArray(bindTp));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                        Log.e("xydSDK", "getBindTpType " + jobj.toString());
                    }

                    @Override
                    public void onFailed(int errorCode, String msg)
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 4);
                            jobj.put("bindTpArray", new JSONArray());
                            jobj.put("isTimeOut", 1);
                            jobj.put("errorCode", errorCode);
                            jobj.put("errorMsg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                        Log.e("XydSDK", "getCurrentUserBindedTpTypes error " + errorCode + " " + msg);
                    }
                });
            }
        });
    }

    /**
     * Reads the static value straight from Constant, with no SDK call.
     */
    public String getDeviceID() {
        return Constant.deviceID;
    }
    /**
     * Joins the default locale's language and country with an underscore: en and US give en_US,
     * while an empty country gives en_. This is independent of the language field passed to
     * Xinyd.init.
     */
    public String getLang() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return language + "_" + country;
    }

    /**
     * finish only schedules destruction and the process is killed right after, so onDestroy, and
     * the Xinyd.xinydOnDestroy call in it, may not run before the process ends.
     */
    public void quitGame() 
    {
        Log.e("xydSDK", "quit game");
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Main channel to Unity: sends args to the method BeCallFunc on the GameObject named
     * SdkInterface. Almost every reply built in this class passes through here.
     */
    public void unityCallback(String args) {
        UnityPlayer.UnitySendMessage("SdkInterface", "BeCallFunc", args);
    }
    /**
     * Second channel, BeCallFunc2; only getPingRes2 and upLoadGameLogFile2 use it, with the same
     * payloads as their counterparts that use unityCallback.
     */
    public void unityCallback2(String args) {
        UnityPlayer.UnitySendMessage("SdkInterface", "BeCallFunc2", args);
    }

    /**
     * Read-and-clear: the first call returns the pending message, for example {"ID":42} from a
     * deep link, and later calls return an empty string until getIntentData or onResume stores a
     * new one.
     */
    public String popLocalIntentMsg() {
        String msg = localIntentMsg;
        localIntentMsg = "";
        return msg;
    }
    public void reportMessage(String msg){
        Xinyd.reportMessageToBackupPlatform(msg);
    }
    /**
     * Pings a single target built as address:port (host and 443 give host:443) with the reporting
     * flag false; the completion listener is empty, so the ping result is not passed on.
     */
    public void reportMessageWithPingAddress(String msg, String address, String port){
        Xinyd.pingAddressAndReportMessage(msg, new String[]{address + ":" + port}, false, new XinydInterface.onReportPingResultListener() {
            @Override
            public void onComplete(JSONArray jArray) {

            }
        });
    }

    /**
     * onCreate calls this with false; a later call with true changes the setting passed to
     * XinydNotification.
     */
    public void setServerNotification(boolean value) {
        Log.d("xydSDK notify", "value "+ value);
        XinydNotification.shouldPushNotification(value);
    }

    /**
     * Opens the SDK gallery picker on the UI thread and answers with opCode 9: status 1 with the
     * clipped image path, or status 0 with reason failed or noSDCard.
     */
    public void pickupGallery() 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.pickupGalleryToClip(new int[]{126, 512}, new XinydInterface.onGetHeadIconListener()
                {
                    @Override
                    public void onComplete(String imagePath)
                    {
                        Log.d("xydSDK", "pickupGallery success " + imagePath);
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 9);
                            jobj.put("status", 1);
                            jobj.put("path", imagePath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onFailed()
                    {
                        Log.d("xydSDK", "pickupGallery failed");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 9);
                            jobj.put("status", 0);
                            jobj.put("reason", "failed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }

                    @Override
                    public void onNoSDCard()
                    {
                        Log.d("xydSDK", "pickupGallery onNoSDCard");
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 9);
                            jobj.put("status", 0);
                            jobj.put("reason", "noSDCard");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }

    /**
     * Unlike pickupGallery, this calls the SDK directly on the calling thread. It answers with
     * opCode 27: width, height and path on success, status 0 alone on failure; extra goes to the
     * SDK unchanged.
     */
    public void getImageFromAlbum(String extra) 
    {
        Xinyd.getImageFromAlbum(extra, new  XinydInterface.onSelectChatImageListener()
        {
            @Override
            public void onSuccess(int width, int height, String result)
            {
                Log.d("xydSDK", "getImageFromAlbum success, width: "+ width +", height: "+ height +", imagePath: " + result);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 27);
                    jobj.put("status", 1);
                    jobj.put("width", width);
                    jobj.put("height", height);
                    jobj.put("path", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed()
            {
                Log.d("xydSDK", "getImageFromAlbum failed");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 27);
                    jobj.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }
        });
    }

    public void clearAllNotify() {
        XinydNotification.clearAllNotify();
    }

    /**
     * Answers with opCode 10, passing an empty string as the SDK's second argument. info is parsed
     * into a nested object on both success and failure, so a non-JSON info leaves that key out;
     * cancel is only logged.
     */
    public void getTpUserGameInfo(String type) 
    {
        Xinyd.getTpUserGameInfo(type, "", new XinydInterface.onGetTpUserGameInfoListener() 
        {
            @Override
            public void onSuccessed(String info) 
            {
                Log.d("xydSDK", "getTpUserGameInfo onSuccess " + info);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 10);
                    jobj.put("status", 1);
                    jobj.put("info", new JSONObject(info));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed(int error, String msg,String info) 
            {
                Log.d("xydSDK", "getTpUserGameInfo onFailed " + info +"--" + error +"--" +msg);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 10);
                    jobj.put("status", 0);
                    jobj.put("errorCode", error);
                    jobj.put("errorMsg", msg);
                    jobj.put("info", new JSONObject(info));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onCanceled() 
            {
                Log.d("xydSDK", "getTpUserGameInfo onCanceled");
            }
        });
    }

    /**
     * Same reply shape as pickupGallery but with opCode 11, and the SDK is called on the calling
     * thread rather than posted.
     */
    public void takePhoto() 
    {
        Xinyd.takePhotoToClip(new int[]{126, 512}, new XinydInterface.onGetHeadIconListener() 
        {
            @Override
            public void onComplete(String result)
            {
                Log.d("xydSDK", "takePhoto onComplete " + result);
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 11);
                    jobj.put("status", 1);
                    jobj.put("path", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed()
            {
                Log.d("xydSDK", "takePhoto onFailed");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 11);
                    jobj.put("status", 0);
                    jobj.put("reason", "failed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onNoSDCard()
            {
                Log.d("xydSDK", "takePhoto onNoSDCard");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 11);
                    jobj.put("status", 0);
                    jobj.put("reason", "noSDCard");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }
        });
    }

    /**
     * Answers with opCode 16: status 1 when the helper screen finishes, status 0 on error. Jump
     * requests from it are ignored, and the log line after the call runs as soon as the open
     * request returns.
     */
    public void openHelperActivity(String url) 
    {
        Xinyd.openHelperActivity(url, new XinydInterface.onCloseHelperActivityListener()
        {
            @Override
            public void onFinished() {
                Log.d("xydSDK", "openHelperActivity onFinished");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 16);
                    jobj.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onError()
            {
                Log.d("xydSDK", "openHelperActivity onError");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 16);
                    jobj.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
            }

            @Override
            public void onJumpTo(String jumpPara) {
            }
        });
        Log.d("xydSDK", "openHelperActivity");
    }

    /**
     * Returns whatever XinydFileUtils gives for the key, unchanged, after logging it.
     */
    public String readSdcardFile(String key)
    {
        String res = XinydFileUtils.readSdcardFile(key);
        Log.d("xydSDK", "readSdcardFile: "+ res);
        return res;
    }

    /**
     * The value is passed before the key here, the reverse of this method's own parameter order.
     */
    public boolean writeSdcardFile(String key, String val)
    {
        boolean res = XinydFileUtils.writeSdcardFile(val, key);
        Log.d("xydSDK", "writeSdcardFile: "+ res);
        return res;
    }

    public boolean deleteSdcardFile(String key)
    {
        boolean res = XinydFileUtils.deleteSdcardFile(key);
        Log.d("xydSDK", "deleteSdcardFile: "+ res);
        return res;
    }

    /**
     * Turns parallel arrays into event parameters. Example:
     * {"key_name":["lv","vip"],"key_type":["number","boolean"],"key_value":[12,true]} gives
     * putInt("lv",12) and putBoolean("vip",true).
     */
    public void fbTracking(String tag, double tokenNum, String jsonParams){
        Log.d("xydSDK", "fbTracking: "+ tag +", params: "+ jsonParams);
        Bundle params = new Bundle();
        if(!TextUtils.isEmpty(jsonParams)){
            JSONArray key_nameArray;
            JSONArray key_typeArray;
            JSONArray key_valueArray;
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                key_nameArray = jsonObject.optJSONArray("key_name");
                key_typeArray = jsonObject.optJSONArray("key_type");
                key_valueArray = jsonObject.optJSONArray("key_value");
                if(key_nameArray != null && key_typeArray != null && key_valueArray != null){
                    // The loop length comes from key_name; shorter type or value arrays yield an
                    // empty string or defaults, and an unknown or missing type skips the entry.
                    // Numbers go through optInt, so 2.7 becomes 2 and a non-numeric value becomes
                    // 0.
                    for(int i = 0; i < key_nameArray.length(); i++) {
                        String key_name = key_nameArray.optString(i);
                        String key_type = key_typeArray.optString(i);
                        if(key_type.equals("number")){
                            int value = key_valueArray.optInt(i);
                            params.putInt(key_name, value);
                            Log.d("xydSDK", "fbTracking2: "+ key_name +", value: "+ value);
                        }else if(key_type.equals("string")){
                            String value = key_valueArray.optString(i);
                            params.putString(key_name, value);
                            Log.d("xydSDK", "fbTracking2: "+ key_name +", value: "+ value);
                        }else if(key_type.equals("boolean")){
                            boolean value = key_valueArray.optBoolean(i);
                            params.putBoolean(key_name, value);
                            Log.d("xydSDK", "fbTracking2: "+ key_name +", value: "+ value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when jsonParams was empty or failed to parse, with whatever entries were
        // collected, possibly none.
        Xinyd.fbTracking(tag, tokenNum, params);
    }

    public void tracking(String tag, String key){
        Xinyd.tracking(tag, key);
    }

    /**
     * Same parsing rules as fbTracking, but values go into a HashMap as boxed Integer, String or
     * Boolean for XinydAFTracking.
     */
    public void afTracking(String eventName, String eventValue){
        Log.d("xydSDK", "afTracking: "+ eventName +", params: "+ eventValue);
        HashMap<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(eventValue)){
            JSONArray key_nameArray;
            JSONArray key_typeArray;
            JSONArray key_valueArray;
            try {
                JSONObject jsonObject = new JSONObject(eventValue);
                key_nameArray = jsonObject.optJSONArray("key_name");
                key_typeArray = jsonObject.optJSONArray("key_type");
                key_valueArray = jsonObject.optJSONArray("key_value");
                if(key_nameArray != null && key_typeArray != null && key_valueArray != null){
                    for(int i = 0; i < key_nameArray.length(); i++) {
                        String key_name = key_nameArray.optString(i);
                        String key_type = key_typeArray.optString(i);
                        if(key_type.equals("number")){
                            int value = key_valueArray.optInt(i);
                            params.put(key_name, value);
                            Log.d("xydSDK", "afTracking2: "+ key_name +", value: "+ value);
                        }else if(key_type.equals("string")){
                            String value = key_valueArray.optString(i);
                            params.put(key_name, value);
                            Log.d("xydSDK", "afTracking2: "+ key_name +", value: "+ value);
                        }else if(key_type.equals("boolean")){
                            boolean value = key_valueArray.optBoolean(i);
                            params.put(key_name, value);
                            Log.d("xydSDK", "afTracking2: "+ key_name +", value: "+ value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        XinydAFTracking.tracking(eventName, params);
    }

    public void setLanguage(String lang){
        Xinyd.setLanguage(lang);
    }

    /**
     * Expects {"urls":[...]}; empty strings are logged but skipped, so {"urls":["a","","b"]} pings
     * a and b. Invalid JSON or a missing urls array leaves the list empty and the ping call still
     * runs. The result is sent as opCode 20 with the SDK's array under params.
     */
    public void getPingRes(String jsonString, boolean shouldReportResult){
        List<String> adderssArray = new ArrayList<>();
        JSONArray addressList;
        try {
            JSONObject jObj = new JSONObject(jsonString);
            addressList = jObj.optJSONArray("urls");
            if(addressList != null) {
                for (int i = 0; i < addressList.length(); i++) {
                    String adderss = addressList.optString(i);
                    if (!adderss.isEmpty()) {
                        adderssArray.add(adderss);
                    }
                    Log.d("xydSDK", "getPingRes param" + i + ": " + adderss);
                }
            }
            Log.d("xydSDK", "getPingRes inGame:" + shouldReportResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Xinyd.pingAddressAndReportMessage("", adderssArray.toArray(new String[0]), shouldReportResult, new XinydInterface.onReportPingResultListener() {
            @Override
            public void onComplete(JSONArray jsonArray) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 20);
                    jobj.put("status", 1);
                    jobj.put("params", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unityCallback(jobj.toString());
                Log.d("xydSDK", "getPingRes onComplete: "+ jobj.toString());
            }
        });
    }

    /**
     * Identical to getPingRes except that the reply goes through unityCallback2.
     */
    public void getPingRes2(String jsonString, boolean shouldReportResult){
        List<String> adderssArray = new ArrayList<>();
        JSONArray addressList;
        try {
            JSONObject jObj = new JSONObject(jsonString);
            addressList = jObj.optJSONArray("urls");
            if(addressList != null) {
                for (int i = 0; i < addressList.length(); i++) {
                    String adderss = addressList.optString(i);
                    if (!adderss.isEmpty()) {
                        adderssArray.add(adderss);
                    }
                    Log.d("xydSDK", "getPingRes2 param" + i + ": " + adderss);
                }
            }
            Log.d("xydSDK", "getPingRes2 inGame:" + shouldReportResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Xinyd.pingAddressAndReportMessage("", adderssArray.toArray(new String[0]), shouldReportResult, new XinydInterface.onReportPingResultListener() {
            @Override
            public void onComplete(JSONArray jsonArray) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 20);
                    jobj.put("status", 1);
                    jobj.put("params", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "getPingRes2 onComplete: "+ jobj.toString());
                unityCallback2(jobj.toString());
            }
        });
    }

    public void shutdownPingAction(){
        Log.d("xydSDK", "shutdownPingAction" );
        PingUtils.shutdownPingAction();
    }

    /**
     * Answers with opCode 21, echoing playerId and logPath; the failure reply adds the SDK's
     * reason under res.
     */
    public void upLoadGameLogFile(String playerId, String logPath) 
    {
        Xinyd.uploadGameLogFile(playerId, logPath, new XinydInterface.onUploadGameLogFileListener() {
            @Override
            public void onSuccess() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 21);
                    jobj.put("status", 1);
                    jobj.put("playerID", playerId);
                    jobj.put("logPath", logPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "upLoadGameLogFile onSuccess: "+ jobj.toString());
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed(String reason) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 21);
                    jobj.put("status", 1);
                    jobj.put("res", reason);
                    jobj.put("playerID", playerId);
                    jobj.put("logPath", logPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "upLoadGameLogFile onFailed: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
        });
    }

    /**
     * Same as upLoadGameLogFile but replies through unityCallback2.
     */
    public void upLoadGameLogFile2(String playerId, String logPath) 
    {
        Xinyd.uploadGameLogFile(playerId, logPath, new XinydInterface.onUploadGameLogFileListener() {
            @Override
            public void onSuccess() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 21);
                    jobj.put("status", 1);
                    jobj.put("playerID", playerId);
                    jobj.put("logPath", logPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "upLoadGameLogFile2 onSuccess: "+ jobj.toString());
                unityCallback2(jobj.toString());
            }

            @Override
            public void onFailed(String reason) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 21);
                    jobj.put("status", 1);
                    jobj.put("res", reason);
                    jobj.put("playerID", playerId);
                    jobj.put("logPath", logPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "upLoadGameLogFile2 onFailed: "+ jobj.toString());
                unityCallback2(jobj.toString());
            }
        });
    }

    /**
     * Parses {"permissions":[...]} the way getPingRes parses urls, dropping empty names, then
     * answers with opCode 22 echoing requestCode. checkRes is 0 from onHasPermission, 1 from
     * onNotRequest, 2 from onRefusedOnce and 3 from onNoTips.
     */
    public void checkPermission(final int requestCode, String jsonString){
        List<String> permissions = new ArrayList<>();
        JSONArray permissionArray;
        try {
            JSONObject jObj = new JSONObject(jsonString);
            permissionArray = jObj.optJSONArray("permissions");
            if(permissionArray != null) {
                for (int i = 0; i < permissionArray.length(); i++) {
                    String permission = permissionArray.optString(i);
                    if (!permission.isEmpty()) {
                        permissions.add(permission);
                    }
                    Log.d("xydSDK", "checkPermission requestCode:" + requestCode + ", permission" + i + ": " + permission);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xinyd.checkPermissions(permissions.toArray(new String[0]), new XinydInterface.onCheckPermissionListener() {
            @Override
            public void onHasPermission() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 22);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("checkRes", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "checkPermission onHasPermission: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
            @Override
            public void onNotRequest() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 22);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("checkRes", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "checkPermission onNotRequest: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
            @Override
            public void onRefusedOnce() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 22);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("checkRes", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "checkPermission onRefusedOnce: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
            @Override
            public void onNoTips() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 22);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("checkRes", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "checkPermission onNoTips: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
        });
    }

    /**
     * Same parsing as checkPermission; answers with opCode 23 echoing requestCode, with requestRes
     * 0 on success or the SDK's errorType on failure, and status 1 in both replies.
     */
    public void requestPermission(final int requestCode, String jsonString){
        List<String> permissions = new ArrayList<>();
        JSONArray permissionArray;
        try {
            JSONObject jObj = new JSONObject(jsonString);
            permissionArray = jObj.optJSONArray("permissions");
            if(permissionArray != null) {
                for (int i = 0; i < permissionArray.length(); i++) {
                    String permission = permissionArray.optString(i);
                    if (!permission.isEmpty()) {
                        permissions.add(permission);
                    }
                    Log.d("xydSDK", "requestPermission requestCode:" + requestCode + ", permission" + i + ": " + permission);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Xinyd.reqeustPermissions(permissions.toArray(new String[0]), new XinydInterface.onRequestPermissionListener() {
            @Override
            public void onSuccessed() {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 23);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("requestRes", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "requestPermission onSuccess: "+ jobj.toString());
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed(int errorType) {// 获取权限失败
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 23);
                    jobj.put("status", 1);
                    jobj.put("requestCode", requestCode);
                    jobj.put("requestRes", errorType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "requestPermission onFailed: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
        });
    }

    /**
     * Only jump requests reach Unity, as opCode 101 with jsonInfo parsed into params; a non-JSON
     * jsonInfo leaves params out. Closing the forum is only logged.
     */
    public void openForum(String config,String jsonParams)
    {
        Xinyd.openMafiaForumActivity(
                config,jsonParams, new XinydInterface.onCloseMafiaForumActivityListener() {
                    @Override
                    public void onClosed()
                    {
                        Log.d("xydSDK", "forum onClose");
                    }

                    @Override
                    public void onJumpTo(String jsonInfo)
                    {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 101);
                            jobj.put("status", 1);
                            jobj.put("params", new JSONObject(jsonInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("xydSDK", "forum onJumpTo: "+ jobj.toString());
                        unityCallback(jobj.toString());
                    }
                }
        );
    }
    
    /**
     * Answers with opCode 104, echoing downloadUrl, with status 1 on success and 0 on failure.
     */
    public void downloadImageToAlbum(String downloadUrl) 
    {
        Xinyd.copyImageToAlbum(downloadUrl, new XinydInterface.onSaveImageToAlbumListener() {
            @Override
            public void onSuccess()
            {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 104);
                    jobj.put("status", 1);
                    jobj.put("url", downloadUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "downloadImageToAlbum: "+ jobj.toString());
                unityCallback(jobj.toString());
            }

            @Override
            public void onFailed()
            {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("opCode", 104);
                    jobj.put("status", 0);
                    jobj.put("url", downloadUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("xydSDK", "downloadImageToAlbum: "+ jobj.toString());
                unityCallback(jobj.toString());
            }
        });
    }
    
    /**
     * Passes packId, extra and channel to the SDK in that order plus an empty fourth argument, on
     * the UI thread; nothing is reported to Unity from here.
     */
    public void buySubscribe(final String channel, final String packId, final String extra){
        Log.d("xydSDK", "buySubsribe: channel "+ channel +" server "+ packId +" packageID "+ extra);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            Xinyd.buySubscription(packId,extra,channel,"");
            }
        });
    }
    /**
     * Returns the device API level, for example 30 on Android 11.
     */
    public int androidOSVersion(){
        return Build.VERSION.SDK_INT;
    }


    /**
     * Only ACTION_VIEW intents with a data URI are read. Example: a URI ending in ?ID=42 stores
     * {"ID":42} in localIntentMsg; other intents leave it unchanged.
     */
    private void getIntentData(Intent intent)
    {
        String action = intent.getAction();
        if(Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent.getData();
            if (uri != null) {
                try
                {
                    String id = uri.getQueryParameter("ID");
                    JSONObject jObj = new JSONObject();
                    // parseInt throws for a missing or non-numeric ID such as ?ID=abc; the catch
                    // leaves localIntentMsg as it was.
                    jObj.put("ID", Integer.parseInt(id));
                    localIntentMsg = jObj.toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isPad (){
        return XinydUtils.isTablet(this);
    }

    /**
     * The numeric player ID is converted to its decimal string before the tracker is set up;
     * logEvent and postEvent below pass their message through unchanged.
     */
    public void trackStart(int playerId)
    {
        BigDataTrack.initBigDataTrack(String.valueOf(playerId));
    }
    public void logEvent(String msg){
        BigDataTrack.logEvnets(msg);
    }
    public void postEvent(String msg){
        BigDataTrack.sendDataToPubSub(msg);
    }
    /**
     * Runs the check on the calling thread and answers with opCode 29 and the checker's result
     * string as-is; an exception while building the reply is only logged.
     */
    public void checkEmulator() 
    {
        EmulatorChecker checker = new EmulatorChecker();
        checker.checkEmulator(new EmulatorChecker.CheckResult() {
            @Override
            public void onReceive(String result)
            {
                try
                {
                    JSONObject jobj = new JSONObject();
                    jobj.put("opCode", 29);
                    jobj.put("status", 1);
                    jobj.put("result", result);
                    String report = jobj.toString();
                    Log.d("xydSDK", "checkEmulator: "+ report);
                    unityCallback(report);
                }
                catch (Exception e)
                {
                    Log.e("xydSDK", "checkEmulator: "+ e.getMessage());
                }
            }
        });
    }

    /**
     * Answers with opCode 34, echoing mail and isSubscribed. Unlike tpBind, bindData is sent as a
     * raw string under bind_data, not parsed; cancel is reported as status 0 with errorCode -1 and
     * errorMsg cancel.
     */
    public void bindEmail(String mail, String isSubscribed, String verificationCode, String game_server, String character_id, String character_lv) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.bindEmail(mail, isSubscribed, verificationCode, game_server, character_id, character_lv, new XinydInterface.onTpBindListener()
                {
                    @Override
                    public void onSuccessed(String bindData)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 34);
                            jobj.put("status", 1);
                            jobj.put("mail", mail);
                            jobj.put("isSubscribed", isSubscribed);
                            jobj.put("bind_data", bindData);
                            String report = jobj.toString();
                            Log.d("xydSDK", "bindEmail: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "bindEmail: "+ e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode,String errorMsg,String info)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 34);
                            jobj.put("status", 0);
                            jobj.put("mail", mail);
                            jobj.put("isSubscribed", isSubscribed);
                            jobj.put("errorCode", errorCode);
                            jobj.put("errorMsg", errorMsg);
                            String report = jobj.toString();
                            Log.d("xydSDK", "bindEmail: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "bindEmail: "+ e.getMessage());
                        }
                    }

                    @Override
                    public void onCanceled()
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 34);
                            jobj.put("status", 0);
                            jobj.put("mail", mail);
                            jobj.put("isSubscribed", isSubscribed);
                            jobj.put("errorCode", -1);
                            jobj.put("errorMsg", "cancel");
                            String report = jobj.toString();
                            Log.d("xydSDK", "bindEmail: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "bindEmail: "+ e.getMessage());
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Answers with opCode 35, echoing mail and isSubscribed, with status 1 or 0; the failure reply
     * carries no error code or message.
     */
    public void updateEmailSubscription(String mail, String isSubscribed) 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
               Xinyd.updateEmailSubscription(mail, isSubscribed, new XinydInterface.onUpdateTpDataListener()
                {
                    @Override
                    public void onSuccessed()
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 35);
                            jobj.put("status", 1);
                            jobj.put("mail", mail);
                            jobj.put("isSubscribed", isSubscribed);
                            String report = jobj.toString();
                            Log.d("xydSDK", "updateEmailSubscription: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "bindEmail: "+ e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 35);
                            jobj.put("status", 0);
                            jobj.put("mail", mail);
                            jobj.put("isSubscribed", isSubscribed);
                            String report = jobj.toString();
                            Log.d("xydSDK", "updateEmailSubscription: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "bindEmail: "+ e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Answers with opCode 36: width, height, image path and video URL on success, status 0 and the
     * SDK error code on failure.
     */
    public void uploadVideo() 
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.uploadVideo(new XinydInterface.onUploadVideoListener()
                {
                    @Override
                    public void onSuccess(int width, int height, String imgpath, String videourl)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 36);
                            jobj.put("status", 1);
                            jobj.put("width", width);
                            jobj.put("height", height);
                            jobj.put("imgpath", imgpath);
                            jobj.put("url", videourl);
                            String report = jobj.toString();
                            Log.d("xydSDK", "uploadVideo: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "uploadVideo: "+ e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int error)
                    {
                        try
                        {
                            JSONObject jobj = new JSONObject();
                            jobj.put("opCode", 36);
                            jobj.put("status", 0);
                            jobj.put("errorCode", error);
                            String report = jobj.toString();
                            Log.d("xydSDK", "uploadVideo: "+ report);
                            unityCallback(report);
                        }
                        catch (Exception e)
                        {
                            Log.e("xydSDK", "uploadVideo: "+ e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Both this and startVibrator pass their argument straight to the SDK on the UI thread and
     * report nothing back.
     */
    public void playVideo(String videoUrl)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.playVideo(videoUrl);
            }
        });
    }
    public void startVibrator(int duration)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Xinyd.startSingleVibrator(duration);
            }
        });
    }
    public void queryRefillGiftbags(String jsonParams)
    {
        Log.d("xydSDK", "queryRefillGiftbags: ");
    }
    public void createRefillOrder(String mainPay,String productId,String extra)
    {
        Log.d("xydSDK", "createRefillOrder: ");
    }

    /**
     * Both notification helpers delegate to NotificationUtils without touching the SDK setting set
     * by setServerNotification.
     */
    public boolean isNotificationEnabled() {
        return NotificationUtils.isNotificationEnabled();
    }

    public void jumpToAppSettings() {
        NotificationUtils.jumpToAppSettings();
    }

    /**
     * Hands type and params to the SDK on the UI thread; no result is reported to Unity.
     */
    public void shareTextToOtherApp(String type, String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Xinyd.shareTextToOtherApp(type,params);
            }
        });
    }

    /**
     * Answers with opCode 102, holding the SDK's result string under params as-is rather than
     * parsed, so Unity receives it as a nested string.
     */
    public void getInviterInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Xinyd.getInviterInfo(new XinydInterface.onGetInviterInfoListener() {
                    @Override
                    public void onSuccessed(String result) {
                        JSONObject jobj = new JSONObject();
                        try {
                            jobj.put("opCode", 102);
                            jobj.put("status", 1);
                            jobj.put("params", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("xydSDK", "getInviterInfo: " + jobj.toString());
                        unityCallback(jobj.toString());
                    }
                });
            }
        });
    }
}
