// Stand-in for the Facebook SDK (sharing service): a hashtag added to shared content. Nothing is shared
// here, so the builder keeps nothing.
package com.facebook.share.model;

public class ShareHashtag {
    public static class Builder {
        public Builder setHashtag(String hashtag) {
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag();
        }
    }
}
