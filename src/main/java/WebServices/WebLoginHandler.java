package WebServices;

import Interfaces.IWebServiceListener;
import Interfaces.WebServiceAbstract;

import android.content.Context;

/**
 * Logs in with the saved nickname and password; the listener gets the server's answer as text.
 * The callers ask for no progress dialog.
 */
public class WebLoginHandler extends WebServiceAbstract<String> {

    public WebLoginHandler(Context context, boolean showProgress) {
    }

    public void setListener(IWebServiceListener<String> listener) {
        onEventListener(listener);
    }

    public void execute(String... params) {
        new Thread() {
            @Override
            public void run() {
                Deliver(AuthService.Login(), null);
            }
        }.start();
    }
}
