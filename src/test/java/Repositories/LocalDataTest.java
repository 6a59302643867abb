/*
 * Robolectric tests that drive the repositories against the real local SQLite database. They check
 * login, trip rules, message filtering, spinner data, database reset and date conversion. setUp
 * points StaticData at the test application, clears the current member and forces the UK locale so
 * date patterns are dd/MM/yyyy; tearDown restores the previous locale. Tests that need a member
 * create one through NewMember, and the trip tests set StaticData.CurrentMemberID before saving.
 */
package Repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Helpers.DateHandler;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database through the repositories, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataTest {

    Context context;
    Locale savedLocale;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // StaticData is static and outlives a single test, so its context and current member are
        // reset before each one.
        StaticData.ApplicationContext = context;
        StaticData.CurrentMemberID = 0;
        savedLocale = Locale.getDefault();
        // Date assertions depend on the default locale; under UK the pattern is dd/MM/yyyy, as
        // dateConversions checks.
        Locale.setDefault(Locale.UK);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /**
     * Saves a member with phone 555, uid "uid-" plus the email and nickname "nick", and returns
     * the new row id.
     */
    private int NewMember(String email, String pass) {
        return (int) new MembersRepository(context, null).DoSave(email, pass, "", "", "555", "", "uid-" + email, "nick");
    }

    @Test
    public void login() {
        int id = NewMember("ann@example.org", "secret1");
        MembersRepository repo = new MembersRepository(context, null);
        assertTrue(repo.DbHasUsers());
        assertEquals(id, repo.CheckIfUserExistsBy("ann@example.org"));
        // Saving a member also stores its web user id in preferences.
        assertEquals("uid-ann@example.org", PreferencesHandler.GetWebUserId());

        MemberENT member = repo.ValidateLogin("ann@example.org", "secret1");
        assertNotNull(member);
        assertEquals(id, member.ID);
        assertEquals("555", member.Phone);
        // A successful login makes that member current; the failed login below leaves
        // CurrentMemberID at 0.
        assertEquals(id, StaticData.CurrentMemberID);

        StaticData.CurrentMemberID = 0;
        assertNull(repo.ValidateLogin("ann@example.org", "wrong"));
        assertEquals(0, StaticData.CurrentMemberID);

        // An unknown email gives id 0 and no login.
        assertEquals(0, repo.CheckIfUserExistsBy("bob@example.org"));
        assertNull(repo.ValidateLogin("bob@example.org", "secret1"));
    }

    @Test
    public void tripsInProgressDuplicatesAndCurrentTrip() throws Exception {
        StaticData.CurrentMemberID = NewMember("ann@example.org", "secret1");
        TripsRepository trips = new TripsRepository(context, null);

        TripENT fresh = trips.CreateNewENT();
        // A fresh entity holds empty strings, not nulls; with no trips there is no current trip
        // and no in-progress conflict.
        assertEquals("", fresh.Title);
        assertEquals("", fresh.DateEnd);
        assertNull(trips.GetCurrentTripID(StaticData.CurrentMemberID));
        assertFalse(trips.UserHasAldreadyTripInProgress(context, ""));

        // Alps is saved with guid 101 and no real end date, Coast with guid 102 and an end date;
        // only Alps comes back as the current trip.
        assertTrue(trips.DoSaveNew("Alps", "", "1", "05/01/2024", "0", "1", "2", "101"));
        assertTrue(trips.DoSaveNew("Coast", "", "2", "01/03/2023", "10/03/2023", "0", "1", "102"));

        TripENT current = trips.GetCurrentTripID(StaticData.CurrentMemberID);
        assertEquals("Alps", current.Title);
        assertEquals("101", current.Guid);

        // one in-progress trip per member; the edited trip itself does not count
        assertTrue(trips.UserHasAldreadyTripInProgress(context, ""));
        // Passing the current trip's own id excludes it, so editing that trip is not blocked.
        assertFalse(trips.UserHasAldreadyTripInProgress(context, String.valueOf(current.ID)));
        int other = NewMember("bob@example.org", "secret2");
        // The current trip is per member, so a second member has none.
        assertNull(trips.GetCurrentTripID(other));

        // same title on the same start date is a duplicate (dates in the device's pattern)
        String day = DateHandler.GetDateYYYYMMDD("05/01/2024", context);
        assertEquals("20240105", day);
        assertTrue(trips.TripAldreadyExists("Alps", day, "0"));
        assertFalse(trips.TripAldreadyExists("Alps", "20240106", "0"));
        // The third argument excludes a trip id from the check, so a trip is never its own
        // duplicate.
        assertFalse(trips.TripAldreadyExists("Alps", day, String.valueOf(current.ID)));

        // After this update, which sets an end date and changes the seventh argument from 2 to 1,
        // the member has no current trip.
        assertTrue(trips.DoUpdate("Alps", "d", "1", "05/01/2024", "20/01/2024", "1", "1", current.ID));
        assertNull(trips.GetCurrentTripID(StaticData.CurrentMemberID));
        trips.LoadData("");
        assertEquals("20/01/2024", trips.FindTrip(current.ID).DateEnd);
        // Deletion is by guid, not by local id, and leaves the member with Coast alone.
        assertTrue(trips.DoDelete("101"));
        trips.LoadData(String.valueOf(StaticData.CurrentMemberID));
        assertEquals(1, trips.ObjectList.size());
    }

    private MessageENT Message(String text, String isSend) {
        // Builds an unsaved message for trip 101 from the defaults of CreateMessage.
        MessageENT ent = new MessagesRepository(context, null).CreateMessage();
        ent.Text = text;
        ent.IsSend = isSend;
        ent.TripID = "101";
        return ent;
    }

    @Test
    public void messagesListedAllSentUnsent() {
        MessagesRepository repo = new MessagesRepository(context, null);
        MessageENT sent = Message("sent one", "1");
        // DoSave returns the new row id and also writes it into the entity.
        long id = repo.DoSave(sent);
        assertTrue(id > 0);
        assertEquals(id, sent.ID);
        repo.DoSave(Message("stored one", "0"));
        MessageENT otherTrip = Message("elsewhere", "1");
        otherTrip.TripID = "102";
        repo.DoSave(otherTrip);

        // The first argument is an SQL fragment appended to the query. Empty lists every message
        // of trip 101, so otherTrip on 102 is left out and 2 remain.
        repo.LoadData("", "101");
        assertEquals(2, repo.objectList.size());
        repo.LoadData(" and is_send='1'", "101");
        assertEquals(1, repo.objectList.size());
        assertEquals("sent one", repo.objectList.get(0).Text);
        repo.LoadData(" and is_send='0'", "101");
        assertEquals(1, repo.objectList.size());
        assertEquals("stored one", repo.objectList.get(0).Text);

        assertEquals("sent one", repo.GetMessageByID(sent.ID).Text);
        MessagePhotoENT photo = new MessagePhotoENT();
        photo.FileName = "/tmp/a.jpg";
        photo.MessageID = sent.ID;
        // Photos are linked by MessageID and read back by it.
        MessagePhotosRepository photos = new MessagePhotosRepository(context);
        assertTrue(photos.DoSave(photo) > 0);
        assertEquals("/tmp/a.jpg", photos.GetMessagePhotos(sent.ID).get(0).FileName);
    }

    @Test
    public void spinnersAndReset() {
        TransportationRepository transport = new TransportationRepository(context);
        transport.LoadData();
        // Seeded rows: three transportation entries, the third with guid 5, and a status list
        // whose second title is In Progress.
        assertEquals(3, transport.objectList.size());
        assertEquals("5", transport.objectList.get(2).Guid);
        TripStatusOBJ status = new TripStatusOBJ(context);
        status.LoadData();
        assertEquals("In Progress", status.objectList.get(1).Title);

        NewMember("ann@example.org", "secret1");
        MembersRepository kept = new MembersRepository(context, null);
        assertTrue(kept.DbHasUsers());
        DataAccessLayer.DataAccessLayer_2 dal = new DataAccessLayer.DataAccessLayer_2(context);
        assertTrue(dal.DBIsOpen);
        // DeleteDB, then close and openDataBase, recreates an empty database, so a new repository
        // finds no users.
        assertTrue(dal.DeleteDB());
        dal.close();
        dal.openDataBase();
        dal.close();
        assertFalse(new MembersRepository(context, null).DbHasUsers());
        // a repository opened before the reset sees the new database
        assertFalse(kept.DbHasUsers());
        NewMember("bob@example.org", "secret2");
        // The reads through kept follow the recreated database both ways: empty after the reset,
        // then showing the member added later.
        assertTrue(kept.DbHasUsers());
    }

    @Test
    public void dateConversions() throws Exception {
        assertEquals("dd/MM/yyyy", DateHandler.GetCurrentDateFormatPattern(context));
        assertEquals("05/01/2024", DateHandler.GetDBDateToLocaleFormat("2024/1/5", context));
        // FormatDate parses with the first pattern and prints with the second; the literal
        // 00:00:00 in the pattern must match the input.
        assertEquals("05/01/2024", DateHandler.FormatDate("2024-01-05 00:00:00", "yyyy-MM-dd 00:00:00", "dd/MM/yyyy"));

        // Under US the pattern becomes MM/dd/yyyy, so the same stored value 2024/1/5 displays
        // month first, and GetDateYYYYMMDD reads the month first too.
        Locale.setDefault(Locale.US);
        String pattern = DateHandler.GetCurrentDateFormatPattern(context);
        assertEquals("MM/dd/yyyy", pattern);
        assertEquals("01/05/2024", DateHandler.GetDBDateToLocaleFormat("2024/1/5", context));
        assertEquals("05/01/2024", DateHandler.FormatDate("01/05/2024", pattern, "dd/MM/yyyy"));
        assertEquals("20240105", DateHandler.GetDateYYYYMMDD("01/05/2024", context));

        // a downloaded trip's dd/MM/yyyy dates are kept in the device's pattern
        StaticData.CurrentMemberID = NewMember("ann@example.org", "secret1");
        TripsRepository trips = new TripsRepository(context, null);
        assertTrue(trips.DoSaveNewFromWeb("Web", "", "2", "05/01/2024", "", "0", "2", "201",
                String.valueOf(StaticData.CurrentMemberID)) > 0);
        TripENT trip = trips.GetCurrentTripID(StaticData.CurrentMemberID);
        // The start date is stored month first, and the empty end date stays empty.
        assertEquals("01/05/2024", trip.DateStart);
        assertEquals("", trip.DateEnd);
        // The stored start date parses back in the device pattern and lies before the current
        // date.
        assertTrue(DateHandler.GetCurrentDate(context).after(DateHandler.GetDate(trip.DateStart, context)));
    }
}
