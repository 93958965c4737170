// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent: what all shared content has.
package com.facebook.share.model;

public abstract class ShareContent {
    private final ShareHashtag shareHashtag;

    ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }

    String hashtagText() {
        return shareHashtag == null ? null : shareHashtag.getHashtag();
    }
}
