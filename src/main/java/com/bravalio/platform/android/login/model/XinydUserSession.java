package com.bravalio.platform.android.login.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform session of a user: the values of the QQWSID, QQWTOKEN, QQWUID and QQWUNAME cookies
 * that XinydNetwork sends with every request once all four are known. It is stored in user_info
 * as the JSON text toString() gives, and read back through the String constructor.
 */
public class XinydUserSession {
    /**
     * The JSON keys toString() writes and the String constructor reads; changing one stops stored
     * sessions from reading back.
     */
    private static final String KEY_SID = "sid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_UNAME = "uname";

    /**
     * All four start as "" and stay non-null unless a setter is given null.
     */
    private String sid = "";
    private String token = "";
    private String uid = "";
    private String uname = "";

    /**
     * Reads a session from the JSON text of toString(). Null, empty or unreadable text gives an
     * empty session; a missing field stays "".
     */
    public XinydUserSession(String serialized) {
        if (TextUtils.isEmpty(serialized)) {
            return;
        }
        try {
            // Only this call can throw here. If it does, no field has been assigned yet and the
            // session stays empty.
            JSONObject json = new JSONObject(serialized);
            sid = json.optString(KEY_SID, "");
            token = json.optString(KEY_TOKEN, "");
            uid = json.optString(KEY_UID, "");
            uname = json.optString(KEY_UNAME, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSID() {
        return sid;
    }

    public void setSID(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setTOKEN(String token) {
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUNAME() {
        return uname;
    }

    public void setUNAME(String uname) {
        this.uname = uname;
    }

    /**
     * JSON object text {"sid","token","uid","uname"}; new XinydUserSession(toString()) gives the
     * same session back.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A field set to null is dropped by put, so it reads back as "".
            json.put(KEY_SID, sid);
            json.put(KEY_TOKEN, token);
            json.put(KEY_UID, uid);
            json.put(KEY_UNAME, uname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
