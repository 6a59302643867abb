// Stand-in for the Facebook SDK (sign-in and sharing service): the result callback of login and share calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
