/*
 * Exercises the trips list, the download-by-id chooser and the trip form's create, edit and delete
 * paths under Robolectric, against the server that TestSupport.UseServer selects. setUp registers
 * a member through ProfileService, waits for the listener to report a uid, saves the member
 * locally and sets StaticData.CurrentMemberID from the saved row. Stored and Find write and read
 * trips in the local store. ByText, Click, Choose and Grid locate views by their text or menu id
 * and idle the main looper so posted work runs. Server fetches the server's copy of a trip, so
 * tests can compare local and server state after saves and deletes.
 */
package com.jm.livetrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataAccessLayer.DataAccessLayer_2;
import Helpers.CommonMessages;
import Helpers.DateHandler;
import Interfaces.IWebServiceListener;
import Models.RegisteredUserModel;
import Repositories.MembersRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;
import Repositories.TripENT;
import Repositories.TripsRepository;
import WebServices.HTTPRequests;
import WebServices.ProfileService;
import WebServices.StaticWebServiceData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestSupport;

/** Trips list, trip chooser, trip create / edit / delete, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    /**
     * Application context used by every repository and by the date formatting.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.UseServer();
        TestSupport.GrantPermissions();
        app = RuntimeEnvironment.getApplication();
        // a member registered on the server and saved locally, as login leaves it
        final String nick = TestSupport.Unique("tia");
        // The listener may report on another thread, so the result goes through an
        // AtomicReference; an error sets "error ..." too, so the wait ends either way.
        final AtomicReference<String> uid = new AtomicReference<>();
        ProfileService<RegisteredUserModel> register = new ProfileService<>();
        register.onEventListener(new IWebServiceListener<RegisteredUserModel>() {
            public void onSuccess(RegisteredUserModel data, int status) {
                uid.set(data.uid);
            }

            public void onError(String message, int status) {
                uid.set("error " + message);
            }
        });
        register.Register("555", "pw1", nick + "@example.org", nick, true, false);
        TestSupport.WaitFor(() -> uid.get() != null);
        // The id DoSave returns becomes CurrentMemberID, which the trip repository uses to find
        // the member's current trip.
        StaticData.CurrentMemberID = (int) new MembersRepository(app, null)
                .DoSave(nick + "@example.org", "pw1", nick, "", "555", "", uid.get(), nick);
        PreferencesHandler.SetNikcName(nick);
        // The form reads these credentials when it saves: saveChecksRunInOrder swaps in a wrong
        // password to make the server login fail.
        PreferencesHandler.SetPass("pw1");
    }

    private String Date(int year, int month, int day) throws Exception {
        // Builds a "year/month/day" database date and converts it to the locale format; month is
        // 1-based here, so Date(2024, 3, 1) is 1 March 2024.
        return DateHandler.GetDBDateToLocaleFormat(year + "/" + month + "/" + day, app);
    }

    /**
     * Every field but title, status, end date and guid gets a fixed value; DoSaveNew must report
     * success. The trip is read back by title so the result carries the ID the store assigned.
     */
    private TripENT Stored(String title, String status, String dateEnd, String guid) throws Exception {
        TripsRepository repo = new TripsRepository(app, null);
        assertTrue(repo.DoSaveNew(title, "about " + title, "2", Date(2024, 3, 1), dateEnd, "1", status, guid));
        return Find(title);
    }

    /**
     * Loads all trips with an empty filter and returns the first whose title matches exactly, or
     * null; callers keep titles unique through TestSupport.Unique.
     */
    private TripENT Find(String title) {
        TripsRepository repo = new TripsRepository(app, null);
        repo.LoadData("");
        for (TripENT trip : repo.ObjectList) {
            if (trip.Title.equals(title)) {
                return trip;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView, Buttons included, whose text equals text exactly;
     * it returns null when none matches, which makes Click throw.
     */
    private static View ByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = ByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void Click(Activity activity, String text) {
        ByText(activity.getWindow().getDecorView(), text).performClick();
        // Idling runs the work the click posted, such as dialogs and finishing, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String Message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown yet, which lets WaitFor poll until a message appears.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static TripActivity OpenTrip(boolean isNew, int id) {
        // "isNEW" chooses between create and edit; "TripID" names the local trip to edit, and 0 is
        // passed for a new one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripActivity.class)
                .putExtra("isNEW", isNew).putExtra("TripID", id);
        return Robolectric.buildActivity(TripActivity.class, intent).setup().get();
    }

    private static void PickDate(TripActivity trip, int buttonId, int button) {
        trip.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so (2024, 2, 1) is 1 March 2024, the same day as
        // Date(2024, 3, 1). Positive sets the date, neutral clears it and negative cancels.
        picker.updateDate(2024, 2, 1);
        picker.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String Server(String path) {
        // Only the body is returned; on a missing trip it holds the server's "No trip with the id
        // ..." text.
        return HTTPRequests.Send(HTTPRequests.RequestMethod.GET, StaticWebServiceData.URLApi + path, null).Body;
    }

    @Test
    public void tripsListOpensNewAndEditAndReloads() throws Exception {
        TripENT first = Stored(TestSupport.Unique("Alps"), "1", "0", "g1");
        Stored(TestSupport.Unique("Coast"), "1", Date(2024, 3, 9), "g2");
        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        assertNotNull(trips.loggingManager);
        assertNotNull(trips.tripsRepository);
        ListView list = trips.findViewById(R.id.listViewTrips);
        // The first stored trip is row 0; its private marker is visible, and row 1 shows its dates
        // as "start - end" in locale format.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.Title, ((TextView) row.findViewById(R.id.txtTripTitleRow)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvIsPrivateRow).getVisibility());
        assertEquals(Date(2024, 3, 1) + " - " + Date(2024, 3, 9), ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.txtTripDatesRow)).getText().toString());

        // Clicking a row and clicking its edit button both open the form for result, with isNEW
        // false and the trip's local ID.
        shadowOf(list).performItemClick(0);
        Intent edit = shadowOf(trips).getNextStartedActivityForResult().intent;
        assertEquals(TripActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("isNEW", true));
        assertEquals(first.ID, edit.getIntExtra("TripID", 0));
        row.findViewById(R.id.btnEditTripRow).performClick();
        assertEquals(first.ID, shadowOf(trips).getNextStartedActivityForResult().intent.getIntExtra("TripID", 0));

        // The new-trip button and the action_new menu item both open the form with isNEW true.
        trips.findViewById(R.id.btnNewSMS).performClick();
        assertTrue(shadowOf(trips).getNextStartedActivityForResult().intent.getBooleanExtra("isNEW", false));
        shadowOf(trips).clickMenuItem(R.id.action_new);
        Intent created = shadowOf(trips).getNextStartedActivityForResult().intent;
        assertTrue(created.getBooleanExtra("isNEW", false));

        Stored(TestSupport.Unique("Lakes"), "1", "0", "g3");
        // A trip is stored behind the list's back: a cancelled result leaves the list at 2 rows,
        // while RESULT_OK with result 1 reloads it to 3.
        shadowOf(trips).receiveResult(created, Activity.RESULT_CANCELED, null);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(trips).receiveResult(created, Activity.RESULT_OK, new Intent().putExtra("result", 1));
        assertEquals(3, list.getAdapter().getCount());

        // a store that fails to load shows the error over an empty list
        new DataAccessLayer_2(app).GetDB().execSQL("DROP TABLE trips");
        trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        assertTrue(Message().contains("no such table"));
        assertEquals(0, ((ListView) trips.findViewById(R.id.listViewTrips)).getAdapter().getCount());
    }

    @Test
    public void chooserDownloadsTripById() throws Exception {
        // a trip on the server that this device doesn't hold
        String title = TestSupport.Unique("Desert");
        // The trip is created through the form so it exists on the server, then only the local
        // copy is deleted by its guid.
        TripActivity trip = OpenTrip(true, 0);
        ((EditText) trip.findViewById(R.id.txtTitleTrip)).setText(title);
        PickDate(trip, R.id.btnStartDate, Dialog.BUTTON_POSITIVE);
        Click(trip, "Save");
        TestSupport.WaitFor(trip::isFinishing);
        String nid = Find(title).Guid;
        assertTrue(new TripsRepository(app, null).DoDelete(nid));

        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        // Three passes: an empty id with OK, the right id with Cancel, then the right id with OK;
        // the first two must download nothing and leave the screen open.
        for (String entry : new String[]{"", "cancel", nid}) {
            trips.findViewById(R.id.btnSyncTrips).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(chooser).getView()).setText(entry.equals("cancel") ? nid : entry);
            chooser.getButton(entry.equals("cancel") ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (!entry.equals(nid)) {
                // The pause and second idle give any background download time to land before the
                // store is checked for its absence.
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(Find(title));
                assertFalse(trips.isFinishing());
            }
        }
        TestSupport.WaitFor(trips::isFinishing);
        // The download stores the server's trip under the same guid, with its start date and
        // in-progress status "2".
        TripENT saved = Find(title);
        assertEquals(nid, saved.Guid);
        assertEquals(Date(2024, 3, 1), saved.DateStart);
        assertEquals("2", saved.StatusID);
    }

    @Test
    public void tripCreatedThenEditedOnServerAndLocally() throws Exception {
        TripActivity trip = OpenTrip(true, 0);
        // A new form starts in progress and not public, with its delete area hidden; the status
        // spinner holds two entries with "Completed" shown.
        SwitchCheck(trip, true, false);
        assertEquals(View.GONE, trip.findViewById(R.id.RelativeDelete).getVisibility());
        Spinner status = trip.findViewById(R.id.spinnerStatus);
        assertEquals(2, status.getAdapter().getCount());
        assertEquals("Completed", ((TextView) status.getSelectedView()).getText().toString());
        Spinner transport = trip.findViewById(R.id.spinnerTransportaion);
        assertEquals(3, transport.getAdapter().getCount());

        String title = TestSupport.Unique("Islands");
        ((EditText) trip.findViewById(R.id.txtTitleTrip)).setText(title);
        ((EditText) trip.findViewById(R.id.txtDescriptionTrip)).setText("By sea");
        trip.findViewById(R.id.switchIsPrivate).performClick();
        assertEquals(trip.getString(R.string.tripisPublic), ((TextView) trip.findViewById(R.id.tvIsPrivate)).getText());
        trip.findViewById(R.id.btnTransportation).performClick();
        // Spinner position 2 shows "Other" but is saved as TransportationType "5", so the stored
        // value is not the position.
        transport.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Travel By: Other", ((Button) trip.findViewById(R.id.btnTravelBy)).getText().toString());
        assertEquals("Other", ((TextView) transport.getSelectedView()).getText().toString());
        // date pickers: set, clear, cancel
        Button start = trip.findViewById(R.id.btnStartDate);
        PickDate(trip, R.id.btnStartDate, Dialog.BUTTON_POSITIVE);
        // A set date is kept in the button's tag in locale format; a cleared date sets the tag to
        // "0" and resets the label to "Set Start Date".
        assertEquals(Date(2024, 3, 1), start.getTag());
        PickDate(trip, R.id.btnStartDate, Dialog.BUTTON_NEUTRAL);
        assertEquals("0", start.getTag());
        assertEquals("Set Start Date", start.getText().toString());
        PickDate(trip, R.id.btnStartDate, Dialog.BUTTON_POSITIVE);
        PickDate(trip, R.id.btnEndDate, Dialog.BUTTON_NEGATIVE);
        assertEquals("0", trip.findViewById(R.id.btnEndDate).getTag());

        Click(trip, "Save");
        TestSupport.WaitFor(trip::isFinishing);
        // A successful save finishes with RESULT_OK, the server holds the title, and switching to
        // public saves IsPrivate "0".
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
        TripENT saved = Find(title);
        assertTrue(Server("/trip/" + saved.Guid).contains(title));
        assertEquals("0", saved.IsPrivate);
        assertEquals("5", saved.TransportationType);
        assertEquals("2", saved.StatusID);
        assertEquals(StaticData.CurrentMemberID, new TripsRepository(app, null).GetCurrentTripID(StaticData.CurrentMemberID).ID);

        // edit: the form is filled from the trip; completed with an end date
        TripActivity edit = OpenTrip(false, saved.ID);
        assertEquals(title, ((EditText) edit.findViewById(R.id.txtTitleTrip)).getText().toString());
        assertEquals(Date(2024, 3, 1), ((Button) edit.findViewById(R.id.btnStartDate)).getText().toString());
        assertEquals("Travel By: Other", ((Button) edit.findViewById(R.id.btnTravelBy)).getText().toString());
        SwitchCheck(edit, true, true);
        edit.findViewById(R.id.switchIsLive).performClick();
        // Switching off in-progress shows completed; a completed trip needs an end date, which the
        // picker supplies.
        assertEquals(edit.getString(R.string.completed), ((TextView) edit.findViewById(R.id.tvInProgress)).getText());
        PickDate(edit, R.id.btnEndDate, Dialog.BUTTON_POSITIVE);
        ((EditText) edit.findViewById(R.id.txtTitleTrip)).setText(title + "b  ");
        Click(edit, "Save");
        TestSupport.WaitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The title was typed with trailing spaces, yet it is found by exact match as title + "b",
        // so saving trims it; status becomes "1", completed.
        saved = Find(title + "b");
        assertEquals("1", saved.StatusID);
        assertEquals(Date(2024, 3, 1), saved.DateEnd);
        assertTrue(Server("/trip/" + saved.Guid).contains(title + "b"));

        // delete from the web only, then both: the server's 404 still deletes the local copy
        Delete(saved, R.id.delWeb);
        // A web-only delete removes the server's trip and keeps the local one.
        assertTrue(Server("/trip/" + saved.Guid).contains("No trip with the id"));
        assertNotNull(Find(saved.Title));
        // web only once more: the server's 404 is shown and the local copy stays
        final String gone = "No trip with the id " + saved.Guid + ".";
        TripActivity again = Choose(saved, R.id.delWeb);
        TestSupport.WaitFor(() -> gone.equals(Message()));
        // The failed web delete shows the server's message and leaves the form open.
        assertFalse(again.isFinishing());
        assertNotNull(Find(saved.Title));
        Delete(saved, R.id.delBothTrip);
        // The server's 404 message is shown, yet the local trip is still deleted.
        assertEquals(gone, Message());
        assertNull(Find(saved.Title));
    }

    private static void SwitchCheck(TripActivity trip, boolean inProgress, boolean isPublic) {
        // switchIsLive checked means in progress; switchIsPrivate checked means public, as the
        // saved IsPrivate "0" shows.
        assertEquals(inProgress, ((CompoundButton) trip.findViewById(R.id.switchIsLive)).isChecked());
        assertEquals(isPublic, ((CompoundButton) trip.findViewById(R.id.switchIsPrivate)).isChecked());
    }

    @Test
    public void saveChecksRunInOrder() throws Exception {
        // Save checks run in order: title, start date, duplicate title, connectivity, then the
        // server login; each test fixes the previous failure to reach the next.
        TripActivity trip = OpenTrip(true, 0);
        Click(trip, "Save");
        assertEquals("Please fill the Title field!", Message());
        String title = TestSupport.Unique("Hills");
        ((EditText) trip.findViewById(R.id.txtTitleTrip)).setText(title);
        Click(trip, "Save");
        assertEquals("Please fill the DateStart field!", Message());

        TripENT done = Stored(title, "1", "0", "g4");
        PickDate(trip, R.id.btnStartDate, Dialog.BUTTON_POSITIVE);
        Click(trip, "Save");
        assertEquals("You already have a trip with this name: " + title, Message());
        ((EditText) trip.findViewById(R.id.txtTitleTrip)).setText(title + "x");
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo up = manager.getActiveNetworkInfo();
        // With no active network the save stops before any request; the saved network info is
        // restored afterwards.
        network.setActiveNetworkInfo(null);
        Click(trip, "Save");
        assertEquals(CommonMessages.NoConnectivityMessage() + " You cannot save the trip!", Message());
        network.setActiveNetworkInfo(up);
        PreferencesHandler.SetPass("wrong");
        Click(trip, "Save");
        // The login failure arrives after the click, so the message is polled for.
        TestSupport.WaitFor(() -> "Wrong username or password.".equals(Message()));

        TripActivity edit = OpenTrip(false, done.ID);
        // A completed trip without an end date cannot be saved.
        Click(edit, "Save");
        assertEquals("Please add an end date if you have finished your trip!", Message());

        // With another trip in progress ("2"), a new form left in progress is refused.
        Stored(TestSupport.Unique("Now"), "2", "0", "g5");
        trip = OpenTrip(true, 0);
        Click(trip, "Save");
        assertEquals("You have already a trip in progress!", Message());
        // the switch decides: a new trip switched off passes, a completed one switched on does not
        trip.findViewById(R.id.switchIsLive).performClick();
        Click(trip, "Save");
        assertEquals("Please fill the Title field!", Message());
        edit = OpenTrip(false, done.ID);
        edit.findViewById(R.id.switchIsLive).performClick();
        Click(edit, "Save");
        assertEquals("You have already a trip in progress!", Message());
        assertFalse(trip.isFinishing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deleteLocalWebOrBoth() throws Exception {
        TripENT live = Stored(TestSupport.Unique("Live"), "2", "0", "g6");
        TripActivity trip = OpenTrip(false, live.ID);
        // An in-progress trip refuses deletion and stays stored.
        Click(trip, "Delete");
        assertEquals("The trip is in progress you cannot delete it!", Message());
        assertNotNull(Find(live.Title));
        // messages and help from the trip
        Click(trip, "Messages");
        // Messages opens with the trip's Guid as "tripid"; Help opens with "activity" set to
        // "trip".
        assertEquals(live.Guid, shadowOf(trip).getNextStartedActivity().getStringExtra("tripid"));
        Click(trip, "Help");
        assertEquals("trip", shadowOf(trip).getNextStartedActivity().getStringExtra("activity"));

        TripENT local = Stored(TestSupport.Unique("Local"), "1", "0", "g7");
        Delete(local, R.id.delLocal);
        assertNull(Find(local.Title));
    }

    private void Delete(TripENT tripENT, int choice) throws Exception {
        // Waits for the form to finish and checks RESULT_OK, so it suits only choices that
        // complete.
        TripActivity trip = Choose(tripENT, choice);
        TestSupport.WaitFor(trip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
    }

    /** Opens the trip and picks this choice in its Delete sheet. */
    private static TripActivity Choose(TripENT tripENT, int choice) {
        // The delete sheet is the latest dialog; its AdapterView items are MenuItems, and the one
        // whose id equals choice is clicked. With no match, nothing is clicked.
        TripActivity trip = OpenTrip(false, tripENT.ID);
        Click(trip, "Delete");
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        AdapterView<?> grid = Grid(sheet.getWindow().getDecorView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).getItemId() == choice) {
                shadowOf(grid).performItemClick(i);
            }
        }
        return trip;
    }

    private static AdapterView<?> Grid(View view) {
        // Depth-first search returning the first AdapterView found, or null.
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = Grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
