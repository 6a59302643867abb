package WebServices;

import Interfaces.WebServiceAbstract;

import Models.TokenModel;

import Repositories.PreferencesHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with the saved nickname and password; the listener gets a TokenModel.
 */
public class AuthService<T> extends WebServiceAbstract<T> {

    public void Connect() {
        new Thread() {
            @Override
            public void run() {
                Deliver(Login(), TokenModel.class);
            }
        }.start();
    }

    /** Blocking login; on success later calls carry the new session. */
    public static HTTPRequests.Response Login() {
        Map<String, String> body = new HashMap<>();
        body.put("username", PreferencesHandler.GetNickName());
        body.put("password", PreferencesHandler.GetPass());
        HTTPRequests.Response response = HTTPRequests.Send(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/user/login", body);
        if (response.IsOK()) {
            HTTPRequests.SessionToken = HTTPRequests.gson.fromJson(response.Body, TokenModel.class).token;
        }
        return response;
    }
}
