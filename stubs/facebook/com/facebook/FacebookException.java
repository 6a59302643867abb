// Stand-in for the Facebook SDK (sign-in and sharing service): the error its callbacks report.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
