package Repositories;

/**
 * A stored notification as the notifications list shows it.
 */
public class LvNotification {
    public String Title = "";
    public String Message = "";
    public String DateReceived = "";
}
