package com.bravalio.platform.android.login.model;

/**
 * A platform account as kept in the user_info table: its id, the third-party account it is bound
 * to (type such as "anonymous", "fb", "google", the third-party id and data), its session and the
 * time of its last login. A new user has every text field "" and an empty session, so
 * Constant.currentUser can be read before anyone has logged in.
 */
public class XinydUser {
    private String userID = "";
    private String userTpType = "";
    private String userTpID = "";
    private String userTpData = "";
    private String userLastLogin = "";
    /**
     * Starts as a non-null session built from null. setUserSession stores whatever it is given,
     * null included.
     */
    private XinydUserSession userSession = new XinydUserSession(null);

    public String getUserID() {
        return userID;
    }

    /**
     * Setters store values as given, so the "" defaults hold only until a setter is passed null.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserTpType() {
        return userTpType;
    }

    public void setUserTpType(String userTpType) {
        this.userTpType = userTpType;
    }

    public String getUserTpID() {
        return userTpID;
    }

    public void setUserTpID(String userTpID) {
        this.userTpID = userTpID;
    }

    public String getUserTpData() {
        return userTpData;
    }

    public void setUserTpData(String userTpData) {
        this.userTpData = userTpData;
    }

    public String getUserLastLogin() {
        return userLastLogin;
    }

    public void setUserLastLogin(String userLastLogin) {
        this.userLastLogin = userLastLogin;
    }

    public XinydUserSession getUserSession() {
        return userSession;
    }

    public void setUserSession(XinydUserSession userSession) {
        this.userSession = userSession;
    }
}
