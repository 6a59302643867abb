package WebServices;

import Interfaces.WebServiceAbstract;

import Models.DownloaderTripModel;
import Models.TripModel;

import Repositories.TripENT;

/**
 * Trips on the server, keyed by the trip's Guid (the server's nid). The listener gets a TripModel.
 * Dates are dd/MM/yyyy, "" for none.
 */
public class TripService<T> extends WebServiceAbstract<T> {

    public void CreateTrip(TripENT trip, String dateStart, String dateEnd) {
        Run(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/trip", ToWeb(trip, dateStart, dateEnd), TripModel.class);
    }

    public void UpdateTrip(TripENT trip, String dateStart, String dateEnd) {
        Run(HTTPRequests.RequestMethod.PUT, StaticWebServiceData.URLApi + "/trip/" + trip.Guid, ToWeb(trip, dateStart, dateEnd), TripModel.class);
    }

    /** 404 when the server has no such trip. */
    public void DeleteTrip(TripENT trip) {
        Run(HTTPRequests.RequestMethod.DELETE, StaticWebServiceData.URLApi + "/trip/" + trip.Guid, null, TripModel.class);
    }

    private static DownloaderTripModel ToWeb(TripENT trip, String dateStart, String dateEnd) {
        DownloaderTripModel web = new DownloaderTripModel();
        web.TripId = trip.Guid;
        web.Title = trip.Title;
        web.Description = trip.Description;
        web.TransportationType = trip.TransportationType;
        web.dateStart = dateStart;
        web.dateEnd = dateEnd;
        web.IsPrivate = trip.IsPrivate;
        web.StatusID = trip.StatusID;
        return web;
    }
}
