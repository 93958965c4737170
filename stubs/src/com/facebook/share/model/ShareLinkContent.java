// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent: a link with optional
// hashtag and quote.
package com.facebook.share.model;

import android.net.Uri;

/**
 * The SDK keeps contentUrl in ShareContent, with people, place, page and ref fields; this stub
 * holds only the URL, hashtag and quote.
 */
public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Builder builder) {
        super(builder.shareHashtag);
        this.contentUrl = builder.contentUrl;
        this.quote = builder.quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    @Override
    public String toString() {
        return "link " + contentUrl + " hashtag " + hashtagText() + " quote " + quote;
    }

    public static final class Builder {
        private Uri contentUrl;
        private ShareHashtag shareHashtag;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
