// Stand-in for the Facebook SDK's com.facebook.applinks.AppLinkData: the deferred app link of this
// install is the one a test set (handed out once, as Facebook does), else none.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri testDeferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Test hook: the link the user followed before installing (null: none). */
    public static synchronized void setTestDeferredLink(Uri targetUri) {
        testDeferredLink = targetUri;
    }

    private static synchronized Uri takeDeferredLink() {
        Uri link = testDeferredLink;
        testDeferredLink = null;
        return link;
    }

    /**
     * Ignores context and applicationId; the SDK fetches the link from Facebook.
     */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, final CompletionHandler handler) {
        new Thread(() -> {
            Uri link = takeDeferredLink();
            handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
        }).start();
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
