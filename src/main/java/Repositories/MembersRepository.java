package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.jm.livetrips.SyncProfileActivity;

/**
 * The members stored on this device; a member logs in by email and password.
 */
public class MembersRepository {

    public DataAccessLayer_2 DAL;

    public MembersRepository(Context context, LoggingManager loggingManager) {
        this.DAL = new DataAccessLayer_2(context);
    }

    public static MembersRepository getNewInstance(Context context, LoggingManager loggingManager) {
        return new MembersRepository(context, loggingManager);
    }

    public Boolean DbHasUsers() {
        Cursor cursor = DAL.GetDB().rawQuery("SELECT id FROM members LIMIT 1", null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The id of the member with this email, or 0. */
    public int CheckIfUserExistsBy(String email) {
        Cursor cursor = DAL.GetDB().rawQuery("SELECT id FROM members WHERE email=?", new String[]{email});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The member with this email and password (now the current member), or null. */
    public MemberENT ValidateLogin(String email, String password) {
        Cursor cursor = DAL.GetDB().rawQuery("SELECT * FROM members WHERE email=? AND password=?",
                new String[]{email, password});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            MemberENT member = new MemberENT();
            member.ID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            member.Email = DataAccessLayer_2.GetString(cursor, "email");
            member.Phone = DataAccessLayer_2.GetString(cursor, "phone");
            member.NickName = DataAccessLayer_2.GetString(cursor, "nick_name");
            StaticData.CurrentMemberID = member.ID;
            return member;
        } finally {
            cursor.close();
        }
    }

    private ContentValues Values(String email, String password, String name, String lastName, String phone,
                                 String rights, String uid, String nickName) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("password", password);
        values.put("name", name);
        values.put("last_name", lastName);
        values.put("phone", phone);
        values.put("rights", rights);
        values.put("guid", uid);
        values.put("nick_name", nickName);
        return values;
    }

    /**
     * Stores a new member and returns its id (0 or less on failure). The member's server uid is kept
     * as this device's web user, so the login screen keeps the profile on the next start.
     */
    public long DoSave(String email, String password, String name, String lastName, String phone, String rights,
                       String uid, String nickName) {
        long id = DAL.GetDB().insert("members", null, Values(email, password, name, lastName, phone, rights, uid, nickName));
        if (id > 0) {
            PreferencesHandler.SetWebUserId(uid);
        }
        return id;
    }

    public boolean DoUpdate(String email, String password, String name, String lastName, String phone, String rights,
                            int id, String nickName, String uid) {
        return DAL.GetDB().update("members", Values(email, password, name, lastName, phone, rights, uid, nickName),
                "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /** Downloads the profile from the server again (SyncProfileActivity does the work). */
    public void FetchAndCreateProfile(Context context) {
        context.startActivity(new Intent(context, SyncProfileActivity.class));
    }
}
