/*
 * Checks the app's start. The application must have built its three components, and a
 * LoginActivity started from scratch shows its login and sign-up buttons, the download-profile
 * link and the version text. Describe then walks the visible view tree and prints each text view's
 * text, or its hint in brackets when the text is empty. The output is labelled with the
 * livetrips.server system property, so a run leaves a readable picture of the screen.
 */
package com.jm.livetrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

/** The app's start: the application builds its components and the launcher shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.UseServer();
        TestSupport.GrantPermissions();
    }

    @Test
    public void startsOnTheLoginScreen() {
        LiveTripsApplication app = (LiveTripsApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getMainComponent());
        assertNotNull(app.getTripRepoComponent());
        assertNotNull(app.getMessagesRepoComponent());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnSingUp).getVisibility());
        assertEquals("1.0", ((TextView) login.findViewById(R.id.tvVesrsion)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvDownloadProfile).getVisibility());

        StringBuilder screen = new StringBuilder();
        Describe(login.getWindow().getDecorView(), screen);
        System.out.println("Login screen (server " + System.getProperty("livetrips.server") + "):\n" + screen);
        // Only checks that at least one visible text was found.
        assertTrue(screen.length() > 0);
    }

    private static void Describe(View view, StringBuilder out) {
        // A hidden view returns before its children are visited, so nothing inside an invisible
        // group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint in brackets, so an empty field with no hint prints
            // "[null]".
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "[" + tv.getHint() + "]";
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
