/*
 * Fetches a trip's messages with a GET to /trip/{tripId}/messages through Run, with no body,
 * asking for the reply to be read as a list of DownloaderMessageModel.
 */
package WebServices;

import Interfaces.WebServiceAbstract;

import Models.DownloaderMessageModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DownloadMessagesService<T> extends WebServiceAbstract<T> {

    /** The listener gets a List of DownloaderMessageModel. */
    public void GetTripMessages(String tripId) {
        // The anonymous TypeToken subclass keeps the List's element type at runtime, which
        // List.class alone would lose.
        Run(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + "/trip/" + tripId + "/messages", null,
                new TypeToken<List<DownloaderMessageModel>>() {}.getType());
    }
}
