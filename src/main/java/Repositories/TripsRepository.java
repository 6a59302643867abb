package Repositories;

import DataAccessLayer.DataAccessLayer_2;
import Helpers.DateHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The trips stored on this device. A trip's Guid is the server's nid; dates are kept in the
 * device's date pattern.
 */
public class TripsRepository {

    public DataAccessLayer_2 DAL;
    public ArrayList<TripENT> ObjectList = new ArrayList<>();
    Context AppContext;

    public TripsRepository(Context context, LoggingManager loggingManager) {
        this.AppContext = context;
        this.DAL = new DataAccessLayer_2(context);
    }

    /** A new trip with "" in every text field. */
    public TripENT CreateNewENT() {
        return new TripENT();
    }

    private ArrayList<TripENT> Query(String sql, String[] args) {
        ArrayList<TripENT> list = new ArrayList<>();
        Cursor cursor = DAL.GetDB().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                TripENT trip = new TripENT();
                trip.ID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                trip.Guid = DataAccessLayer_2.GetString(cursor, "guid");
                trip.Title = DataAccessLayer_2.GetString(cursor, "title");
                trip.Description = DataAccessLayer_2.GetString(cursor, "description");
                trip.TransportationType = DataAccessLayer_2.GetString(cursor, "transportation_type");
                trip.DateStart = DataAccessLayer_2.GetString(cursor, "date_start");
                trip.DateEnd = DataAccessLayer_2.GetString(cursor, "date_end");
                trip.IsPrivate = DataAccessLayer_2.GetString(cursor, "is_private");
                trip.StatusID = DataAccessLayer_2.GetString(cursor, "status_id");
                list.add(trip);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Fills ObjectList with the member's trips, or with every trip when memberID is "". */
    public void LoadData(String memberID) {
        if (memberID.equals("")) {
            ObjectList = Query("SELECT * FROM trips ORDER BY id", null);
        } else {
            ObjectList = Query("SELECT * FROM trips WHERE member_id=? ORDER BY id", new String[]{memberID});
        }
    }

    /** The trip of ObjectList with this id, or null. */
    public TripENT FindTrip(int id) {
        for (TripENT trip : ObjectList) {
            if (trip.ID == id) {
                return trip;
            }
        }
        return null;
    }

    /** The member's trip in progress (status "2"), or null. */
    public TripENT GetCurrentTripID(int memberID) throws ParseException {
        ArrayList<TripENT> list = Query("SELECT * FROM trips WHERE member_id=? AND status_id='2' ORDER BY id LIMIT 1",
                new String[]{String.valueOf(memberID)});
        return list.size() == 0 ? null : list.get(0);
    }

    /** Whether the current member has a trip in progress other than the trip excludeID ("" excludes none). */
    public boolean UserHasAldreadyTripInProgress(Context context, String excludeID) {
        return Query("SELECT * FROM trips WHERE member_id=? AND status_id='2' AND id<>?",
                new String[]{String.valueOf(StaticData.CurrentMemberID), excludeID}).size() > 0;
    }

    /**
     * Whether the current member has another trip (not excludeID) with this title starting on
     * dateYYYYMMDD.
     */
    public boolean TripAldreadyExists(String title, String dateYYYYMMDD, String excludeID) {
        for (TripENT trip : Query("SELECT * FROM trips WHERE member_id=? AND title=? AND id<>?",
                new String[]{String.valueOf(StaticData.CurrentMemberID), title, excludeID})) {
            try {
                if (DateHandler.GetDateYYYYMMDD(trip.DateStart, AppContext).equals(dateYYYYMMDD)) {
                    return true;
                }
            } catch (ParseException ex) {
                // a start date in another form can't be the same day
            }
        }
        return false;
    }

    private ContentValues Values(String title, String description, String transportationType, String dateStart,
                                 String dateEnd, String isPrivate, String statusID) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("transportation_type", transportationType);
        values.put("date_start", dateStart);
        values.put("date_end", dateEnd);
        values.put("is_private", isPrivate);
        values.put("status_id", statusID);
        return values;
    }

    private long Insert(ContentValues values, String guid, String memberID) {
        values.put("guid", guid);
        values.put("member_id", memberID);
        return DAL.GetDB().insert("trips", null, values);
    }

    /** Stores a new trip of the current member; guid is the server's nid. */
    public boolean DoSaveNew(String title, String description, String transportationType, String dateStart,
                             String dateEnd, String isPrivate, String statusID, String guid) {
        return Insert(Values(title, description, transportationType, dateStart, dateEnd, isPrivate, statusID),
                guid, String.valueOf(StaticData.CurrentMemberID)) > 0;
    }

    /**
     * Stores a trip downloaded from the server for memberID and returns its id (0 or less on
     * failure). The server's dd/MM/yyyy dates are turned into the device's pattern.
     */
    public long DoSaveNewFromWeb(String title, String description, String transportationType, String dateStart,
                                 String dateEnd, String isPrivate, String statusID, String guid, String memberID) {
        return Insert(Values(title, description, transportationType, WebDateToLocal(dateStart), WebDateToLocal(dateEnd),
                isPrivate, statusID), guid, memberID);
    }

    private String WebDateToLocal(String date) {
        try {
            return DateHandler.FormatDate(date, "dd/MM/yyyy", DateHandler.GetCurrentDateFormatPattern(AppContext));
        } catch (Exception ex) {
            return date;
        }
    }

    public boolean DoUpdate(String title, String description, String transportationType, String dateStart,
                            String dateEnd, String isPrivate, String statusID, int id) {
        return DAL.GetDB().update("trips", Values(title, description, transportationType, dateStart, dateEnd, isPrivate,
                statusID), "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Deletes the trip with this Guid. */
    public boolean DoDelete(String guid) {
        return DAL.GetDB().delete("trips", "guid=?", new String[]{guid}) > 0;
    }
}
