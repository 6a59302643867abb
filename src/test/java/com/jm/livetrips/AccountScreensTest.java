/*
 * Drives the account screens through Robolectric while the app talks to the test server.
 * Activities are built directly, clicks go to views found by id or by exact visible text, and
 * outcomes are read from shadowed dialogs, toasts, started intents and result codes. ServerMember
 * prepares a server account and trip over HTTP. LoggedIn adds the matching member and trip to the
 * device store and logs in through LoginActivity, so a test can go on from home with a current
 * trip. Results between screens are handed over by hand with receiveResult, because Robolectric
 * does not run the next activity itself.
 */
package com.jm.livetrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import DataAccessLayer.DataAccessLayer_2;
import Repositories.MembersRepository;
import Repositories.MessageENT;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;
import Repositories.TripsRepository;
import WebServices.AuthService;
import WebServices.HTTPRequests;
import WebServices.StaticWebServiceData;
import testsupport.TestSupport;

/** Login, sign-up, profile download, home, settings, profile, notifications and help, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The running application. Tests read its CurrentTrip and CurrentMember after login and pass
     * it as the context to repositories.
     */
    LiveTripsApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.UseServer();
        TestSupport.GrantPermissions();
        // The cast holds only while the manifest's application class is LiveTripsApplication,
        // since that is what Robolectric instantiates.
        app = (LiveTripsApplication) RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T Start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views laid out and accepts clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void Type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view showing this text (the android:onClick buttons have no id). */
    private static void Click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on any text containing the search string,
        // so it can return extra views; the equality check below keeps only an exact match. For
        // example, "Help" would also match a view reading "Help me".
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        // Fails the test when no view shows exactly this text.
        throw new AssertionError("no view " + text);
    }

    private static String Message() {
        // Reads the message of the latest AlertDialog. The caller must have raised one first,
        // because getLatestAlertDialog gives null otherwise.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Intent Next(Activity a, Class<?> type) {
        // Takes the next started intent off Robolectric's queue. Each call consumes one start, so
        // calls must follow the order in which the screen started activities.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String Post(String path, Object body) {
        HTTPRequests.Response r = HTTPRequests.Send(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + path, body);
        // r.Body is the assertion message, so a failing call shows the server's reply.
        assertTrue(r.Body, r.IsOK());
        return r.Body;
    }

    private static String Id(String json, String key) {
        // Parses the JSON reply and returns one top-level field as a string, such as the nid of a
        // created trip or the fid of an uploaded file.
        return new Gson().fromJson(json, JsonObject.class).get(key).getAsString();
    }

    /** Registers nick on the server, logs in as it and posts an in-progress trip; returns its nid. */
    private static String ServerMember(String nick) {
        Map<String, Object> user = new HashMap<>();
        user.put("name", nick);
        user.put("pass", "secret1");
        user.put("mail", nick + "@example.org");
        user.put("accept_terms", true);
        Post("/user/register", user);
        // Login reads the credentials through PreferencesHandler, so they are stored before the
        // call.
        PreferencesHandler.SetNikcName(nick);
        PreferencesHandler.SetPass("secret1");
        assertTrue(AuthService.Login().IsOK());
        // The trip is posted after Login so that it is created under this account's session.
        Map<String, String> trip = new HashMap<>();
        trip.put("Title", "Alps");
        trip.put("dateStart", "05/01/2024");
        trip.put("IsPrivate", "1");
        trip.put("StatusID", "2");
        trip.put("TransportationType", "2");
        return Id(Post("/trip", trip), "nid");
    }

    /** A member on the server and on this device with a private in-progress trip ended in the past; logs in. */
    private LoginActivity LoggedIn(String nick) {
        String nid = ServerMember(nick);
        // DoSave's result, narrowed to int, becomes StaticData.CurrentMemberID before the device
        // trip is saved.
        StaticData.CurrentMemberID = (int) new MembersRepository(app, null).DoSave(nick + "@example.org", "secret1", "", "", "555", "", "uid", nick);
        // The device trip carries the server nid as its last argument, which links it to the
        // server copy. Its end date, 02/01/2020, lies in the past, which is what later raises the
        // home screen's end-date alert.
        assertTrue(new TripsRepository(app, null).DoSaveNew("Alps", "", "2", "01/01/2020", "02/01/2020", "1", "2", nid));
        LoginActivity login = Start(LoginActivity.class, null);
        // With a member stored on the device, the download-profile link is hidden; the login test
        // shows it visible on a fresh start.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.tvDownloadProfile).getVisibility());
        Type(login, R.id.txtUsernameLogin, nick + "@example.org");
        Type(login, R.id.txtPasswordLogin, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Home is started for result with CloseApplication as the request code, so home's result
        // can later close the login screen.
        IntentForResult home = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(HomeActivity.class.getName(), home.intent.getComponent().getClassName());
        assertEquals(StaticData.CloseApplication, home.requestCode);
        return login;
    }

    @Test
    public void login() throws Exception {
        LoginActivity login = Start(LoginActivity.class, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvDownloadProfile).getVisibility());
        login.findViewById(R.id.btnLogin).performClick();
        // With both fields empty, the password prompt is the toast expected.
        TestSupport.WaitFor(() -> "Please fill password field!".equals(ShadowToast.getTextOfLatestToast()));

        // unknown user: the "Login error" dialog; item 0 closes, item 1 downloads the profile
        Type(login, R.id.txtUsernameLogin, "nobody@example.org");
        Type(login, R.id.txtPasswordLogin, "secret1");
        // Round 0 picks the close item and round 1 the download item, and both must dismiss the
        // dialog. The activity taken after the loop is the one item 1 started.
        for (int item = 0; item < 2; item++) {
            login.findViewById(R.id.btnLogin).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Login error. Please choose an option", shadowOf(dialog).getTitle().toString());
            shadowOf(dialog).clickOnItem(item);
            assertFalse(dialog.isShowing());
        }
        IntentForResult sync = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SyncProfileActivity.class.getName(), sync.intent.getComponent().getClassName());
        assertEquals(StaticData.SyncRequestCode, sync.requestCode);
        // Help has no id, so it is clicked by its text. The "activity" extra tells HelpActivity
        // which screen asked.
        Click(login, "Help");
        assertEquals("login", Next(login, HelpActivity.class).getStringExtra("activity"));

        // a stored member: wrong password is refused, the right one reaches home with the current trip
        String nick = TestSupport.Unique("lee");
        // LoggedIn starts a new LoginActivity for this member, and the test carries on with that
        // instance.
        login = LoggedIn(nick);
        assertEquals("Alps", app.CurrentTrip.Title);
        assertEquals(nick, app.CurrentMember.NickName);
        // Auto-login is turned on before the failed attempt, to show that a refused login resets
        // it to "0".
        PreferencesHandler.SetAutoLogin("1");
        Type(login, R.id.txtPasswordLogin, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Login error. Please choose an option", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("0", PreferencesHandler.GetAutoLogin());

        // auto-login with the saved credentials
        PreferencesHandler.SetPass("secret1");
        PreferencesHandler.SetAutoLogin("1");
        login = Start(LoginActivity.class, null);
        Next(login, HomeActivity.class);
        // Home returning CloseApplication makes the login screen finish.
        shadowOf(login).receiveResult(new Intent(login, HomeActivity.class), StaticData.CloseApplication, null);
        assertTrue(login.isFinishing());

        // a store that fails while logging in is reported
        new DataAccessLayer_2(app).GetDB().execSQL("DROP TABLE trips");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(Message().contains("no such table"));
    }

    @Test
    public void signUp() throws Exception {
        SignupActivity signup = Start(SignupActivity.class, null);
        // Each row holds the switch state (non-empty means checked), nick, e-mail, password, the
        // expected alert, and an optional sixth entry for the repeated password. Each row fills
        // one more field than the row before, so each one hits exactly one validation. For
        // example, row four has the five-character password "12345" and gets the length message.
        String[][] steps = {
                {"", "", "", "", "You must accept the terms to continue!"},
                {"TC", "", "", "", "Please fill the username field!"},
                {"TC", "nick", "", "", "Please fill the email field!"},
                {"TC", "nick", "mail", "12345", "The password must be at least 6 characters long!"},
                {"TC", "nick", "mail", "secret1", "Validate Password must match the password field!"},
                {"TC", "nick", "mail", "secret1", "The passwords do not match!", "secret2"}};
        for (String[] s : steps) {
            ((CompoundButton) signup.findViewById(R.id.switchAcceptTC)).setChecked(!s[0].isEmpty());
            Type(signup, R.id.txtNickName, s[1]);
            Type(signup, R.id.txtEmail, s[2]);
            Type(signup, R.id.txtSignupPassword, s[3]);
            // Rows without a sixth entry leave the confirmation empty.
            Type(signup, R.id.txtSignupValidatePass, s.length > 5 ? s[5] : "");
            Click(signup, "Register");
            assertEquals(s[4], Message());
        }

        // The form still holds the last row's switch state and password, secret1, so only nick,
        // e-mail and confirmation are retyped.
        String nick = TestSupport.Unique("sam");
        Type(signup, R.id.txtNickName, nick);
        Type(signup, R.id.txtEmail, nick + "@example.org");
        Type(signup, R.id.txtSignupValidatePass, "secret1");
        Click(signup, "Register");
        // Waits for the custom message box, recognised by its text view, rather than for an
        // AlertDialog.
        TestSupport.WaitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtMessageboxText) != null);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.welcome_message), ((TextView) box.findViewById(R.id.txtMessageboxText)).getText().toString());
        // Sign-up also stores the member on the device, where it is found by e-mail.
        assertTrue(new MembersRepository(app, null).CheckIfUserExistsBy(nick + "@example.org") > 0);
        box.findViewById(R.id.btnCloseMessageBox).performClick();
        // Closing the box ends sign-up with SyncRequestCode as its result code.
        assertEquals(StaticData.SyncRequestCode, shadowOf(signup).getResultCode());
        assertTrue(signup.isFinishing());

        // the same e-mail again: the member is already in the device
        signup = Start(SignupActivity.class, null);
        ((CompoundButton) signup.findViewById(R.id.switchAcceptTC)).setChecked(true);
        Type(signup, R.id.txtNickName, nick + "x");
        Type(signup, R.id.txtEmail, nick + "@example.org");
        Type(signup, R.id.txtSignupPassword, "secret1");
        Type(signup, R.id.txtSignupValidatePass, "secret1");
        Click(signup, "Register");
        assertEquals("User already exists in your device!", Message());
    }

    @Test
    public void downloadProfile() throws Exception {
        String nick = TestSupport.Unique("kim");
        String nid = ServerMember(nick);
        // A three-byte temp file is uploaded to /file, and its fid is attached to the message.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Map<String, String> msg = new HashMap<>();
        msg.put("TripId", nid);
        msg.put("Message", "On the pass");
        msg.put("MessageType", "1");
        msg.put("TimeSend", "2024-01-05 10:30:00");
        msg.put("Lat", "46.5");
        msg.put("Lon", "8.1");
        msg.put("fid", Id(Post("/file", photo), "fid"));
        // A copy with an empty TimeSend is posted first, so the server trip holds one untimed and
        // one timed message. The device list below expects them at index 0 and 1.
        Map<String, String> untimed = new HashMap<>(msg);
        untimed.put("TimeSend", "");
        Post("/message", untimed);
        Post("/message", msg);
        PreferencesHandler.SetNikcName("");

        // from the login error dialog, as a member new to this device
        LoginActivity login = Start(LoginActivity.class, null);
        Type(login, R.id.txtUsernameLogin, nick + "@example.org");
        Type(login, R.id.txtPasswordLogin, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Item 1 of the login error dialog starts the sync screen for result. Its intent is used
        // to build SyncProfileActivity directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SyncProfileActivity sync = Start(SyncProfileActivity.class, shadowOf(login).getNextStartedActivityForResult().intent);
        Click(sync, "Download profile");
        assertEquals("Please fill the Nickname field!", Message());
        Type(sync, R.id.txtNickName, nick);
        Type(sync, R.id.txtPassword, "");
        Click(sync, "Download profile");
        assertEquals("Please fill the Password field!", Message());
        // a refused login leaves the device's data as they were
        assertTrue(new TripsRepository(app, null).DoSaveNew("Kept", "", "2", "01/01/2024", "", "0", "1", "k1"));
        Type(sync, R.id.txtPassword, "wrong1");
        Click(sync, "Download profile");
        // The refusal arrives asynchronously, so the alert text is polled.
        TestSupport.WaitFor(() -> "Wrong username or password.".equals(Message()));
        TripsRepository kept = new TripsRepository(app, null);
        kept.LoadData("");
        assertEquals("Kept", kept.ObjectList.get(0).Title);
        Type(sync, R.id.txtPassword, "secret1");
        Click(sync, "Download profile");
        // A successful download finishes the screen with SyncRequestCode.
        TestSupport.WaitFor(sync::isFinishing);
        assertEquals(StaticData.SyncRequestCode, shadowOf(sync).getResultCode());

        // The member, its current trip, both messages and the photo are now in the local store.
        // The sent message is marked IsSend "1", and its photo path contains /files/.
        int memberId = new MembersRepository(app, null).CheckIfUserExistsBy(nick + "@example.org");
        assertTrue(memberId > 0);
        assertEquals(nid, new TripsRepository(app, null).GetCurrentTripID(memberId).Guid);
        MessagesRepository messages = new MessagesRepository(app, null);
        messages.LoadData("", nid);
        assertEquals(2, messages.objectList.size());
        assertEquals("", messages.objectList.get(0).TimeSend);
        MessageENT stored = messages.objectList.get(1);
        assertEquals("On the pass", stored.Text);
        assertEquals("1", stored.IsSend);
        assertTrue(new MessagePhotosRepository(app).GetMessagePhotos(stored.ID).get(0).FileName.contains("/files/"));

        // back on the login screen with the credentials filled
        shadowOf(login).receiveResult(sync.getIntent(), StaticData.SyncRequestCode, new Intent());
        assertEquals(nick + "@example.org", ((EditText) login.findViewById(R.id.txtUsernameLogin)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.txtPasswordLogin)).getText().toString());
        login.findViewById(R.id.btnLogin).performClick();
        Next(login, HomeActivity.class);
        assertEquals(nid, app.CurrentTrip.Guid);
    }

    @Test
    public void homeReloadsTheTripAfterTrips() throws Exception {
        // A member with no trip, so home starts with its message buttons disabled.
        StaticData.CurrentMemberID = (int) new MembersRepository(app, null).DoSave("ivy@example.org", "secret1", "", "", "", "", "uid", "ivy");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals("No Current Trip", ((TextView) home.findViewById(R.id.txtTripNameFragment)).getText().toString());
        assertFalse(home.findViewById(R.id.btnNewMessage).isEnabled());
        assertFalse(home.findViewById(R.id.btnViewAllMessages).isEnabled());
        // the push registration's broadcast is taken; the route with no trip says so
        LocalBroadcastManager.getInstance(home).sendBroadcastSync(new Intent("RegistrationComplete"));
        Click(home, "Route");
        TestSupport.WaitFor(() -> "No Current Trip".equals(ShadowToast.getTextOfLatestToast()));

        // a trip made in the trips screen; on return the result comes after onStart (SDK 29+ order)
        home.findViewById(R.id.btnTrips).performClick();
        IntentForResult trips = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TripsActivity.class.getName(), trips.intent.getComponent().getClassName());
        // The lifecycle is stepped by hand: stop while the trips screen is up, save a trip
        // meanwhile, then restart, deliver the result and resume. Home must reload the current
        // trip on this path, which the new title and the enabled message button show.
        controller.pause().stop();
        // The trip's server id "77" does not exist on the server, which the Route check below
        // relies on.
        new TripsRepository(app, null).DoSaveNew("Coast", "", "2", "01/01/2024", "", "0", "2", "77");
        controller.restart();
        shadowOf(home).receiveResult(trips.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals("Coast", ((TextView) home.findViewById(R.id.txtTripNameFragment)).getText().toString());
        assertTrue(home.findViewById(R.id.btnNewMessage).isEnabled());

        // the server has no such trip: the loading dialog closes and the error is shown
        Click(home, "Route");
        // The toast carries the server's message naming the id, and the loading dialog must be
        // closed by then.
        TestSupport.WaitFor(() -> "No trip with the id 77.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void home() throws Exception {
        LoggedIn(TestSupport.Unique("max"));
        HomeActivity home = Start(HomeActivity.class, null);
        assertEquals("Alps", ((TextView) home.findViewById(R.id.txtTripNameFragment)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvIsPrivate).getVisibility());
        assertTrue(home.findViewById(R.id.btnNewMessage).isEnabled());
        assertTrue(home.findViewById(R.id.btnViewAllMessages).isEnabled());
        // The login trip ended in 2020, so home opens with the end-date alert.
        assertTrue(Message().startsWith("The trip's END DATE is on the past."));
        // the push token (stand-in) is fetched and the member is asked once
        TestSupport.WaitFor(() -> PreferencesHandler.GetUserAskedForNotification().equals("1"));

        home.findViewById(R.id.btnNewMessage).performClick();
        Next(home, PostMessageActivity.class);
        home.findViewById(R.id.btnViewAllMessages).performClick();
        Next(home, MessagesActivity.class);
        Click(home, "Notifications");
        Next(home, NotificationsActivity.class);
        Click(home, "Help");
        assertEquals("home", Next(home, HelpActivity.class).getStringExtra("activity"));
        Click(home, "Route");
        // A final copy for the lambda, since home is reassigned further down.
        final HomeActivity h = home;
        // The route is fetched before the map opens, so the test waits for the start instead of
        // reading it at once.
        TestSupport.WaitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        assertTrue(Next(home, MapActivity.class).hasExtra("markersBundle"));

        // back: with auto-login the app closes, else plain finish
        home.onBackPressed();
        // Without auto-login, back leaves RESULT_CANCELED. With auto-login "1", a new home returns
        // CloseApplication, which the login test showed makes LoginActivity finish.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());
        PreferencesHandler.SetAutoLogin("1");
        home = Start(HomeActivity.class, null);
        home.onBackPressed();
        assertEquals(StaticData.CloseApplication, shadowOf(home).getResultCode());
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsProfileAndLogout() throws Exception {
        String nick = TestSupport.Unique("eve");
        LoggedIn(nick);
        HomeActivity home = Start(HomeActivity.class, null);
        home.findViewById(R.id.btnSettings).performClick();
        // The settings intent is kept so the logout result can later be delivered to home with it.
        Intent opened = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Start(SettingsActivity.class, opened);
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tvVesrsion)).getText().toString());
        // Both switches start off, so one click each turns their preferences to "1".
        settings.findViewById(R.id.switchAutoLogin).performClick();
        settings.findViewById(R.id.switchDualSim).performClick();
        assertEquals("1", PreferencesHandler.GetAutoLogin());
        assertEquals("1", PreferencesHandler.GetDualSim());

        // the notification switch registers the token on the server, then removes it (a second removal finds none)
        final CompoundButton notify = settings.findViewById(R.id.switchNotificationPerm);
        // Each click disables the switch until the server call ends. Round one turns notifications
        // on and round two turns them off, checked through the stored permission.
        for (boolean on : new boolean[]{true, false}) {
            notify.performClick();
            assertFalse(notify.isEnabled());
            TestSupport.WaitFor(notify::isEnabled);
            assertEquals(on ? "1" : "0", PreferencesHandler.GetNotificationPermission());
        }
        settings.notifyRepo.RemoveNotification(settings);
        // The switch is enabled again by hand, so the wait can see the extra removal disable it.
        notify.setEnabled(true);
        TestSupport.WaitFor(() -> !notify.isEnabled());

        // Each pair is a button text and the data URI of the view intent that button starts.
        String[][] links = {{"About us", StaticWebServiceData.URL + "/about"}, {"Privacy", StaticWebServiceData.URL + "/legal"},
                {"Send feedback", "mailto:info@contact.example"}};
        for (String[] link : links) {
            Click(settings, link[0]);
            assertEquals(link[1], shadowOf(settings).getNextStartedActivity().getDataString());
        }
        Click(settings, "Download profile");
        Next(settings, SyncProfileActivity.class);
        Click(settings, "Follow us");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // profile: shows the member, logout closes settings and home
        settings.findViewById(R.id.btnShowProfile).performClick();
        IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        ProfileActivity profile = Start(ProfileActivity.class, open.intent);
        assertEquals(nick, ((TextView) profile.findViewById(R.id.txtProfileNickName)).getText().toString());
        assertEquals(nick + "@example.org", ((TextView) profile.findViewById(R.id.txtProfileEmail)).getText().toString());
        Click(profile, "Log out");
        assertEquals(StaticData.ViewLogoutResult, shadowOf(profile).getResultCode());
        shadowOf(settings).receiveResult(open.intent, StaticData.ViewLogoutResult, null);
        Click(settings, "Done");
        assertEquals(StaticData.ViewLogoutResult, shadowOf(settings).getResultCode());
        shadowOf(home).receiveResult(opened, StaticData.ViewLogoutResult, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void notificationsAndHelp() {
        for (String title : new String[]{"First", "Second"}) {
            // Rows go straight into the notifications table. Both have the same date, and the
            // later insert, "Second", is expected at position 0.
            new DataAccessLayer_2(app).GetDB().execSQL(
                    "INSERT INTO notifications (title, message, date_received) VALUES (?, 'text', '2024/01/05')", new Object[]{title});
        }
        NotificationsActivity list = Start(NotificationsActivity.class, null);
        ListView view = list.findViewById(R.id.listViewNotifications);
        assertEquals(2, view.getAdapter().getCount());
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("Second", ((TextView) row.findViewById(R.id.txtNotificationTitle)).getText().toString());

        // Each name picks a help page. Close must finish the activity for all four.
        for (String screen : new String[]{"login", "home", "newmsg", "trip"}) {
            HelpActivity help = Start(HelpActivity.class, new Intent(app, HelpActivity.class).putExtra("activity", screen));
            Click(help, "Close");
            assertTrue(screen, help.isFinishing());
        }
    }
}
