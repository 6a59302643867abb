package Models;

/**
 * A trip as the server lists it (and as TripService sends it). Dates are dd/MM/yyyy, an empty
 * dateEnd means no end date.
 */
public class DownloaderTripModel {
    public String TripId;
    public String Title;
    public String Description;
    public String TransportationType;
    public String dateStart;
    public String dateEnd;
    public String IsPrivate;
    public String StatusID;
}
