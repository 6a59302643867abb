package Interfaces;

import WebServices.HTTPRequests;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Base of the web services: the call runs on a background thread and its result reaches the
 * listener on the main thread.
 */
public abstract class WebServiceAbstract<T> {

    protected IWebServiceListener<T> listener;

    public void onEventListener(IWebServiceListener<T> listener) {
        this.listener = listener;
    }

    protected void Run(final HTTPRequests.RequestMethod method, final String url, final Object body, final Type resultType) {
        new Thread() {
            @Override
            public void run() {
                Deliver(HTTPRequests.Send(method, url, body), resultType);
            }
        }.start();
    }

    /** A 2xx answer goes to onSuccess, parsed as resultType (the raw text when null); others to onError. */
    @SuppressWarnings("unchecked")
    protected void Deliver(final HTTPRequests.Response response, final Type resultType) {
        Object result = null;
        String error = null;
        if (response.IsOK()) {
            try {
                result = resultType == null ? response.Body : new Gson().fromJson(response.Body, resultType);
            } catch (Exception e) {
                error = e.toString();
            }
        } else {
            error = response.ErrorMessage();
        }
        final Object data = result;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (message == null) listener.onSuccess((T) data, response.Status);
                else listener.onError(message, response.Status);
            }
        });
    }
}
