// Stand-in for the Facebook SDK (sharing service): the base of the content types that can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}
