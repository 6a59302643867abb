/*
 * Drives the post-message screen under Robolectric against the server that TestSupport.UseServer
 * selects. Before each test, setUp calls LogIn, which registers a member on the server, saves and
 * validates that member locally, logs in and creates a current trip. It then opens the screen with
 * the intent the home screen's new-message button starts. Fix feeds a GPS location through the
 * shadow LocationManager and drains the main looper so the coordinates, accuracy bar and buttons
 * update before assertions read them. Stored reads messages back from the local store for the
 * current trip's Guid, and PhotoAt and PhotoMenu supply the photos the camera or gallery would
 * return.
 */
package com.jm.livetrips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Repositories.*;
import WebServices.AuthService;
import WebServices.HTTPRequests;
import WebServices.StaticWebServiceData;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jm.location.LocationHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestSupport;

/** Posting a message from home: GPS fix, counts, store, network post with a photo, SMS, refusals, photos. */
@RunWith(RobolectricTestRunner.class)
public class PostMessageTest {

    /** What login leaves behind: a member on the server and here, credentials, a current trip. */
    static TripENT LogIn() throws Exception {
        // Server and permissions are set before any request below is sent or any activity is
        // built.
        TestSupport.UseServer();
        TestSupport.GrantPermissions();
        LiveTripsApplication app = (LiveTripsApplication) RuntimeEnvironment.getApplication();
        String nick = TestSupport.Unique("tom"), mail = nick + "@example.org";
        Map<String, Object> user = new HashMap<>();
        user.put("name", nick);
        user.put("pass", "pw1");
        user.put("mail", mail);
        user.put("accept_terms", true);
        // The uid the server returns is saved with the local member, so the local and server
        // records name the same user; Field fails the test if the POST was not OK.
        String uid = Field(Post("/user/register", user), "uid");
        MembersRepository members = new MembersRepository(app, null);
        members.DoSave(mail, "pw1", nick, "", "555", "", uid, nick);
        PreferencesHandler.SetNikcName(nick);
        PreferencesHandler.SetPass("pw1");
        PreferencesHandler.SetUserAskedForNotification(true); // no prompt from home over these screens' dialogs
        // Validating with the mail and password just saved yields the member the way a real login
        // leaves it in CurrentMember.
        app.CurrentMember = members.ValidateLogin(mail, "pw1");
        members.DAL.close();
        // Login is called only once the nick, password and CurrentMember are all set.
        AuthService.Login();
        Map<String, String> trip = new HashMap<>();
        trip.put("Title", nick + " trip");
        TripsRepository trips = new TripsRepository(app, null);
        // The trip is created on the server first and its returned nid becomes the local trip's
        // guid; status "2" is the in-progress status, as TripsTest shows when a second in-progress
        // trip is refused.
        trips.DoSaveNew(nick + " trip", "", "2", "01/01/2020", "", "0", "2", Field(Post("/trip", trip), "nid"));
        // Reads the current trip for StaticData.CurrentMemberID back from the store, so tests get
        // the row with its local ID and Guid.
        app.CurrentTrip = trips.GetCurrentTripID(StaticData.CurrentMemberID);
        trips.DAL.close();
        return app.CurrentTrip;
    }

    /**
     * Sends body as a POST to the API base URL plus path and returns the raw response for Field to
     * check.
     */
    static HTTPRequests.Response Post(String path, Object body) {
        return HTTPRequests.Send(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + path, body);
    }

    /**
     * Asserts an OK status, using the body as the failure text, then parses the body as a JSON
     * object; a missing field makes get return null, so getAsString throws.
     */
    static String Field(HTTPRequests.Response response, String name) {
        assertTrue(response.Body, response.IsOK());
        return new Gson().fromJson(response.Body, JsonObject.class).get(name).getAsString();
    }

    /** The screen a home button opens, as home opens it. */
    static <T extends Activity> T FromHome(int button, Class<T> screen) {
        // Home is built fully and its button clicked; the started intent must target the expected
        // screen, and the screen is then built from that same intent, so it receives whatever
        // extras home put on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String Message() {
        // String.valueOf turns a dialog without a message into "null" rather than throwing; only
        // the most recent dialog is read.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Current trip from LogIn; its Guid scopes every Stored query.
     */
    TripENT trip;
    PostMessageActivity post;

    @Before
    public void setUp() throws Exception {
        trip = LogIn();
        // Each test starts on a screen opened from home, after login has set the member and trip
        // it relies on.
        post = FromHome(R.id.btnNewMessage, PostMessageActivity.class);
    }

    static void Fix(double lat, double lon, float accuracy) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS-provider fix stamped with the current time, so it reads as fresh rather than
        // stale.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        // Idling the main looper runs the work the simulated delivery posted, so the views are
        // updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String Text(int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    ArrayList<MessageENT> Stored(String filter) {
        // The filter is an SQL fragment appended to the trip query, e.g. " and is_send='0'" for
        // unsent messages; an empty string returns every message of the trip. The DAL is closed
        // before the list is returned.
        MessagesRepository repo = new MessagesRepository(post, null);
        repo.LoadData(filter, trip.Guid);
        repo.DAL.close();
        return repo.objectList;
    }

