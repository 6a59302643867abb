package DataAccessLayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite database. The constructor opens it (creating the schema on first use), and
 * DBIsOpen tells whether that worked.
 */
public class DataAccessLayer_2 extends SQLiteOpenHelper {

    private static final String DB_NAME = "livetrips.db";

    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS members (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, email TEXT,"
                    + " password TEXT, name TEXT, last_name TEXT, phone TEXT, rights TEXT, nick_name TEXT)",
            "CREATE TABLE IF NOT EXISTS trips (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, title TEXT,"
                    + " description TEXT, transportation_type TEXT, date_start TEXT, date_end TEXT, is_private TEXT,"
                    + " status_id TEXT, member_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, trip_id TEXT,"
                    + " member_id INTEGER, title TEXT, text TEXT, message_type TEXT, is_send TEXT,"
                    + " message_send_status TEXT, date_send TEXT, time_send TEXT, time_zone TEXT, lat TEXT, lon TEXT,"
                    + " phone_send TEXT, date_time_utc TEXT, date_time_modified_utc TEXT, accuracy TEXT, bearing TEXT,"
                    + " altitude TEXT, single_photo_id TEXT)",
            "CREATE TABLE IF NOT EXISTS message_photos (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT,"
                    + " message_id INTEGER, file_name TEXT, date_taken_utc TEXT, time_taken_utc TEXT, is_online TEXT)",
            "CREATE TABLE IF NOT EXISTS transportation_types (id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS trip_statuses (id INTEGER PRIMARY KEY, title TEXT)",
            "CREATE TABLE IF NOT EXISTS notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " message TEXT, date_received TEXT)",
            "CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, tag TEXT,"
                    + " created_at TEXT)",
            "INSERT OR IGNORE INTO transportation_types (id, title) VALUES (1, 'Motorcycle'), (2, 'Car'), (5, 'Other')",
            "INSERT OR IGNORE INTO trip_statuses (id, title) VALUES (1, 'Completed'), (2, 'In Progress')"
    };

    public boolean DBIsOpen = false;

    /** Counts the DeleteDB calls of the process. */
    private static volatile int Generation = 0;
    private int OpenedGeneration = 0;

    private final Context AppContext;

    public DataAccessLayer_2(Context context) {
        super(context, DB_NAME, null, 1);
        AppContext = context;
        openDataBase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateSchema(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CreateSchema(db);
    }

    private void CreateSchema(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    public void openDataBase() {
        try {
            GetDB();
        } catch (SQLiteException ex) {
            DBIsOpen = false;
        }
    }

    /**
     * Open (or reopen after close) for reading and writing. Instances live on in the Dagger
     * components, so one opened before another instance's DeleteDB reopens the new file.
     */
    public synchronized SQLiteDatabase GetDB() {
        if (OpenedGeneration != Generation) {
            close();
        }
        SQLiteDatabase db = getWritableDatabase();
        OpenedGeneration = Generation;
        DBIsOpen = true;
        return db;
    }

    @Override
    public synchronized void close() {
        super.close();
        DBIsOpen = false;
    }

    /** Adds whatever tables and seed rows an older database lacks. */
    public void UpdateDatabase() {
        CreateSchema(GetDB());
    }

    /** A text column of the current row, "" when it is null. */
    public static String GetString(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    /** Closes and removes the database file; the next open creates it anew. */
    public boolean DeleteDB() {
        close();
        Generation++;
        return AppContext.deleteDatabase(DB_NAME);
    }
}
