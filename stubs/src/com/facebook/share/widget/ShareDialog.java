// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: show opens the Facebook share
// activity for a result (request code 64207, as the SDK's) and keeps the content; its result, passed
// on through CallbackManager.onActivityResult, answers as the user would: the answer a test or the
// Unity stand-in set with setTestResult (a post, or an error), else a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final int SHARE_REQUEST_CODE = 0xface + 1;
    private static volatile String testPostId;
    private static volatile String testError;
    private static volatile ShareContent lastShared;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the user posts (postId set), fails (errorMessage set), or cancels (both null). */
    public static void setTestResult(String postId, String errorMessage) {
        testPostId = postId;
        testError = errorMessage;
    }

    /** The content of the last show, or null. */
    public static ShareContent getLastShared() {
        return lastShared;
    }

    /** Links can always be shown (the SDK falls back to its web dialog); other content needs the app. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallbackImpl(SHARE_REQUEST_CODE, (resultCode, data) -> {
            String postId = testPostId;
            String error = testError;
            if (resultCode == Activity.RESULT_OK && postId != null) {
                callback.onSuccess(new Sharer.Result(postId));
            } else if (resultCode == Activity.RESULT_OK && error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        lastShared = content;
        System.out.println("Facebook ShareDialog shows " + content);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .setAction("share"), SHARE_REQUEST_CODE);
    }
}
