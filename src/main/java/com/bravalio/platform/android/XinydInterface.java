/*
 * Groups the callback interfaces through which the SDK reports the outcome of asynchronous work to
 * the game: login, binding, sharing, permissions, uploads, payments and helper or forum screens.
 * Most pair a success method with a failure method, and some add a cancel or other distinct
 * outcome the implementer must handle. Five of them have instances held in static slots on
 * Constant: onCloseMafiaForumActivityListener, onCloseHelperActivityListener,
 * onXinydLoginListener, onInstagramShareListener and onMonitorRefillOrderListener. Only
 * onVideoShareListener extends another interface here.
 */
package com.bravalio.platform.android;

import com.bravalio.platform.android.login.model.XinydUser;

import java.util.HashMap;

import org.json.JSONArray;

public class XinydInterface {
    /**
     * tpData carries the third-party login data as string pairs.
     */
    public interface onThirdPartyLoginListener {
        void onSuccessed(HashMap<String, String> tpData);
        void onFailed(int errorCode, String errorMessage);
        void onCanceled();
    }
    /**
     * Instances are stored in Constant.mOnXinydLoginListener.
     */
    public interface onXinydLoginListener {
        void onSuccessed(XinydUser user);
        void onFailed(int errorCode, String errorMessage);
        void onCanceled();
    }
    public interface onSaveImageToAlbumListener {
        void onSuccess();
        void onFailed();
    }
    public interface onGetPubsubInfoListener {
        void onSuccessed();
        void onFailed();
    }
    public interface onGetGamePackageInfoListener {
        void onSuccessed();
        void onFailed();
    }
    public interface onMonitorRefillOrderListener {
        void onSuccess(String refillGiftbags);
        void onFailed(String errorMessage);
    }
    public interface onQueryRefillGiftbagsListener {
        void onSuccess(String refillGiftbags);
        void onFailed(String errorMessage);
    }
    public interface onBindRealNameListener {
        void onSuccessed(int status);
        void onFailed(String errorMessage, int errorCode);
    }
    /**
     * Has a single method, which receives the raw result string.
     */
    public interface onGetResultFromWeb {
        void onResult(String result);
    }

    /**
     * onNoUser is separate from onFailed, so an implementer can tell "no stored user" apart from
     * an error.
     */
    public interface onLoginByDatabaseListener {
        void onSuccessed(XinydUser user);
        void onFailed(String errorMessage);
        void onCanceled();
        void onNoUser();
    }
    
    public interface onCheckSpecialOrderListener {
        /**
         * The result is reported as an int, requestResult, next to the order and product ids.
         */
        void onSuccessed(String orderSn, String productID, int requestResult);
        void onFailed(String errorMessage);
    }

    public interface onGetCurrentUserBindInfoListener {
        void onSuccessed(String userInfo);
        void onFailed(int errorCode, String errorMessage);
    }

    public interface onVideoControlListener {
        void onSlideProgress(int currentPosition);
        void onTouchBack();
        void onTouchCenterPlay();
        void onTouchPlay();
    }

    public interface onUploadVideoListener {
        /**
         * The callbacks are per clip: position identifies the clip and totalClip the count, and a
         * failure reports only the position.
         */
        void onSuccess(int position, int totalClip, String videoHash, String videoType);
        void onFailed(int position);
    }

     public interface onSelectChatImageListener {
        void onSuccess(int position, int totalImage, String imageHash);
        void onFailed();
    }

    public interface onThirdPartyShareListener {
        void onSuccessed();
        void onFailed();
        void onCanceled();
    }

    /**
     * Implementers must provide the three share outcomes plus onFileNotExist.
     */
    public interface onVideoShareListener extends onThirdPartyShareListener {
        void onFileNotExist();
    }

    public interface onTwitterShareListener {
        void onSuccess();
        void onFailure();
        void onCancel();
    }
    public interface onVKShareListener {
        void onSuccess();
        void onFailure();
        void onCancel();
    }
    public interface onLineShareListener {
        void onSuccess();
    }
    public interface onInstagramShareListener {
        void onSuccess();
    }

    public interface onUploadGameLogFileListener {
        void onSuccess();
        void onFailed(String errorMessage);
    }

    public interface onRequestPermissionListener {
        void onSuccessed();
        /**
         * A failure carries only an int, motivation.
         */
        void onFailed(int motivation);
    }
    /**
     * The four permission states each get their own callback instead of a boolean.
     */
    public interface onCheckPermissionListener {
        void onHasPermission();
        void onNoTips();
        void onRefusedOnce();
        void onNotRequest();
    }

    public interface onGetHeadIconListener {
        void onNoSDCard();
        void onFailed();
        void onComplete(String imageHash);
    }

    public interface onReportPingResultListener {
        /**
         * The ping results arrive together in one JSONArray.
         */
        void onComplete(JSONArray pingResult);
    }

    public interface onUpdateTpDataListener {
        void onSuccessed();
        void onFailed(int code, String msg);
    }

    // 第三方绑定相关
    public interface onTpBindListener {
        /**
         * Success returns the user info as a single string; a failure also names the third party
         * involved.
         */
        void onSuccessed(String userInfo);
        void onFailed(int errorCode, String errorMessage, String thirdPartyName);
        void onCanceled();
    }

    public interface onTpUnBindListener {
        void onSuccessed();
        void onFailed(int errorCode, String errorMessage);
    }

    public interface onGetTpUserGameInfoListener {
        void onSuccessed(String userGameInfo);
        void onFailed(int errorCode, String errorMessage, String thirdPartyName);
        void onCanceled();
    }

    public interface onGetGoogleDNSListener {
        void onSuccessed(String dnsURL);
    }

    public interface onGetInviterInfoListener {
        void onSuccessed(String inviterInfo);
    }

    /**
     * Stored in Constant.onCloseHelperActivityListener; onJumpTo passes a string parameter when
     * the screen closes with a jump.
     */
    public interface onCloseHelperActivityListener {
        void onFinished();
        void onError();
        void onJumpTo(String jumpPara);
    }

    /**
     * Stored in Constant.onCloseMafiaForumActivityListener; onJumpTo receives a JSON string.
     */
    public interface onCloseMafiaForumActivityListener {
        void onClosed();
        void onJumpTo(String jsonInfo);
    }
}
