/*
 * Exercises three server error paths against the running web API. setUp registers a new account
 * over HTTPRequests. SyncError drives SyncProfileActivity and reads the alert it raises. The
 * second test calls DownloadTripsService and TripService directly, with a Result listener that
 * records the status code and message. The replies arrive asynchronously, so every check first
 * waits until the listener or dialog holds something. The delete runs after AuthService.Login, so
 * its 404 comes from a session the server accepts.
 */
package WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jm.livetrips.R;
import com.jm.livetrips.SyncProfileActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import Interfaces.IWebServiceListener;
import Models.DownloaderTripModel;
import Models.TripModel;
import Repositories.PreferencesHandler;
import Repositories.TripENT;
import testsupport.TestSupport;

/** The web errors the screens handle: a bad login, a call without a session, deleting an unknown trip. */
@RunWith(RobolectricTestRunner.class)
public class WebErrorPathsTest {

    /**
     * Listener that keeps only the last status code and error message. status stays 0 until a
     * callback arrives, which is what the waits in the tests poll for. onSuccess drops the result
     * and leaves message untouched.
     */
    static class Result<T> implements IWebServiceListener<T> {
        int status;
        String message;

        public void onSuccess(T result, int statusCode) {
            status = statusCode;
        }

        public void onError(String message, int statusCode) {
            this.message = message;
            status = statusCode;
        }
    }

    String nick;

    @Before
    public void setUp() throws Exception {
        TestSupport.UseServer();
        nick = TestSupport.Unique("zoe");
        Map<String, Object> user = new HashMap<>();
        user.put("name", nick);
        user.put("pass", "secret1");
        user.put("mail", nick + "@example.org");
        user.put("accept_terms", true);
        // assertTrue stops the test here if registration fails, so later failures point at the
        // error paths and not at setup.
        assertTrue(HTTPRequests.Send(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/user/register", user).IsOK());
    }

    private static String SyncError(String nick, String pass) throws Exception {
        SyncProfileActivity sync = Robolectric.buildActivity(SyncProfileActivity.class).setup().get();
        ((EditText) sync.findViewById(R.id.txtNickName)).setText(nick);
        ((EditText) sync.findViewById(R.id.txtPassword)).setText(pass);
        // Clears earlier dialogs so the wait below sees only the alert raised by this sync, not
        // the one left by the previous SyncError call in the same test.
        ShadowAlertDialog.reset();
        // Called directly with null in place of the clicked view.
        sync.SyncProfile(null);
        TestSupport.WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void badLoginReachesTheScreen() throws Exception {
        assertEquals("Wrong username or password.", SyncError(nick, "wrong1"));
        // An unknown nick (the registered one plus "x") gets a different message than a real nick
        // with a bad password.
        assertEquals("Not authorized!", SyncError(nick + "x", "secret1"));
    }

    @Test
    public void noSessionGets401AndUnknownTripDelete404() throws Exception {
        // Emptying SessionToken sends the trip download without a session, and the server answers
        // 401 with the access-denied message.
        HTTPRequests.SessionToken = "";
        Result<List<DownloaderTripModel>> trips = new Result<>();
        DownloadTripsService<List<DownloaderTripModel>> service = new DownloadTripsService<>();
        service.onEventListener(trips);
        service.GetMyTrips();
        TestSupport.WaitFor(() -> trips.status != 0);
        assertEquals(401, trips.status);
        assertEquals("Access denied: please log in", trips.message);

        // AuthService.Login takes no arguments, so the nick and password are put into
        // PreferencesHandler first.
        PreferencesHandler.SetNikcName(nick);
        PreferencesHandler.SetPass("secret1");
        assertTrue(AuthService.Login().IsOK());
        TripENT unknown = new TripENT();
        // A Guid the server has no trip for, so DeleteTrip reports 404 through the listener.
        unknown.Guid = "no-such-trip";
        Result<TripModel> deleted = new Result<>();
        TripService<TripModel> tripService = new TripService<>();
        tripService.onEventListener(deleted);
        tripService.DeleteTrip(unknown);
        TestSupport.WaitFor(() -> deleted.status != 0);
        assertEquals(404, deleted.status);
    }
}
