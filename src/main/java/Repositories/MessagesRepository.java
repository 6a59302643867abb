/*
 * Keeps a trip's messages in the messages table, keyed by the trip's Guid in trip_id. Query turns
 * any SELECT * result into MessageENT objects; LoadData fills objectList with one trip's messages
 * for the screen, GetMessageByID fetches one row, and DoSave inserts a new row and writes the
 * assigned id back into the entity.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The messages stored on this device; TripID holds the trip's Guid.
 */
public class MessagesRepository {

    public DataAccessLayer_2 DAL;
    /**
     * Starts empty and is replaced whole by each LoadData call, so references taken earlier keep
     * pointing at the old list.
     */
    public ArrayList<MessageENT> objectList = new ArrayList<>();

    public MessagesRepository(Context context, LoggingManager loggingManager) {
        this.DAL = new DataAccessLayer_2(context);
    }

    /** A new message with "" in every text field. */
    public MessageENT CreateMessage() {
        // ID and MemberID start at 0; ID stays 0 until DoSave stores the message.
        return new MessageENT();
    }

    /**
     * Reads every row of the cursor into a new list, empty when nothing matches; the cursor is
     * closed in finally even if a column lookup throws.
     */
    private ArrayList<MessageENT> Query(String sql, String[] args) {
        ArrayList<MessageENT> list = new ArrayList<>();
        Cursor cursor = DAL.GetDB().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                MessageENT ent = new MessageENT();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // so the SQL passed in must select every messages column, as SELECT * does.
                ent.ID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                ent.MemberID = cursor.getInt(cursor.getColumnIndexOrThrow("member_id"));
                // GetString turns null text columns into "", so every text field of a message read
                // here is non-null.
                ent.Guid = DataAccessLayer_2.GetString(cursor, "guid");
                ent.TripID = DataAccessLayer_2.GetString(cursor, "trip_id");
                ent.Title = DataAccessLayer_2.GetString(cursor, "title");
                ent.Text = DataAccessLayer_2.GetString(cursor, "text");
                ent.MessageType = DataAccessLayer_2.GetString(cursor, "message_type");
                ent.IsSend = DataAccessLayer_2.GetString(cursor, "is_send");
                ent.MessageSendStatus = DataAccessLayer_2.GetString(cursor, "message_send_status");
                ent.DateSend = DataAccessLayer_2.GetString(cursor, "date_send");
                ent.TimeSend = DataAccessLayer_2.GetString(cursor, "time_send");
                ent.TimeZone = DataAccessLayer_2.GetString(cursor, "time_zone");
                ent.Lat = DataAccessLayer_2.GetString(cursor, "lat");
                ent.Lon = DataAccessLayer_2.GetString(cursor, "lon");
                ent.PhoneSend = DataAccessLayer_2.GetString(cursor, "phone_send");
                ent.DateTimeUTC = DataAccessLayer_2.GetString(cursor, "date_time_utc");
                ent.DateTimeModifiedUTC = DataAccessLayer_2.GetString(cursor, "date_time_modified_utc");
                ent.Accuracy = DataAccessLayer_2.GetString(cursor, "accuracy");
                ent.Bearing = DataAccessLayer_2.GetString(cursor, "bearing");
                ent.Altitude = DataAccessLayer_2.GetString(cursor, "altitude");
                ent.SinglePhotoID = DataAccessLayer_2.GetString(cursor, "single_photo_id");
                list.add(ent);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Fills objectList with the trip's messages. filter is an SQL condition the screen appends,
     * e.g. " and is_send='1'", or "" for all.
     */
    public void LoadData(String filter, String tripGuid) {
        // tripGuid is bound as a parameter while filter is pasted into the SQL text, so it must
        // begin with a space: " and is_send='0'" gives "SELECT * FROM messages WHERE trip_id=? and
        // is_send='0' ORDER BY id", oldest first.
        objectList = Query("SELECT * FROM messages WHERE trip_id=?" + filter + " ORDER BY id", new String[]{tripGuid});
    }

    /** The message with this id, or null. */
    public MessageENT GetMessageByID(int id) {
        ArrayList<MessageENT> list = Query("SELECT * FROM messages WHERE id=?", new String[]{String.valueOf(id)});
        // id is the primary key, so at most one row can match.
        return list.size() == 0 ? null : list.get(0);
    }

    /** Stores a new message, sets its ID and returns it (0 or less on failure). */
    public long DoSave(MessageENT ent) {
        // id is left out so that SQLite's AUTOINCREMENT assigns it.
        ContentValues values = new ContentValues();
        values.put("guid", ent.Guid);
        values.put("trip_id", ent.TripID);
        values.put("member_id", ent.MemberID);
        values.put("title", ent.Title);
        values.put("text", ent.Text);
        values.put("message_type", ent.MessageType);
        values.put("is_send", ent.IsSend);
        values.put("message_send_status", ent.MessageSendStatus);
        values.put("date_send", ent.DateSend);
        values.put("time_send", ent.TimeSend);
        values.put("time_zone", ent.TimeZone);
        values.put("lat", ent.Lat);
        values.put("lon", ent.Lon);
        values.put("phone_send", ent.PhoneSend);
        values.put("date_time_utc", ent.DateTimeUTC);
        values.put("date_time_modified_utc", ent.DateTimeModifiedUTC);
        values.put("accuracy", ent.Accuracy);
        values.put("bearing", ent.Bearing);
        values.put("altitude", ent.Altitude);
        values.put("single_photo_id", ent.SinglePhotoID);
        long id = DAL.GetDB().insert("messages", null, values);
        // insert returns -1 on failure; the entity's ID is overwritten only on success, so a
        // failed save leaves it unchanged.
        if (id > 0) {
            ent.ID = (int) id;
        }
        return id;
    }
}
