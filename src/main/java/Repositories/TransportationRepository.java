/*
 * Loads the transportation types from the local transportation_types table into objectList,
 * ordered by id, so they can be shown as spinner rows.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The transportation types a trip can take.
 */
public class TransportationRepository {

    public ArrayList<TransportationENT> objectList = new ArrayList<>();
    DataAccessLayer_2 DAL;

    public TransportationRepository(Context context) {
        this.DAL = new DataAccessLayer_2(context);
    }

    public void LoadData() {
        // LoadData replaces the list instead of clearing it, so a list a caller took earlier keeps
        // its old rows.
        objectList = new ArrayList<>();
        Cursor cursor = DAL.GetDB().rawQuery("SELECT id, title FROM transportation_types ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                TransportationENT ent = new TransportationENT();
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
