package Repositories;

/**
 * A trip status; Guid is the id a trip keeps in StatusID.
 */
public class StatusENT {
    public String Guid = "";
    public String Title = "";
}
