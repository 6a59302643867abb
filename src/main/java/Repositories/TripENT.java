package Repositories;

/**
 * A trip. Guid is the server's nid; StatusID "1" completed, "2" in progress; IsPrivate "1"/"0".
 */
public class TripENT {
    public int ID;
    public String Guid = "";
    public String Title = "";
    public String Description = "";
    public String TransportationType = "";
    public String DateStart = "";
    public String DateEnd = "";
    public String IsPrivate = "";
    public String StatusID = "";
}
