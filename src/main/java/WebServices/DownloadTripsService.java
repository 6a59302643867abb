package WebServices;

import Interfaces.WebServiceAbstract;

import Models.DownloaderTripModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DownloadTripsService<T> extends WebServiceAbstract<T> {

    /** The logged-in member's trips; the listener gets a List of DownloaderTripModel. */
    public void GetMyTrips() {
        Run(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + "/mytrips", null,
                new TypeToken<List<DownloaderTripModel>>() {}.getType());
    }
}
