// Stand-in for the Facebook SDK (sharing service): posting without a dialog. There is no service, so every
// share reports an error.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("Facebook sharing is not available"));
    }
}
