package Models;

/**
 * One point of a trip's route, in the order the messages were posted.
 */
public class LocationModel {
    public Location location;

    public static class Location {
        public String lat;
        public String lon;
    }
}
