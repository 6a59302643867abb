/*
 * Writes each message to logcat under "LiveTrips " plus the tag, then inserts it with its tag and
 * a local timestamp into the log table.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.ContentValues;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log rows to the local database (and to logcat).
 */
public class LoggingManager {

    DataAccessLayer_2 DAL;

    public LoggingManager(DataAccessLayer_2 dal) {
        DAL = dal;
    }

    public void Log(Context context, String message, String tag) {
        // String.valueOf hands logcat the text "null" for a null message.
        android.util.Log.d("LiveTrips " + tag, String.valueOf(message));
        try {
            ContentValues values = new ContentValues();
            values.put("message", message);
            values.put("tag", tag);
            // Local device time, unlike the UTC strings DateHandler builds.
            values.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            DAL.GetDB().insert("log", null, values);
        } catch (Exception ex) {
            // logging must never break the caller
        }
    }
}
