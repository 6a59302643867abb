package Interfaces;

/**
 * Receives the result of a web service call on the main thread.
 */
public interface IWebServiceListener<T> {
    void onSuccess(T result, int statusCode);

    void onError(String message, int statusCode);
}
