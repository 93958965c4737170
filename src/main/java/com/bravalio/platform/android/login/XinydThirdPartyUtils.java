package com.bravalio.platform.android.login;

import java.util.HashMap;

/**
 * Helpers that turn a third-party sign-in into the parameters of the platform login.
 */
public class XinydThirdPartyUtils {

	/**
	 * The third-party account data in the keys the platform login reads. A null value (for
	 * example an account without email) is sent as "".
	 */
	public static HashMap<String, String> getParams(String id, String name, String token, String email) {
		// A new map is built on each call, so callers may add keys of their own.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tp_user_id", id == null ? "" : id);
		params.put("tp_user_name", name == null ? "" : name);
		params.put("tp_token", token == null ? "" : token);
		params.put("tp_email", email == null ? "" : email);
		return params;
	}
}
