package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import WebServices.StaticWebServiceData;
import stubserver.TripsServer;

/** Shared by the tests: the stub server on a free port, granted permissions, waiting for results. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server once per JVM and points the app's server setting at it. */
    public static void UseServer() throws Exception {
        if (System.getProperty("livetrips.server") == null) {
            TripsServer server = TripsServer.start(0);
            System.setProperty("livetrips.server", "http://localhost:" + server.getPort());
        }
        StaticWebServiceData.URL = System.getProperty("livetrips.server");
        StaticWebServiceData.URLApi = StaticWebServiceData.URL + "/api";
    }

    public static void GrantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (network results arrive on real threads). */
    public static void WaitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** A name no earlier test used on the shared server. */
    public static String Unique(String prefix) {
        return prefix + System.nanoTime();
    }
}
