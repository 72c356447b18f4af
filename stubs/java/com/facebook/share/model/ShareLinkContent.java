package com.facebook.share.model;

import android.net.Uri;

/* Stand-in for the Facebook Android SDK's ShareLinkContent: nothing can be posted here, so the content is not kept. */
public final class ShareLinkContent {

    public static final class Builder {

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
