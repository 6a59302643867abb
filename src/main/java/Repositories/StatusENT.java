package Repositories;

/**
 * A trip status; Guid is the id a trip keeps in StatusID.
 */
public class StatusENT {
    public String Guid = "";
    public String Title = "";

    /** The spinner rows show the title. */
    @Override
    public String toString() {
        return Title;
    }
}
