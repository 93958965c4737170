// Stand-in for the Facebook SDK's com.facebook.share.model.ShareVideoContent: a video with an
// optional hashtag.
package com.facebook.share.model;

/**
 * The SDK's class also carries a title, description and preview photo; this stub holds only the
 * video and hashtag.
 */
public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        super(builder.shareHashtag);
        this.video = builder.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "video " + (video == null ? null : video.getLocalUrl()) + " hashtag " + hashtagText();
    }

    public static final class Builder {
        private ShareVideo video;
        private ShareHashtag shareHashtag;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