    /** A photo the camera or gallery hands back under this Uri. */
    static void PhotoAt(Uri uri) {
        // Registers a few bytes as the content behind uri, so the screen's copy of the photo
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}));
    }

    /** Opens the photo menu and picks an item; returns what that started. */
    Intent PhotoMenu(int item) {
        // What an item starts depends on state: with no photo held, item 0 is the camera and item
        // 1 the gallery, while once a photo is held, item 0 opens ImagesActivity.
        post.findViewById(R.id.btnCamera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(post).getNextStartedActivityForResult().intent;
    }

    @Test
    public void fixCountAndStore() {
        // Camera permission is denied before a fresh screen is built, so the screen has to ask; it
        // asks for three permissions in one request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        post = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        String[] asked = shadowOf(post).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        TestSupport.GrantPermissions();
        // new int[3] is all zeros, which is PERMISSION_GRANTED for each of the three permissions.
        post.onRequestPermissionsResult(3020, asked, new int[3]);
        // Latitude 37.9838123 is shown as 37.98381 and 23.7275 as is; accuracy 20 gives a bar of
        // 500, 40 gives 450, and 60 gives 200 in refusesEmptyTextNoFixAndLongSms.
        Fix(37.9838123, 23.7275, 20);
        assertEquals("37.98381", Text(R.id.txtLat));
        assertEquals("23.7275", Text(R.id.txtLon));
        assertEquals(500, ((ProgressBar) post.findViewById(R.id.progressBarNewAccuracy)).getProgress());
        // After a GPS refresh, the next fix replaces the shown one, and the stored message takes
        // its latitude, "37.9".
        post.findViewById(R.id.btnRefreshGPS).performClick();
        Fix(37.9, 23.7, 40);
        assertEquals(450, ((ProgressBar) post.findViewById(R.id.progressBarNewAccuracy)).getProgress());
        ((TextView) post.findViewById(R.id.txtNewMessage)).setText("Hello there");
        // "Hello there" counts 11 characters, the space included.
        assertEquals("11", Text(R.id.txtCountCharacters));
        // Storing saves the message as unsent (is_send='0') with the latest fix and closes the
        // screen.
        post.findViewById(R.id.btnStoreMessage).performClick();
        ArrayList<MessageENT> unsent = Stored(" and is_send='0'");
        assertEquals(1, unsent.size());
        assertEquals("Hello there", unsent.get(0).Text);
        assertEquals("37.9", unsent.get(0).Lat);
        assertTrue(post.isFinishing());

        // the location settings open from the handler, which holds the application context
        new LocationHandler(RuntimeEnvironment.getApplication()).EnableLocationSettings();
        // The settings screen is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void postsOverTheNetworkWithItsPhoto() throws Exception {
        // A fix has to arrive first; without one, posting is refused with the wait message.
        Fix(37.5, 23.5, 10);
        ((TextView) post.findViewById(R.id.txtNewMessage)).setText("Posted");
        Uri picked = Uri.parse("content://media/external/images/media/77");
        PhotoAt(picked);
        // Item 1 is the gallery pick; returning the registered Uri copies the photo and the count
        // becomes "1".
        Intent pick = PhotoMenu(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("1", Text(R.id.txtCountPhotos));

        post.findViewById(R.id.btnNewWifi).performClick();
        // The post completes outside the click, so the test polls the store until the message
        // appears.
        TestSupport.WaitFor(() -> Stored("").size() == 1);
        // A sent message has is_send='1', status SEND and one photo row linked by its local ID.
        MessageENT sent = Stored(" and is_send='1'").get(0);
        assertEquals("SEND", sent.MessageSendStatus);
        MessagePhotosRepository photos = new MessagePhotosRepository(post);
        assertEquals(1, photos.GetMessagePhotos(sent.ID).size());
        JsonArray onServer = new Gson().fromJson(HTTPRequests.Send(HTTPRequests.RequestMethod.GET,
                StaticWebServiceData.URLApi + "/trip/" + trip.Guid + "/messages", null).Body, JsonArray.class);
        // The server's first message has nid equal to the local Guid, so the local row keeps the
        // server's node id; its photo file name ends with /files/ plus SinglePhotoID.
        JsonObject m = onServer.get(0).getAsJsonObject();
        assertEquals(sent.Guid, m.get("nid").getAsString());
        assertEquals("Posted", m.get("Message").getAsString());
        assertTrue(m.get("PhotoFileName").getAsString().endsWith("/files/" + sent.SinglePhotoID));

        // After the post, a share dialog offers Facebook: item 0 needs the Facebook app and says
        // so, and item 1 closes the screen.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share to Facebook?", shadowOf(share).getTitle());
        shadowOf(share).clickOnItem(0);
        assertEquals("You must have the Facebook App installed to share the message!", Message());
        shadowOf(share).clickOnItem(1);
        assertTrue(post.isFinishing());
    }

    @Test
    public void smsSavesAndOpensTheSmsApp() {
        Fix(-33.5, 18.25, 10);
        ((TextView) post.findViewById(R.id.txtNewMessage)).setText("By SMS");
        post.findViewById(R.id.btnNewSMS).performClick();
        Intent sms = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // The SMS body is "lat;lon; text", e.g. "-33.5;18.25; By SMS"; the saved row holds the
        // same text with type SMS.
        assertEquals("-33.5;18.25; By SMS", sms.getStringExtra("sms_body"));
        MessageENT saved = Stored("").get(0);
        assertEquals("SMS", saved.MessageType);
        assertEquals("-33.5;18.25; By SMS", saved.Text);
    }

    @Test
    public void refusesEmptyTextNoFixAndLongSms() {
        ((TextView) post.findViewById(R.id.txtNewMessage)).setText("No fix yet");
        // Before any fix, storing is disabled, and the network and SMS buttons show the wait
        // message instead of acting.
        assertFalse(post.findViewById(R.id.btnStoreMessage).isEnabled());
        post.findViewById(R.id.btnNewWifi).performClick();
        assertEquals("GPS data have not obtained yet. Please wait!", Message());
        post.findViewById(R.id.btnNewSMS).performClick();
        assertEquals("GPS data have not obtained yet. Please wait!", Message());

        Fix(37.5, 23.5, 60);
        assertEquals(200, ((ProgressBar) post.findViewById(R.id.progressBarNewAccuracy)).getProgress());
        ((TextView) post.findViewById(R.id.txtNewMessage)).setText("");
        post.findViewById(R.id.btnStoreMessage).performClick();
        assertEquals("Please fill the New message field!", Message());
        post.findViewById(R.id.btnNewWifi).performClick();
        assertEquals("Please fill the New Message field!", Message());

        ((TextView) post.findViewById(R.id.txtNewMessage)).setText(new String(new char[121]).replace('\0', 'x'));
        assertFalse(post.findViewById(R.id.btnNewSMS).isEnabled());
        // performClick still runs the listener on a disabled view, so the length check itself is
        // exercised.
        post.findViewById(R.id.btnNewSMS).performClick();
        assertEquals("The message should contain 120 characters only!", Message());
        // None of the refusals stored a message or started another screen.
        assertEquals(0, Stored("").size());
        assertNull(shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void cameraAndGalleryPhotosAndTheirManager() {
        Fix(37.5, 23.5, 10);
        // a gallery photo whose copy breaks off midway is not taken
        Uri broken = Uri.parse("content://media/external/images/media/78");
        // The stream yields three bytes and then throws, so the copy fails partway and the photo
        // count stays "0".
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(broken, new InputStream() {
            int left = 3;

            public int read() throws IOException {
                if (left-- > 0) return 1;
                throw new IOException("gone");
            }
        });
        shadowOf(post).receiveResult(PhotoMenu(1), Activity.RESULT_OK, new Intent().setData(broken));
        assertEquals("0", Text(R.id.txtCountPhotos));

        Intent camera = PhotoMenu(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the EXTRA_OUTPUT Uri it was given; registering bytes there is what
        // the screen reads back.
        PhotoAt(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the screen is made anew while the camera is open
        Bundle state = new Bundle();
        // State is saved and the screen rebuilt with the same intent and bundle; the camera result
        // still counts one photo, so the pending output Uri survives the rebuild.
        post.onSaveInstanceState(state);
        post = Robolectric.buildActivity(PostMessageActivity.class, post.getIntent()).setup(state).get();
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("1", Text(R.id.txtCountPhotos));

        // With a photo held, item 0 opens the manager. The first pass keeps the photo and the
        // second removes it; e.g. at removed=1 the result list is empty and the count shows "0".
        for (int removed = 0; removed < 2; removed++) {
            Intent manage = PhotoMenu(0);
            ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, manage).setup().get();
            GridView grid = images.findViewById(R.id.gridViewPhotos);
            assertEquals(1, grid.getAdapter().getCount());
            if (removed == 1) grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnRemoveImage).performClick();
            MessagesTest.Click(images, "Done");
            Intent kept = shadowOf(images).getResultIntent();
            assertEquals(1 - removed, kept.getStringArrayListExtra("imagesList").size());
            shadowOf(post).receiveResult(manage, Activity.RESULT_OK, kept);
            assertEquals(String.valueOf(1 - removed), Text(R.id.txtCountPhotos));
        }
    }

    @Test
    public void viewLocationShowsOneMarker() {
        Fix(37.5, 23.5, 10);
        MessagesTest.Click(post, "View location");
        // The map is built from the intent the screen started, and the looper is idled so the
        // marker is placed before it is counted.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.MapOBJ.getMarkers().size());
        Marker marker = map.MapOBJ.getMarkers().get(0);
        // The single marker sits at the fix coordinates, to within 1e-9.
        assertEquals(37.5, marker.getPosition().latitude, 1e-9);
        assertEquals(23.5, marker.getPosition().longitude, 1e-9);
    }
}
