/*
 * Gives the host game one static surface for the SDK: activity lifecycle hooks, account login and
 * third-party binding, sharing, payment, logging, media pickers and small device utilities, most
 * of them forwarded unchanged to a helper class. The methods share static state in Constant, above
 * all Constant.activity for UI work and Constant.currentUser, whose user id the binding, email and
 * subscription calls read. Login has two stages: thirdPartySignIn gets the third party's data on
 * the UI thread, then platformLogin or requestAsThirdParty sends it through requestPlatform, which
 * turns the platform's error_code into onSuccessed or onFailed. The host forwards its activity
 * callbacks to the xinydOn* methods, and that is how sign-in results, notification taps and
 * permission answers reach the helpers.
 */
package com.bravalio.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.bravalio.platform.android.config.XinydConfig;
import com.bravalio.platform.android.config.XinydMessages;
import com.bravalio.platform.android.config.XinydNetwork;
import com.bravalio.platform.android.config.XinydPermission;
import com.bravalio.platform.android.config.XinydRequestCode;
import com.bravalio.platform.android.database.UserDBManager;
import com.bravalio.platform.android.facebook.FacebookHelper;
import com.bravalio.platform.android.firebase.Analytic;
import com.bravalio.platform.android.forum.MafiaForumActivity;
import com.bravalio.platform.android.google.utils.GoogleLoginHelper;
import com.bravalio.platform.android.google.utils.XinydGooglePay;
import com.bravalio.platform.android.headicon.LocalPictureHelper;
import com.bravalio.platform.android.helpcenter.GameHelpCenterActivity;
import com.bravalio.platform.android.login.XinydShareUtils;
import com.bravalio.platform.android.login.model.XinydUser;
import com.bravalio.platform.android.notification.XinydNotification;
import com.bravalio.platform.android.ping.PingUtils;
import com.bravalio.platform.android.track.BigDataTrack;
import com.bravalio.platform.android.track.PubSubUtils;
import com.bravalio.platform.android.utils.XinydAFUtils;
import com.bravalio.platform.android.utils.XinydToastUtil;
import com.bravalio.platform.android.utils.XinydUtils;
import com.bravalio.platform.android.vibrator.VibratorUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's single entry point into the SDK. Every method hands its work to the SDK class that
 * does it; platform account calls run on a worker thread and report to their listener on the UI
 * thread.
 */
public class Xinyd {

    /****************************init & lifecycle******************************/

