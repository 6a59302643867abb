/*
 * Tests the current trip's messages screen, reached from home after PostMessageTest.LogIn. setUp
 * stores three messages on the device the way the new-message screen would: two unsent and one
 * sent. The tests switch between the all, sent and unsent views, send a selected message to the
 * server, open a row's detail and feed its result back, and open the route map from home and from
 * the list. Views are found by walking the tree for exact text, and asynchronous results are
 * awaited with TestSupport.WaitFor.
 */
package com.jm.livetrips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Repositories.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;

/** The trip's messages list from home: views, selecting and sending unsent ones, the detail, the route map. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    TripENT trip;
    /**
     * Ids of the two unsent messages. The sent one lies between them and its id is not kept.
     */
    int first, second;

    @Before
    public void setUp() throws Exception {
        trip = PostMessageTest.LogIn();
        first = Save("Stored one", "0");
        Save("Sent one", "1");
        second = Save("Stored two", "0");
    }

    /** A message as the new-message screen stores it. */
    int Save(String text, String isSend) {
        // Each save uses its own repository and closes its DAL afterwards.
        MessagesRepository repo = new MessagesRepository(RuntimeEnvironment.getApplication(), null);
        MessageENT m = repo.CreateMessage();
        m.TripID = trip.Guid;
        m.MemberID = StaticData.CurrentMemberID;
        m.Text = text;
        m.MessageType = "STORE";
        m.IsSend = isSend;
        // The status text follows isSend: "1" gives SEND and anything else gives UNSEND.
        m.MessageSendStatus = isSend.equals("1") ? "SEND" : "UNSEND";
        m.DateSend = "2020-05-01";
        m.TimeSend = "10:00:00";
        m.Lat = "37.1";
        m.Lon = "23.1";
        repo.DoSave(m);
        repo.DAL.close();
        // m.ID is read after DoSave has stored the row.
        return m.ID;
    }

    static View ByText(View v, String text) {
        // Depth-first, and the first exact match wins. It returns null when nothing matches, so
        // Click fails with a NullPointerException for a missing text.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = ByText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View Click(Activity a, String text) {
        View v = ByText(a.getWindow().getDecorView(), text);
        v.performClick();
        return v;
    }

    MessageENT Stored(int id) {
        MessagesRepository repo = new MessagesRepository(RuntimeEnvironment.getApplication(), null);
        MessageENT m = repo.GetMessageByID(id);
        repo.DAL.close();
        return m;
    }

    /** The drawable resource an image button shows. */
    static int Image(Activity a, int id) {
        // Gives the resource id the drawable was created from, so a test can tell which image a
        // view button shows.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void Wait(long ms) throws Exception {
        // A fixed pause, made by polling until the clock passes end. It is used where nothing is
        // expected to change.
        long end = System.currentTimeMillis() + ms;
        TestSupport.WaitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void listsSelectsAndSendsUnsent() throws Exception {
        MessagesActivity list = PostMessageTest.FromHome(R.id.btnViewAllMessages, MessagesActivity.class);
        ListView lv = list.findViewById(R.id.listViewMessages);
        assertEquals(3, lv.getAdapter().getCount());
        list.findViewById(R.id.btnViewSendMessages).performClick();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(R.drawable.foldersentmsg_white, Image(list, R.id.btnViewSendMessages));
        assertEquals(R.drawable.button_all_messages, Image(list, R.id.btnViewMessages));
        // Rows in the sent view hide the send checkbox.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.chkRowSend).getVisibility());
        list.findViewById(R.id.btnViewUnsedMessages).performClick();
        assertEquals(2, lv.getAdapter().getCount());

        // With nothing ticked, Send selected changes nothing: a second later the first message is
        // still unsent and both rows remain.
        Click(list, "Send selected");
        Wait(1000);
        assertEquals("0", Stored(first).IsSend);
        assertEquals(2, lv.getAdapter().getCount());

        // Row 1 of the unsent view is "Stored two", whose id is second.
        View chk = lv.getAdapter().getView(1, null, lv).findViewById(R.id.chkRowSend);
        assertEquals(View.VISIBLE, chk.getVisibility());
        chk.performClick();
        Click(list, "Send selected");
        TestSupport.WaitFor(() -> "1".equals(Stored(second).IsSend));
        // After the send the list moves to the sent view, which now holds "Sent one" and "Stored
        // two". The sent message also keeps the Guid the server gave it.
        TestSupport.WaitFor(() -> lv.getAdapter().getCount() == 2 && "Sent one".equals(((MessageENT) lv.getAdapter().getItem(0)).Text));
        assertEquals("Stored two", ((MessageENT) lv.getAdapter().getItem(1)).Text);
        assertFalse(Stored(second).Guid.isEmpty());
        assertEquals("0", Stored(first).IsSend);
        // the sent view is now the chosen one: its buttons and the status a row opens with
        assertEquals(R.drawable.foldersentmsg_white, Image(list, R.id.btnViewSendMessages));
        assertEquals(R.drawable.button_unsent_messages, Image(list, R.id.btnViewUnsedMessages));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // A row opened from the sent view passes MessageStatus "1" to the detail.
        assertEquals("1", shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("MessageStatus"));
    }

    @Test
    public void rowOpensTheMessageAndItsStatusComesBack() throws Exception {
        // A photo row for the second message, so its detail shows exactly one photo.
        MessagePhotoENT photo = new MessagePhotoENT();
        photo.MessageID = second;
        photo.FileName = "/sdcard/p1.jpg";
        new MessagePhotosRepository(RuntimeEnvironment.getApplication()).DoSave(photo);
        MessagesActivity list = PostMessageTest.FromHome(R.id.btnViewAllMessages, MessagesActivity.class);
        list.findViewById(R.id.btnViewUnsedMessages).performClick();
        ListView lv = list.findViewById(R.id.listViewMessages);
        // Position 1 of the unsent view is the second message, and its id travels as a string
        // extra.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(String.valueOf(second), open.getStringExtra("MessageID"));

        MessageActivity detail = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("Stored two", ((TextView) detail.findViewById(R.id.txtMessageText)).getText().toString());
        // Date and time are joined with a space, and the place is shown as "lat, lon".
        assertEquals("2020-05-01 10:00:00", ((TextView) detail.findViewById(R.id.txtMessageDate)).getText().toString());
        assertEquals("37.1, 23.1", ((TextView) detail.findViewById(R.id.txtMessagePlace)).getText().toString());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.layoutMessagePhotos)).getChildCount());
        detail.findViewById(R.id.btnCloseMessage).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("0", shadowOf(detail).getResultIntent().getStringExtra("result"));

        // The all view, three rows, is chosen before the detail's result arrives. The returned "0"
        // brings the list to two rows, the unsent count.
        list.findViewById(R.id.btnViewMessages).performClick();
        assertEquals(3, lv.getAdapter().getCount());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void routeFromHomeAndListBecomesMarkersAndALine() throws Exception {
        // Three points posted to the server as messages of the current trip. The map should mark
        // the first point green and the last red, and join all three with a red line.
        double[][] points = {{37.0, 23.0}, {38.0, 23.5}, {39.5, 22.0}};
        for (double[] p : points) {
            Map<String, String> m = new HashMap<>();
            m.put("TripId", trip.Guid);
            m.put("Message", "on the way");
            m.put("Lat", String.valueOf(p[0]));
            m.put("Lon", String.valueOf(p[1]));
            PostMessageTest.Field(PostMessageTest.Post("/message", m), "nid");
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity list = PostMessageTest.FromHome(R.id.btnViewAllMessages, MessagesActivity.class);
        for (Activity from : new Activity[]{home, list}) {
            Click(from, "Route");
            TestSupport.WaitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // Runs pending main-looper tasks so the map is drawn before its markers are read.
            shadowOf(Looper.getMainLooper()).idle();
            GoogleMap g = map.MapOBJ;
            assertEquals(2, g.getMarkers().size());
            Marker start = g.getMarkers().get(0), end = g.getMarkers().get(1);
            assertEquals(BitmapDescriptorFactory.HUE_GREEN, start.getIcon().getHue(), 0);
            assertEquals(37.0, start.getPosition().latitude, 1e-9);
            assertEquals(BitmapDescriptorFactory.HUE_RED, end.getIcon().getHue(), 0);
            // The end marker is the third point, (39.5, 22.0), checked here by its longitude.
            assertEquals(22.0, end.getPosition().longitude, 1e-9);
            PolylineOptions line = g.getPolylines().get(0);
            assertEquals(Color.RED, line.getColor());
            assertEquals(3, line.getPoints().size());
            assertEquals(38.0, line.getPoints().get(1).latitude, 1e-9);
        }

        // the listed trip's route, not the current trip's; a failed fetch closes the dialog and says why
        Activity other = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(home, MessagesActivity.class).putExtra("tripid", "404404")).setup().get();
        Click(other, "Route");
        TestSupport.WaitFor(() -> "No trip with the id 404404.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
