/*
 * Sends a batch of locally stored messages to the server's messages endpoint on a background
 * thread. When the server accepts them, it writes each message's new state back to the local
 * messages table. execute builds one request body from all messages through MessageService.ToWeb
 * and sends it with the method given at construction. It then parses the answer as an array of
 * posted messages and updates each row by its local id. The listener set through setListener
 * always receives the server response, after any local updates.
 */
package WebServices;

import Interfaces.IWebServiceListener;
import Interfaces.WebServiceAbstract;

import Models.PostMessageModel;

import Repositories.MessageENT;
import Repositories.MessagesRepository;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts unsent messages in one call; once the server has them they are marked sent on this
 * device (with the server's nid as Guid). The listener gets the server's answer as text.
 */
public class WebUnsendMessagesHandler extends WebServiceAbstract<String> {

    private final Context context;
    private final HTTPRequests.RequestMethod method;

    public WebUnsendMessagesHandler(Context context, HTTPRequests.RequestMethod method) {
        this.context = context;
        this.method = method;
    }

    public void setListener(IWebServiceListener<String> listener) {
        onEventListener(listener);
    }

    /**
     * Runs on its own thread because it does network and database work; the caller's list is read
     * here and its entries are changed in place.
     */
    public void execute(final ArrayList<MessageENT> messages) {
        new Thread() {
            @Override
            public void run() {
                List<Object> body = new ArrayList<>();
                for (MessageENT ent : messages) body.add(MessageService.ToWeb(ent, ""));
                HTTPRequests.Response response = HTTPRequests.Send(method, StaticWebServiceData.URLApi + "/messages", body);
                // Only a successful answer changes anything locally; on failure every row keeps
                // its unsent state.
                if (response.IsOK()) {
                    PostMessageModel[] posted = HTTPRequests.gson.fromJson(response.Body, PostMessageModel[].class);
                    MessagesRepository repository = new MessagesRepository(context, null);
                    // Pairs messages with the answer by position: posted[i] is taken as the
                    // server's record of messages.get(i), so the answer must list them in the
                    // order they were sent.
                    for (int i = 0; i < messages.size(); i++) {
                        MessageENT ent = messages.get(i);
                        ent.Guid = posted[i].nid;
                        ent.IsSend = "1";
                        ent.MessageSendStatus = "SEND";
                        // The entity and its row are both updated, so the caller's objects match
                        // the database afterwards.
                        ContentValues values = new ContentValues();
                        values.put("guid", ent.Guid);
                        values.put("is_send", ent.IsSend);
                        values.put("message_send_status", ent.MessageSendStatus);
                        repository.DAL.GetDB().update("messages", values, "id=?", new String[]{String.valueOf(ent.ID)});
                    }
                }
                Deliver(response, null);
            }
        }.start();
    }
}
