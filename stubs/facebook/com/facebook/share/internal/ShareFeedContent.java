// Stand-in for the Facebook SDK (sharing service): a feed post with a link description.
package com.facebook.share.internal;

import com.facebook.share.model.ShareContent;

public class ShareFeedContent extends ShareContent {
    public final String linkDescription;

    private ShareFeedContent(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public static class Builder {
        private String linkDescription;

        public Builder setLinkDescription(String linkDescription) {
            this.linkDescription = linkDescription;
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent(linkDescription);
        }
    }
}
