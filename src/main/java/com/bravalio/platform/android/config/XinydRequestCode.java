/*
 * Holds the int request codes, and one result code, that callers pass to activity-result and
 * permission-result calls, so each caller and its handler agree on the value.
 */
package com.bravalio.platform.android.config;

public class XinydRequestCode {
    /**
     * 拍照请求码
     */
    public final static int REQUEST_CODE_TAKE_PHOTO = 1004;
    /**
     * XinydPermission uses this both to make its requests and to filter results in
     * xinydOnRequestPermissionResult.
     */
    public static final int REQUEST_CODE_ALL_PERMISSION = 1003;
    public static final int REQUEST_CODE_ALBUM = 1005;
    public static final int REQUEST_CODE_ALBUM_FOR_CHAT = 1006;
    public static final int REQUEST_CODE_MAFIA_FORUM = 1008;
    public static final int REQUEST_CODE_LINE_LOGIN = 1009;
    public static final int REQUEST_CODE_HELPER = 1010;
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1012;
    public static final int REQUEST_CODE_HELPER_DOCUMENT = 1014;
    public static final int REQUEST_CODE_THIRD_PARTY_SHARE = 1015;
    public static final int REQUEST_CODE_SELECT_VIDEO = 1016;
    /**
     * This is a result code, not a request code. All twelve values here are distinct, so a new
     * code should avoid them.
     */
    public final static int RESULT_CODE_MAFIA_FORUM = 1007;
}
