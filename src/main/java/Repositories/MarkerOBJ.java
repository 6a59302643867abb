package Repositories;

/**
 * One route point on the map.
 */
public class MarkerOBJ {
    public String Lat;
    public String Lon;
}
