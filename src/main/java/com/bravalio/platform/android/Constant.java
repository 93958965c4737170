/*
 * Process-wide static state that the SDK's classes read and write directly, with no accessors. It
 * holds configuration (platform URLs, game and platform ids, client credentials, channel,
 * language), session data (current user, player id, device id), purchase details and slots for
 * callback listeners. Fields are plain mutable statics: a value set by one part of the code is
 * seen by all others, including background threads such as the upload in XinydAFTracking.
 * XYD_SDK_VERSION is the only final member.
 */
package com.bravalio.platform.android;

import android.app.Activity;

import com.bravalio.platform.android.helper.DocumentObject;
import com.bravalio.platform.android.login.model.XinydUser;

import java.util.ArrayList;

public class Constant {

	public static boolean isFirstInstall = false;
    public static boolean isNewInstall = false;
    public static boolean isReturnInstall = false;

	public static String packageName;
	public static String resPackageName;
	public static Activity activity = null;
	/**
	 * Request URL for the AppsFlyer data upload, read when that thread runs; empty until assigned.
	 */
	public static String platformURL = "";
	public static String payPlatformURL;
	public static String backupPlatformURL;
	public static String miroendURL = "";
	public static String microendSubVersion = "";
	/**
	 * Both ids start at -1 and keep that value until assigned.
	 */
	public static int platformID = -1;
	public static int gameID = -1;
	public static String clientID = "";
	public static String clientSecret = "";
	/**
	 * Sent as af_param_10 by several AppsFlyer helpers, even when empty.
	 */
	public static String channel = "";
	public static String mode;
	public static String language = "en_EN";
	public static String CPUType = "";
	public static String deviceID = "";
	public static String gameDomain = "";
	public static String fbAppID = "";
	/**
	 * XinydAFTracking.trackEvent drops any event whose final name is listed here; the list starts
	 * empty, so every event passes until names are added.
	 */
	public static ArrayList<String> afEventsNoTrackList = new ArrayList<>();
	public static ArrayList<String> fbEventsNoTrackList = new ArrayList<>();
	public static ArrayList<String> firebaseEventsNoTrackList = new ArrayList<>();
	public static ArrayList<String> adjustEventsNoTrackList = new ArrayList<>();
	public static boolean isNeedFbPurchaseAmountTracking = false;
	public static String twitterAppKey = "";
	public static String twitterAppSecret = "";
	public static String shareURL = "";
	public static String base64EncodedPublicKey = "";
	/**
	 * Starts as a new XinydUser rather than null.
	 */
	public static XinydUser currentUser = new XinydUser();
	public static String currentPlayerID = "";
	public static boolean isDebugMode = false;

	public static String attributeLang = "";
	public static String channelID = "";
	public static String lineChannelID = "";
	public static String googlePaymentID = "";
	public static String googlePaymentCurrency = "";
	public static String purchaseExtra = "";
	public static String purchaseIsSandbox = "";
	public static String priceCurrencyCode = "";
	public static String googleSKU = "";
	public static String refillOrderPlayerId = "";

	/**
	 * Listener slots start null until registered.
	 */
	public static XinydInterface.onCloseMafiaForumActivityListener onCloseMafiaForumActivityListener = null;
	public static XinydInterface.onCloseHelperActivityListener onCloseHelperActivityListener = null;
	public static String helperTargetTiele = "";
	public static int helperTargetId = -1;
	public static DocumentObject targetDocumentObject = null;
	public static XinydInterface.onXinydLoginListener mOnXinydLoginListener = null;
	public static boolean isVIP = false;
	public static XinydInterface.onInstagramShareListener mOnInstagramShareListener = null;
	public static XinydInterface.onMonitorRefillOrderListener mOnMonitorRefillOrderListener = null;
	public static final String XYD_SDK_VERSION = "2.220426.3";
	public static String dnsURL = "";
}
