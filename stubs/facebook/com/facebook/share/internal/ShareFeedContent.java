// Stand-in for the Facebook SDK (sharing service): a feed post with a link description. Nothing is shared
// here, so the builder keeps nothing.
package com.facebook.share.internal;

import com.facebook.share.model.ShareContent;

public class ShareFeedContent extends ShareContent {
    public static class Builder {
        public Builder setLinkDescription(String linkDescription) {
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent();
        }
    }
}
