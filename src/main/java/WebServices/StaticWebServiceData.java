package WebServices;

/**
 * The web service's address: the system property "livetrips.server" (default: the stub server
 * on this machine, see stubs/server). Read when this class loads; the fields may be reassigned.
 */
public class StaticWebServiceData {
    public static String URL = System.getProperty("livetrips.server", "http://localhost:8089");
    public static String URLApi = URL + "/api";
    /** Relative to URLApi. */
    public static String URLUserReport = "/report";
}
