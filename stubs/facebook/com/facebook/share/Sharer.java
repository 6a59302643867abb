// Stand-in for the Facebook SDK (sharing service): the outcome type of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
