package Repositories;

/**
 * A transportation type; Guid is the id a trip keeps in TransportationType.
 */
public class TransportationENT {
    public String Guid = "";
    public String Title = "";

    /** The spinner rows show the title. */
    @Override
    public String toString() {
        return Title;
    }
}
