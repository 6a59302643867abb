package Models;

/**
 * A posted message as the server lists it. TimeSend is "yyyy-MM-dd HH:mm:ss"; PhotoFileName is
 * the photo's URL, or "" when the message has none.
 */
public class DownloaderMessageModel {
    public String nid;
    public String TripId;
    public String Message;
    public String MessageType;
    public String TimeSend;
    public String PhotoFileName;
    public Loc loc;

    public static class Loc {
        public String Lat;
        public String Lon;
    }
}
