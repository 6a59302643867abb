/*
 * Creates accounts and fetches profiles through Run. Register sends a JSON body built from a map,
 * and GetProfile sends no body.
 */
package WebServices;

import Interfaces.WebServiceAbstract;

import Models.ProfileModel;
import Models.RegisteredUserModel;

import java.util.HashMap;
import java.util.Map;

public class ProfileService<T> extends WebServiceAbstract<T> {

    /** Creates the account; the listener gets a RegisteredUserModel. */
    public void Register(String mobile, String password, String email, String nickName, boolean acceptTerms, boolean acceptNewsletter) {
        // A map of Object values lets the two flags go out as JSON booleans rather than strings
        // when HTTPRequests.Send serialises it with Gson.
        Map<String, Object> body = new HashMap<>();
        body.put("name", nickName);
        body.put("pass", password);
        body.put("mail", email);
        body.put("Phone", mobile);
        body.put("accept_terms", acceptTerms);
        body.put("newsletter", acceptNewsletter);
        Run(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/user/register", body, RegisteredUserModel.class);
    }

    /** The listener gets a ProfileModel; an empty uid means the logged-in member. */
    public void GetProfile(String uid) {
        // With uid "", the URL ends in "/user/".
        Run(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + "/user/" + uid, null, ProfileModel.class);
    }
}
