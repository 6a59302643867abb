/*
 * Static helpers for talking to the user, plus a few small utilities. DisplayMessage posts a toast
 * to the main looper, so background threads can call it. The other dialog helpers all end in
 * DisplaySweetMessage, which builds an AlertDialog with a single OK button, so they need the UI
 * thread and a context that can show dialogs. Guid returns a random UUID string, and
 * checkPlayServices reports whether Google Play services can be used.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.UUID;

/**
 * Messages to the user and small shared helpers.
 */
public class CommonUtils {

    /** A long toast; safe to call from any thread. */
    public static void DisplayMessage(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** A message box with an OK button. */
    public static void DisplaySweetMessage(Context context, String message) {
        DisplaySweetMessage(context, message, "");
    }

    public static void DisplaySweetMessage(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Same as DisplaySweetMessage, with the arguments in a different order.
     */
    public static void DisplayCustomMessageBox(String title, String message, Context context) {
        DisplaySweetMessage(context, message, title);
    }

    public static void DisplayInputFieldValidationError(Context context, String fieldName) {
        // For example, fieldName "Email" gives "Please fill the Email field!".
        DisplaySweetMessage(context, "Please fill the " + fieldName + " field!");
    }

    public static void DisplayPasswordValidationError(Context context) {
        DisplaySweetMessage(context, "The passwords do not match!");
    }

    public static void DisplaySuccesfullSaveMsg(Context context) {
        // Uses the toast path, so it may be called off the UI thread.
        DisplayMessage(context, "Saved successfully!");
    }

    public static void CloseForm(Activity activity) {
        activity.finish();
    }

    public static String Guid() {
        return UUID.randomUUID().toString();
    }

    public static boolean checkPlayServices(Context context) {
        // True only for SUCCESS; missing, outdated or disabled services all give false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
