/*
 * Stores and reads message photo rows in message_photos through its own DataAccessLayer_2 helper.
 * DoSave writes one MessagePhotoENT as a row; GetMessagePhotos reads back every photo of one
 * message id in insertion order.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The photos of the stored messages.
 */
public class MessagePhotosRepository {

    public DataAccessLayer_2 DAL;

    public MessagePhotosRepository(Context context) {
        // Each repository opens its own helper on the same database file; GetDB reopens it if any
        // instance has deleted the file in the meantime.
        this.DAL = new DataAccessLayer_2(context);
    }

    /** Stores a photo and returns its id (0 or less on failure). */
    public long DoSave(MessagePhotoENT ent) {
        ContentValues values = new ContentValues();
        values.put("guid", ent.Guid);
        values.put("message_id", ent.MessageID);
        values.put("file_name", ent.FileName);
        values.put("date_taken_utc", ent.DateTakenUTC);
        values.put("time_taken_utc", ent.TimeTakenUTC);
        values.put("is_online", ent.IsOnline);
        // Returns SQLite's row id, or -1 when the insert fails; unlike MessagesRepository.DoSave,
        // the entity is not given the new id.
        return DAL.GetDB().insert("message_photos", null, values);
    }

    public ArrayList<MessagePhotoENT> GetMessagePhotos(int messageID) {
        ArrayList<MessagePhotoENT> list = new ArrayList<>();
        Cursor cursor = DAL.GetDB().rawQuery("SELECT * FROM message_photos WHERE message_id=? ORDER BY id",
                new String[]{String.valueOf(messageID)});
        try {
            while (cursor.moveToNext()) {
                MessagePhotoENT ent = new MessagePhotoENT();
                // GetString maps null text columns to "", and a null message_id reads as 0 through
                // getInt.
                ent.Guid = DataAccessLayer_2.GetString(cursor, "guid");
                ent.MessageID = cursor.getInt(cursor.getColumnIndexOrThrow("message_id"));
                ent.FileName = DataAccessLayer_2.GetString(cursor, "file_name");
                ent.DateTakenUTC = DataAccessLayer_2.GetString(cursor, "date_taken_utc");
                ent.TimeTakenUTC = DataAccessLayer_2.GetString(cursor, "time_taken_utc");
                ent.IsOnline = DataAccessLayer_2.GetString(cursor, "is_online");
                list.add(ent);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