    /**
     * Must be the first Xinyd call. AppsFlyer's conversion listener is registered before
     * XinydConfig.initSDK starts AppsFlyer.
     */
    public static void init(Activity activity, int gameID, String language, int platformID, String clientID, String clientSecret, boolean isDebugMode, String mode, String packageName, String resPackageName) {
        // The class lookup is a presence probe. Without the AppsFlyer library it throws
        // ClassNotFoundException, which is caught, so attribution tracking is skipped while the
        // rest of init still runs.
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            XinydAFTracking.initTracking(activity.getApplication());
        } catch (Exception e) {
            XinydUtils.logE("no appsflyer sdk");
        }
        // Runs whether or not the AppsFlyer probe succeeded. Google sign-in is prepared only after
        // the SDK configuration has been set up.
        XinydConfig.initSDK(activity, gameID, language, platformID, clientID, clientSecret, isDebugMode, mode, packageName, resPackageName);
        GoogleLoginHelper.initGoogleSignIn(activity);
    }

    /**
     * Pure pass-through. While this info is loading, XinydConfig.isGetGamePackageInfoing holds
     * back every requestPlatform call for up to 10 s.
     */
    public static void getGamePackageInfomation(XinydInterface.onGetGamePackageInfoListener listener) {
        XinydConfig.getGamePackageInfomation(listener);
    }

    /**
     * Called last in the host's onCreate, so the Facebook share dialog is bound to an activity
     * whose content is set up. A launch from a notification tap is reported once, not again on a
     * re-creation.
     */
    public static void xinydOnCreate(Bundle savedInstanceState) {
        // Facebook is initialised on every onCreate, including re-creations. Only the notification
        // report depends on the saved state.
        FacebookHelper.initFacebookSDK();
        if (savedInstanceState == null) {
            reportNotificationClick(Constant.activity.getIntent());
        }
    }

    /**
     * The browser sign-in returns here as <packageName>://...?id=&name=&email=.
     */
    public static void xinydOnNewIntent(Intent intent) {
        // All three checks must hold: the browser sign-in flag is set, the intent carries a URI,
        // and its scheme equals the package name. Any other new intent, such as a notification
        // tap, passes by and is only checked for notification extras below.
        if (GoogleLoginHelper.isBrowerLogin && intent.getData() != null
                && Constant.packageName.equals(intent.getData().getScheme())) {
            // The flag is cleared before the reply is handled, so a later intent with the same
            // scheme is not read as a second sign-in reply.
            GoogleLoginHelper.isBrowerLogin = false;
            GoogleLoginHelper.onNewIntent(intent);
        }
        // Runs for every new intent, because a notification tap on an already running activity
        // arrives here and not in onCreate.
        reportNotificationClick(intent);
    }

    /**
     * Back from the background, possibly from the app settings page opened by jumpToAppSettings:
     * the notification switch is reported again with the app instance id.
     */
    public static void xinydOnRestart() {
        // Before the package info has loaded there is no app instance id to pair with the report,
        // so an early restart does nothing.
        if (XinydConfig.isGetGamePackageInfoFinished) {
            Analytic.updateAppInstanceId();
        }
    }

    public static void xinydOnStart(Activity activity) {
        GoogleLoginHelper.googleSignInOnStart(activity);
    }

    public static void xinydOnResume() {
        // Both trackers are told of the resume together; xinydOnPause mirrors this pair.
        BigDataTrack.trackOnResume();
        PubSubUtils.trackOnResume();
    }

    public static void xinydOnPause() {
        BigDataTrack.trackOnPause();
        PubSubUtils.trackOnPause();
    }

    public static void xinydOnStop() {
        // Stops a looping vibration when the activity leaves the screen. The one-shot vibration
        // from startSingleVibrator is left to run out.
        VibratorUtils.cancelLoopVibrator();
    }

    public static void xinydOnDestroy() {
        // Ping work is shut down and any loading dialog is dismissed, so neither outlives the
        // activity that owns it.
        PingUtils.shutdownPingAction();
        XinydUtils.hideLoadingDialog();
    }

    /**
     * Only the Google sign-in request goes to GoogleLoginHelper.
     */
    public static void xinydOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook, share and picture helpers each get every result, in this order. Only the
        // Google helper is called selectively, by request code.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XinydRequestCode.REQUEST_CODE_GOOGLE_SIGN_IN) {
            GoogleLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        XinydShareUtils.onActivityResult(requestCode, resultCode, data);
        LocalPictureHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The grant results go to XinydPermission, which answers the listeners given to
     * reqeustPermissions.
     */
    public static void xinydOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XinydPermission.xinydOnRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * A notification tap opens the host with the extras set in XinydNotification.pushNotification;
     * it is sent like the receive event (action 1) with action 2.
     */
    private static void reportNotificationClick(Intent intent) {
        // The xinyd_notification_count extra marks an intent opened from a notification. It is
        // removed after the report, so seeing the same Intent object again (getIntent on the next
        // onCreate, or a repeated onNewIntent) sends no second click.
        if (intent != null && intent.hasExtra("xinyd_notification_count")) {
            String noticeId = intent.getStringExtra("notice_id");
            // Action code 2 marks a click. push_id and frontend_params are passed as they are and
            // may be null when absent.
            XinydNotification.sendNotificationToPubSub(intent.getStringExtra("push_id"), noticeId, 2, intent.getStringExtra("frontend_params"));
            XinydNotification.reportNotification(noticeId, "click");
            intent.removeExtra("xinyd_notification_count");
        }
    }

    /****************************login******************************/

    /**
     * Only the guest mode is known: the account is keyed by the device id of the envelope.
     */
    public static void login(XinydInterface.onXinydLoginListener listener) {
        // The mode must equal "anonymous_only" exactly (the check is case-sensitive). Any other
        // mode, including a null Constant.mode, fails at once with -1 and makes no network call.
        if (!"anonymous_only".equals(Constant.mode)) {
            listener.onFailed(-1, XinydUtils.getMessage("no_login_mode"));
            return;
        }
        // The third-party data is empty, so the stored user gets "" as its third-party id and
        // name, and login_type is the only added parameter.
        platformLogin("anonymous", new HashMap<String, String>(), listener);
    }

    /**
     * Each of these wrappers passes the short type string that thirdPartySignIn switches on, so
     * "fb" here matches what tpTypeOf makes of "facebook".
     */
    public static void facebookLogin(XinydInterface.onXinydLoginListener listener) {
        thirdPartyLogin("fb", listener);
    }

    public static void googleLogin(XinydInterface.onXinydLoginListener listener) {
        thirdPartyLogin("google", listener);
    }

    public static void lineLogin(XinydInterface.onXinydLoginListener listener) {
        thirdPartyLogin("line", listener);
    }

    public static void twitterLogin(XinydInterface.onXinydLoginListener listener) {
        thirdPartyLogin("twitter", listener);
    }

    public static void VKLogin(XinydInterface.onXinydLoginListener listener) {
        thirdPartyLogin("vk", listener);
    }

    /**
     * Runs on a worker thread, since XinydConfig.afterLogin checks orders over the network.
     */
    public static void afterLogin(final String pID) {
        // Starts a fresh thread on each call. The outcome of XinydConfig.afterLogin is not
        // reported back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XinydConfig.afterLogin(pID);
            }
        }).start();
    }

    private static void thirdPartyLogin(final String tpType, final XinydInterface.onXinydLoginListener listener) {
        // On a successful sign-in the third-party type also becomes the platform's login_type, and
        // the tpData map goes unchanged into platformLogin.
        thirdPartySignIn(tpType, new XinydInterface.onThirdPartyLoginListener() {
            @Override
            public void onSuccessed(HashMap<String, String> tpData) {
                platformLogin(tpType, tpData, listener);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                listener.onFailed(errorCode, errorMessage);
            }

            @Override
            public void onCanceled() {
                listener.onCanceled();
            }
        });
    }

    /**
     * fb and google use their SDKs; line, twitter and vk sign in through the platform's page in the
     * browser, as Google does without Play services.
     */
    private static void thirdPartySignIn(final String tpType, final XinydInterface.onThirdPartyLoginListener listener) {
        // The switch runs on the UI thread, because the sign-in helpers open dialogs or other
        // activities. An unknown type also fails there with -1 and the type in the message.
        Constant.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (tpType) {
                    case "fb":
                        FacebookHelper.login(listener);
                        break;
                    case "google":
                        GoogleLoginHelper.login(listener);
                        break;
                    case "line":
                    case "twitter":
                    case "vk":
                        GoogleLoginHelper.browserLogin(tpType, listener);
                        break;
                    default:
                        listener.onFailed(-1, "unknown third party type: " + tpType);
                        break;
                }
            }
        });
    }

    /**
     * The session comes back as the QQW* cookies, which XinydNetwork writes into
     * Constant.currentUser's session; so a fresh user is current during the request, and the
     * earlier one is restored when the login fails.
     */
    private static void platformLogin(final String loginType, final HashMap<String, String> tpData, final XinydInterface.onXinydLoginListener listener) {
        // The current user is replaced by an empty one before the request is sent, so the session
        // cookies from the reply land on the new user; previousUser is kept so a failure can put
        // it back.
        final XinydUser previousUser = Constant.currentUser;
        final XinydUser user = new XinydUser();
        // The caller's map is copied, not changed. login_type is put last, so it overrides any key
        // of that name that came from the third party.
        HashMap<String, String> params = new HashMap<String, String>(tpData);
        params.put("login_type", loginType);
        Constant.currentUser = user;
        requestPlatform("login", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                // A reply without uid, or one that left no session id on the user, goes through
                // this listener's own onFailed, which also restores the previous user.
                user.setUserID(reply.optString("uid", ""));
                if (TextUtils.isEmpty(user.getUserID()) || TextUtils.isEmpty(user.getUserSession().getSID())) {
                    onFailed(-1, XinydUtils.getMessage("unknown_error"), reply);
                    return;
                }
                user.setUserTpType(loginType);
                // tp_user_id and tp_user_name are read from the third-party data; a missing key is
                // stored as "".
                user.setUserTpID(valueOf(tpData, "tp_user_id"));
                user.setUserTpData(valueOf(tpData, "tp_user_name"));
                // Unix time in whole seconds: System.currentTimeMillis() divided by 1000, with the
                // remainder dropped.
                user.setUserLastLogin(String.valueOf(System.currentTimeMillis() / 1000));
                // The user is saved to the local database and tracked before the game hears of
                // success. A registration event is sent only when is_new_user is exactly 1, while
                // the login event is sent on every success.
                UserDBManager.insertOrUpdateUser(Constant.activity, user);
                if (reply.optInt("is_new_user", 0) == 1) {
                    XinydAFTracking.registerTracking(user);
                }
                XinydAFTracking.loginTracking(user);
                listener.onSuccessed(user);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                // Puts the user from before this login back, so a failed login does not log out
                // the user who was already signed in.
                Constant.currentUser = previousUser;
                listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /****************************third party binding******************************/

    public static void tpBind(String type, final XinydInterface.onTpBindListener listener) {
        // "facebook" in any letter case becomes "fb" before use. An empty user id fails at once
        // with the tp_type-only JSON that tpInfo builds from no reply.
        final String tpType = tpTypeOf(type);
        final String uid = Constant.currentUser.getUserID();
        if (TextUtils.isEmpty(uid)) {
            listener.onFailed(-1, XinydUtils.getMessage("current_user_is_null"), tpInfo(null, tpType));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // The third-party sign-in comes first, so binding shows that service's sign-in UI before
        // bind_tp is sent.
        requestAsThirdParty(tpType, "bind_tp", params, listener);
    }

    /**
     * Signs in to the third party, then asks the platform's midURL with the third party's data,
     * params and tp_type; the listener gets tpInfo of the reply, or of nothing when the sign-in fails.
     */
    private static void requestAsThirdParty(final String tpType, final String midURL, final HashMap<String, String> params, final XinydInterface.onTpBindListener listener) {
        thirdPartySignIn(tpType, new XinydInterface.onThirdPartyLoginListener() {
            @Override
            public void onSuccessed(HashMap<String, String> tpData) {
                // Merge order decides clashes: third-party data first, then the caller's params,
                // then tp_type. So the current uid and server_id replace any same-named keys that
                // came from the third party.
                HashMap<String, String> request = new HashMap<String, String>(tpData);
                request.putAll(params);
                request.put("tp_type", tpType);
                requestPlatform(midURL, request, new onPlatformReplyListener() {
                    @Override
                    public void onSuccessed(JSONObject reply) {
                        listener.onSuccessed(tpInfo(reply, tpType));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                        // Platform failures also carry the reply's data along with tp_type, so the
                        // game can see why the bind was refused.
                        listener.onFailed(errorCode, errorMessage, tpInfo(reply, tpType));
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed sign-in never reached the platform, so the JSON holds only tp_type, for
                // example {"tp_type":"google"}.
                listener.onFailed(errorCode, errorMessage, tpInfo(null, tpType));
            }

            @Override
            public void onCanceled() {
                listener.onCanceled();
            }
        });
    }

    public static void tpUnBind(String type, final XinydInterface.onTpUnBindListener listener) {
        // Unbinding needs no third-party sign-in; uid and the mapped type are all the platform
        // gets.
        if (TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            listener.onFailed(-1, XinydUtils.getMessage("current_user_is_null"));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.currentUser.getUserID());
        params.put("tp_type", tpTypeOf(type));
        requestPlatform("unbind_tp", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                listener.onSuccessed();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Succeeds with the JSON array text of the bound types, e.g. ["fb","google"].
     */
    public static void getCurrentUserBindInfo(final XinydInterface.onGetCurrentUserBindInfoListener listener) {
        if (TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            listener.onFailed(-1, XinydUtils.getMessage("current_user_is_null"));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.currentUser.getUserID());
        requestPlatform("query_bind_tp", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                // A reply without the bind_tp_list array gives "[]", so the game always receives a
                // JSON array text on success.
                JSONArray bindTpList = reply.optJSONArray("bind_tp_list");
                listener.onSuccessed((bindTpList == null ? new JSONArray() : bindTpList).toString());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Signs in to the third party and asks which game account that third-party account belongs
     * to; needs no current user. A non-empty serverId limits the played servers to that one.
     */
    public static void getTpUserGameInfo(String type, final String serverId, final XinydInterface.onGetTpUserGameInfoListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("server_id", serverId);
        // The third argument of a failure is tpInfo's JSON text, the reply's data object plus
        // tp_type, which is passed through unchanged.
        requestAsThirdParty(tpTypeOf(type), "get_tp_user_game_info", params, new XinydInterface.onTpBindListener() {
            @Override
            public void onSuccessed(String userGameInfo) {
                listener.onSuccessed(userGameInfo);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, String thirdPartyName) {
                listener.onFailed(errorCode, errorMessage, thirdPartyName);
            }

            @Override
            public void onCanceled() {
                listener.onCanceled();
            }
        });
    }

    public static void bindEmail(String mail, String isSubscribed, String verificationCode, String gameServer, String characterId, String characterLv, final XinydInterface.onTpBindListener listener) {
        if (TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            // "{}" stands in for the data JSON here, the same text dataOf gives when there is no
            // reply.
            listener.onFailed(-1, XinydUtils.getMessage("current_user_is_null"), "{}");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.currentUser.getUserID());
        params.put("email", mail);
        params.put("is_subscribed", isSubscribed);
        params.put("verification_code", verificationCode);
        params.put("game_server", gameServer);
        params.put("character_id", characterId);
        params.put("character_lv", characterLv);
        // All seven values are sent as given, including the verification code the game obtained
        // beforehand.
        requestPlatform("bind_email", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                // Both outcomes give the text of the reply's data object, or "{}" when it has
                // none.
                listener.onSuccessed(dataOf(reply).toString());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                listener.onFailed(errorCode, errorMessage, dataOf(reply).toString());
            }
        });
    }

    public static void updateEmailSubscription(String mail, String isSubscribed, final XinydInterface.onUpdateTpDataListener listener) {
        if (TextUtils.isEmpty(Constant.currentUser.getUserID())) {
            listener.onFailed(-1, XinydUtils.getMessage("current_user_is_null"));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Constant.currentUser.getUserID());
        params.put("email", mail);
        params.put("is_subscribed", isSubscribed);
        // Only uid, email and the subscription flag are sent; on success the listener gets no
        // reply data.
        requestPlatform("update_email_subscription", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                listener.onSuccessed();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                listener.onFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * The tree's own name for Facebook is "fb" (login_fb, UserDBManager's type names).
     */
    private static String tpTypeOf(String type) {
        // The comparison ignores case, so "Facebook" and "FACEBOOK" both become "fb". Any other
        // value, "fb" itself included, is returned unchanged, and null stays null.
        return "facebook".equalsIgnoreCase(type) ? "fb" : type;
    }

    /**
     * The reply's data object (or an empty one) with the third-party type added.
     */
    private static String tpInfo(JSONObject reply, String tpType) {
        // When the reply has a data object, tp_type is written into that same object. For example,
        // {"data":{"uid":"7"}} with "fb" gives {"uid":"7","tp_type":"fb"}.
        JSONObject info = dataOf(reply);
        try {
            info.put("tp_type", tpType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    private static JSONObject dataOf(JSONObject reply) {
        // A null reply, a missing data key, or a data value that is not an object all give a fresh
        // empty object.
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private static String valueOf(Map<String, String> map, String key) {
        // A missing key and a key mapped to null both give "".
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /****************************platform request******************************/

    private interface onPlatformReplyListener {
        /**
         * Unlike the public listeners, the raw reply goes to both branches. It is null only when
         * the response could not be parsed as JSON.
         */
        void onSuccessed(JSONObject reply);
        void onFailed(int errorCode, String errorMessage, JSONObject reply);
    }

    /**
     * Sends apis/sdk/<midURL> on a worker thread, after the game package info (which may bring the
     * device id) has loaded or 10 s have passed, and answers on the UI thread. An empty or non-JSON
     * reply (every platform URL failed) is a failure with code -1.
     */
    private static void requestPlatform(final String midURL, final Map<String, String> params, final onPlatformReplyListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms while the package info is still loading, at most 20 times, so
                // the wait ends after 10 s even if loading never finishes. An interrupt is only
                // logged and still counts as one step.
                int timeout = 0;
                while (XinydConfig.isGetGamePackageInfoing && timeout < 20) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    timeout++;
                }
                // A blocking network call, which is why this runs on its own thread and not on the
                // UI thread.
                String res = XinydNetwork.makeRequest(Constant.platformURL, params, midURL);
                // The whole reply text is written to the error log on every request.
                XinydUtils.logE(midURL + " result: " + res);
                JSONObject reply = null;
                try {
                    // An empty or malformed response throws here, so reply stays null and leads to
                    // the -1 failure below.
                    reply = new JSONObject(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject finalReply = reply;
                Constant.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Three outcomes: no JSON gives -1 with unknown_error and a null reply.
                        // Any error_code other than 0, or none at all (read as -1), is a failure
                        // with that code and error_msg, or "" when it is missing. Only
                        // {"error_code":0,...} succeeds.
                        if (finalReply == null) {
                            listener.onFailed(-1, XinydUtils.getMessage("unknown_error"), null);
                        } else if (finalReply.optInt("error_code", -1) != 0) {
                            listener.onFailed(finalReply.optInt("error_code", -1), finalReply.optString("error_msg", ""), finalReply);
                        } else {
                            listener.onSuccessed(finalReply);
                        }
                    }
                });
            }
        }).start();
    }

    /****************************share******************************/

    public static void facebookShare(boolean isShowTopIcon, String pageUrl, String shareTitle, String callbackUrl, String shareDescription, String shareIconUrl, String contentHashtag, String contentQuote, String playerId, String shareType, XinydInterface.onThirdPartyShareListener listener) {
        // All arguments go to FacebookHelper in the caller's order; the listener gets the outcome
        // from there.
        FacebookHelper.share(isShowTopIcon, pageUrl, shareTitle, callbackUrl, shareDescription, shareIconUrl, contentHashtag, contentQuote, playerId, shareType, listener);
    }

    /**
     * The game's third argument goes where FacebookHelper.shareVideo takes the hashtag, the only
     * text a video share carries.
     */
    public static void facebookVideoShare(String shareType, String videoPath, String quote, XinydInterface.onVideoShareListener listener) {
        FacebookHelper.shareVideo(shareType, videoPath, quote, listener);
    }

    public static void twitterShare(String type, String title, String link, String description, String imgLink, String hashTags, XinydInterface.onThirdPartyShareListener listener) {
        // The order changes on the way: XinydShareUtils.share takes title, description, image,
        // link, hashtags, so link and description swap places relative to this method's
        // parameters.
        XinydShareUtils.share("twitter", type, title, description, imgLink, link, hashTags, listener);
    }

    /**
     * msg is the share text; the VK share page takes title, image and link.
     */
    public static void vkShare(String type, String msg, String title, String link, String imgLink, XinydInterface.onThirdPartyShareListener listener) {
        // msg goes into the description slot, and VK gets no hashtags.
        XinydShareUtils.share("vk", type, title, msg, imgLink, link, "", listener);
    }

    /**
     * Instagram shares the local image file; extra is the share type recorded.
     */
    public static void instagramShare(String extra, String imgLink, XinydInterface.onThirdPartyShareListener listener) {
        // Only the image path is passed; title, description, link and hashtags are empty strings.
        XinydShareUtils.share("instagram", extra, "", "", imgLink, "", "", listener);
    }

    public static void lineShare(String type, String title, String desc, String imgUrl, String redirectUrl, XinydInterface.onThirdPartyShareListener listener) {
        // redirectUrl fills the link slot, and Line gets no hashtags.
        XinydShareUtils.share("line", type, title, desc, imgUrl, redirectUrl, "", listener);
    }

    /**
     * Opens the system chooser with params as the text and records the share as "mobile".
     */
    public static void shareTextToOtherApp(String type, String params) {
        // No listener is passed, so the game gets no callback for this share.
        XinydShareUtils.sdkShare("mobile", params, type, null);
    }

    /****************************pay******************************/

    public static void pay(boolean isFirstPurchase, String paymentType, String serverId, String giftbagId, String giftbagName, String defaultPrice, String googleCurrency, String googlePrice, boolean isOnPayment, int currencyAmount, String currencyUnit, String channelId, String extra) {
        // All thirteen arguments go through to XinydUtils.pay in the same order.
        XinydUtils.pay(isFirstPurchase, paymentType, serverId, giftbagId, giftbagName, defaultPrice, googleCurrency, googlePrice, isOnPayment, currencyAmount, currencyUnit, channelId, extra);
    }

    /**
     * Creates the order with create_order, as PayRequestUtils does for a one-time Google purchase,
     * marked item_type "subs"; then XinydGooglePay buys the returned SKU as a subscription
     * (isSubs, isBuying), which GoogleBillingPayHelper completes with complete_google_subscription.
     */
    public static void buySubscription(String packId, String extra, String channel, String serverId) {
        // The loading dialog is shown on the caller's thread before the request and hidden on the
        // UI thread in both reply branches.
        XinydUtils.showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("os_type", "android");
        params.put("server_id", serverId);
        params.put("giftbag_id", packId);
        // pay_user_id and player_id come from the shared current state. With no logged-in user the
        // user id is the new user's empty id, and the platform decides what to do with it.
        params.put("pay_user_id", Constant.currentUser.getUserID());
        params.put("player_id", Constant.currentPlayerID);
        params.put("platform_type", "google");
        // platform_unique and is_first_purchase are fixed at "0" for subscriptions, unlike pay,
        // which takes isFirstPurchase from the game.
        params.put("platform_unique", "0");
        params.put("channel_id", channel);
        params.put("extra", extra);
        params.put("is_first_purchase", "0");
        params.put("item_type", "subs");
        requestPlatform("create_order", params, new onPlatformReplyListener() {
            @Override
            public void onSuccessed(JSONObject reply) {
                XinydUtils.hideLoadingDialog();
                JSONObject data = dataOf(reply);
                // A missing third_product_id or order_sn goes to XinydGooglePay as "".
                XinydGooglePay.pay(Constant.activity, data.optString("third_product_id", ""), data.optString("order_sn", ""), true, true);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage, JSONObject reply) {
                XinydUtils.hideLoadingDialog();
                // The toast shows the platform's error_msg, which is "" when the reply had none,
                // or the unknown_error text when there was no JSON reply.
                XinydToastUtil.showMessage(Constant.activity, errorMessage);
            }
        });
    }

    /****************************network & log******************************/

    public static void reportMessageToBackupPlatform(String msg) {
        XinydNetwork.reportMessageToBackupPlatform(msg);
    }

    /**
     * isActiveClicked is passed on to PingUtils with the addresses to ping and the message to
     * report.
     */
    public static void pingAddressAndReportMessage(String msg, String[] addresses, boolean isActiveClicked, XinydInterface.onReportPingResultListener listener) {
        PingUtils.reportMessageToBackupPlatformWithPingAddress(msg, addresses, isActiveClicked, listener);
    }

    public static void uploadGameLogFile(String playerId, String logPath, XinydInterface.onUploadGameLogFileListener listener) {
        PingUtils.uploadGameLogFile(playerId, logPath, listener);
    }

    /****************************image, video & web pages******************************/

    public static void pickupGalleryToClip(int[] clipSize, XinydInterface.onGetHeadIconListener listener) {
        // clipSize is handed to LocalPictureHelper unchanged; the picked image comes back through
        // xinydOnActivityResult.
        LocalPictureHelper.pickupGalleryToClip(clipSize, listener);
    }

    public static void takePhotoToClip(int[] clipSize, XinydInterface.onGetHeadIconListener listener) {
        LocalPictureHelper.takePhotoToClip(clipSize, listener);
    }

    public static void getImageFromAlbum(String extra, XinydInterface.onSelectChatImageListener listener) {
        LocalPictureHelper.getImageFromAlbum(extra, listener);
    }

    public static void copyImageToAlbum(String url, XinydInterface.onSaveImageToAlbumListener listener) {
        LocalPictureHelper.copyImageToAlbum(url, listener);
    }

    public static void uploadVideo(XinydInterface.onUploadVideoListener listener) {
        LocalPictureHelper.uploadVideo(listener);
    }

    public static void playVideo(String url) {
        LocalPictureHelper.playVideo(url);
    }

    public static void openHelperActivity(String url, XinydInterface.onCloseHelperActivityListener listener) {
        // The listener sits in a shared static field, so only the most recent caller's listener is
        // kept if this is opened again.
        Constant.onCloseHelperActivityListener = listener;
        Constant.activity.startActivityForResult(new Intent(Constant.activity, GameHelpCenterActivity.class).putExtra("url", url), XinydRequestCode.REQUEST_CODE_HELPER);
    }

    public static void openMafiaForumActivity(String config, String jsonParams, XinydInterface.onCloseMafiaForumActivityListener listener) {
        Constant.onCloseMafiaForumActivityListener = listener;
        // Both strings are passed as intent extras unchanged, and the forum starts with its own
        // request code.
        Intent intent = new Intent(Constant.activity, MafiaForumActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("jsonParams", jsonParams);
        Constant.activity.startActivityForResult(intent, XinydRequestCode.REQUEST_CODE_MAFIA_FORUM);
    }

    /****************************other******************************/

    /**
     * Skips events in the Facebook no-track list, as the purchase event in XinydConfig does.
     */
    public static void fbTracking(String eventName, double valueToSum, Bundle params) {
        try {
            // A presence probe for the Facebook SDK; without it the exception is caught and
            // printed, and no event is logged.
            Class.forName("com.facebook.appevents.AppEventsLogger");
            // Event names are matched exactly against the no-track list. valueToSum and params go
            // to logEvent with a new logger each time.
            if (!Constant.fbEventsNoTrackList.contains(eventName)) {
                AppEventsLogger.newLogger(Constant.activity).logEvent(eventName, valueToSum, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * key is the JSON text of the event values.
     */
    public static void tracking(String tag, String key) {
        // tag and the JSON value text go to XinydAFTracking unchanged.
        XinydAFTracking.tracking(tag, key);
    }

    /**
     * Only languages with a message table are taken, since XinydUtils.getMessage looks the table up
     * by Constant.language.
     */
    public static void setLanguage(String lang) {
        // A language with no message table is refused and the current one stays, so getMessage
        // lookups always find a table for Constant.language.
        if (XinydMessages.messages.containsKey(lang)) {
            Constant.language = lang;
        } else {
            XinydUtils.logE("setLanguage: no messages for " + lang + ", keep " + Constant.language);
        }
    }

    public static void checkPermissions(String[] permissions, XinydInterface.onCheckPermissionListener listener) {
        XinydPermission.checkPermission(permissions, listener);
    }

    /**
     * The answer arrives later through xinydOnRequestPermissionsResult, so the host must forward
     * that callback.
     */
    public static void reqeustPermissions(String[] permissions, XinydInterface.onRequestPermissionListener listener) {
        XinydPermission.requestPermission(permissions, listener);
    }

    public static void startSingleVibrator(long milliseconds) {
        // A single vibration of the given length in milliseconds, unlike the looping one cancelled
        // in xinydOnStop.
        VibratorUtils.startSingleVibrator(milliseconds);
    }

    public static void getInviterInfo(XinydInterface.onGetInviterInfoListener listener) {
        // The inviter info comes from XinydAFUtils and reaches the game through the listener.
        XinydAFUtils.getInviterInfo(listener);
    }
}
