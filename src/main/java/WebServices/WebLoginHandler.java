package WebServices;

import Interfaces.IWebServiceListener;
import Interfaces.WebServiceAbstract;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Logs in with the saved nickname and password; the listener gets the server's answer as text.
 */
public class WebLoginHandler extends WebServiceAbstract<String> {

    private final Context context;
    private final boolean ShowProgress;

    public WebLoginHandler(Context context, boolean showProgress) {
        this.context = context;
        this.ShowProgress = showProgress;
    }

    public void setListener(IWebServiceListener<String> listener) {
        onEventListener(listener);
    }

    public void execute(String... params) {
        final ProgressDialog dialog = ShowProgress ? ProgressDialog.show(context, "", "Login...") : null;
        new Thread() {
            @Override
            public void run() {
                Deliver(AuthService.Login(), null);
                if (dialog != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }
}
