/*
 * Static getters for fixed user texts: the no-network warning, and the reasons given when asking
 * for storage, and for location and camera, access.
 */
package Helpers;

/**
 * Texts shown by several screens.
 */
public class CommonMessages {

    public static String NoConnectivityMessage() {
        return "No network connection. Please enable 3G/WIFI!";
    }

    public static String StoragePermissions() {
        return "LiveTrips needs access to your storage to keep your trips and photos.";
    }

    public static String CameraLocationPermissions() {
        return "LiveTrips needs your location and camera to post messages with photos.";
    }
}
