package WebServices;

import Interfaces.IWebServiceListener;
import Interfaces.WebServiceAbstract;

import android.content.Context;

/**
 * Fetches one of the logged-in member's trips by its id; the listener gets the trip's JSON
 * (title, nid, body, field_trip_transporation, field_t_date_start/end, field_t_status).
 */
public class WebFetchUserTrips extends WebServiceAbstract<String> {

    private final String TripId;

    public WebFetchUserTrips(Context context, String tripId) {
        this.TripId = tripId;
    }

    public void setListener(IWebServiceListener<String> listener) {
        onEventListener(listener);
    }

    public void execute(String... params) {
        Run(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + "/trip/" + TripId, null, null);
    }
}
