/*
 * Starts UserReportActivity under Robolectric with fixed webid and tripid extras, clicks the view
 * whose tag names a reason, and polls the main looper until the expected outcome appears. setUp
 * points the app at the shared stub server before each test. The failure test moves the API base
 * to a dead port and restores it in finally, so later tests reach the server again.
 */
package com.jm.livetrips;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import WebServices.StaticWebServiceData;

import android.content.Intent;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.TestSupport;

/** Reporting a message: each reason is posted to the server and closes the screen; a failure says so. */
@RunWith(RobolectricTestRunner.class)
public class UserReportTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.UseServer();
    }

    UserReportActivity Report(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class)
                .putExtra("webid", "12").putExtra("tripid", "3");
        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        // A tag that is not in the layout gives null here, and the click then throws.
        report.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return report;
    }

    @Test
    public void eachReasonIsPostedAndCloses() throws Exception {
        for (String tag : new String[]{"1", "2", "3", "4"}) {
            UserReportActivity report = Report(tag);
            TestSupport.WaitFor(report::isFinishing);
        }
    }

    @Test
    public void aFailureShowsError() throws Exception {
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so the
        // post is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        StaticWebServiceData.URLApi = "http://localhost:" + closed.getLocalPort() + "/api";
        try {
            UserReportActivity report = Report("2");
            TestSupport.WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(report.isFinishing());
        } finally {
            TestSupport.UseServer();
        }
    }
}
