package Repositories;

/**
 * A message of a trip. TripID holds the trip's Guid, Guid the server's nid once posted, IsSend "1"
 * sent / "0" unsent.
 */
public class MessageENT {
    public int ID;
    public String Guid = "";
    public String TripID = "";
    public int MemberID;
    public String Title = "";
    public String Text = "";
    public String MessageType = "";
    public String IsSend = "";
    public String MessageSendStatus = "";
    public String DateSend = "";
    public String TimeSend = "";
    public String TimeZone = "";
    public String Lat = "";
    public String Lon = "";
    public String PhoneSend = "";
    public String DateTimeUTC = "";
    public String DateTimeModifiedUTC = "";
    public String Accuracy = "";
    public String Bearing = "";
    public String Altitude = "";
    public String SinglePhotoID = "";
}
