/*
 * Callbacks for sending a message: one is given an error text and the other a text on a successful
 * send.
 */
package WebServices;

public interface ISendMessagesListener {
    void onError(String message);

    void onSend(String message);
}
