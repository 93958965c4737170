package com.bravalio.platform.android.utils;

import android.text.TextUtils;

import com.bravalio.platform.android.XinydInterface;

/**
 * Hands the AppsFlyer deep link value (the inviter info) to the game.
 */
public class XinydAFUtils {

	/**
	 * Holds one listener; each getInviterInfo call replaces the previous one.
	 */
	private static XinydInterface.onGetInviterInfoListener mOnGetInviterInfoListener = null;

	/**
	 * Stores the value, so a later getInviterInfo gets it too, and passes it to the game's
	 * listener if the game has asked already.
	 */
	public static void sendInviterInfoToGame(String deepLinkValue, boolean fromAppOpen) {
		XinydUtils.logE("inviter info from " + (fromAppOpen ? "app open attribution" : "conversion data") + ": " + deepLinkValue);
		// The value is stored first so a listener registered later still gets it.
		XinydFileUtils.setAppsFlyerDeeplinkValue(deepLinkValue);
		if (mOnGetInviterInfoListener != null) {
			mOnGetInviterInfoListener.onSuccessed(deepLinkValue);
		}
	}

	/**
	 * Registers the game's listener for inviter info. A value stored earlier is answered at once;
	 * the listener stays registered for values that arrive later.
	 */
	public static void getInviterInfo(XinydInterface.onGetInviterInfoListener l) {
		mOnGetInviterInfoListener = l;
		String deepLinkValue = XinydFileUtils.getAppsFlyerDeeplinkValue();
		if (!TextUtils.isEmpty(deepLinkValue)) {
			// l is called without a null check when a value is stored. Empty or missing values are
			// not answered now.
			l.onSuccessed(deepLinkValue);
		}
	}
}
