package Repositories;

/**
 * A photo of a message: a local file path, or the server's file when IsOnline is "1".
 */
public class MessagePhotoENT {
    public String Guid = "";
    public int MessageID;
    public String FileName = "";
    public String DateTakenUTC = "";
    public String TimeTakenUTC = "";
    public String IsOnline = "0";
}
