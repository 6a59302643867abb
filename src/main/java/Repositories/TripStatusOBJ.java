/*
 * Loads the trip statuses from the local trip_statuses table into objectList, ordered by id, so
 * they can be shown as spinner rows.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The statuses a trip can have: 1 completed, 2 in progress.
 */
public class TripStatusOBJ {

    public ArrayList<StatusENT> objectList = new ArrayList<>();
    DataAccessLayer_2 DAL;

    public TripStatusOBJ(Context context) {
        this.DAL = new DataAccessLayer_2(context);
    }

    public void LoadData() {
        // A new list is assigned on each call, so rows are never added twice and earlier
        // references keep their old contents.
        objectList = new ArrayList<>();
        Cursor cursor = DAL.GetDB().rawQuery("SELECT id, title FROM trip_statuses ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                StatusENT ent = new StatusENT();
                // Column 0 is id and column 1 is title, matching the order in the SELECT.
                ent.Guid = cursor.getString(0);
                ent.Title = cursor.getString(1);
                objectList.add(ent);
            }
        } finally {
            cursor.close();
        }
    }
}
