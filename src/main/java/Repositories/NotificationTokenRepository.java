/*
 * Reads the stored notifications from the local database and registers or removes this device's
 * push token on the server, reporting the outcome to a single listener. GetNotificationToken and
 * RemoveNotification each get the token and make blocking HTTP calls on a new thread, then pass a
 * boolean to ReportState. ReportState posts the result to the main thread. The listener is read
 * only when that posted runnable runs, so one set just after a call starts may still get the
 * result. GetAll runs on the caller's thread.
 */
package Repositories;

import DataAccessLayer.DataAccessLayer_2;

import Interfaces.INotificationState;

import WebServices.AuthService;
import WebServices.HTTPRequests;
import WebServices.StaticWebServiceData;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The stored notifications, and the push token's registration on the server.
 */
public class NotificationTokenRepository {

    Context AppContext;
    DataAccessLayer_2 DAL;
    /** Told when a token call finishes. */
    INotificationState NotificationState;

    public NotificationTokenRepository(Context context) {
        this.AppContext = context;
        // Each repository opens its own DataAccessLayer_2 on the given context.
        this.DAL = new DataAccessLayer_2(context);
    }

    public void onNotificationStateChanged(INotificationState listener) {
        this.NotificationState = listener;
    }

    /** Every stored notification, newest first. */
    public ArrayList<LvNotification> GetAll() {
        ArrayList<LvNotification> list = new ArrayList<>();
        // "Newest" here means the highest id, not the latest date_received.
        Cursor cursor = DAL.GetDB().rawQuery("SELECT * FROM notifications ORDER BY id DESC", null);
        try {
            while (cursor.moveToNext()) {
                LvNotification item = new LvNotification();
                item.Title = DataAccessLayer_2.GetString(cursor, "title");
                item.Message = DataAccessLayer_2.GetString(cursor, "message");
                item.DateReceived = DataAccessLayer_2.GetString(cursor, "date_received");
                list.add(item);
            }
        } finally {
            // The finally block closes the cursor even if reading a column throws.
            cursor.close();
        }
        return list;
    }

    /** Registers this device's push token on the server (after a login) on a background thread. */
    public void GetNotificationToken() {
        // This work runs off the main thread because getting the token and HTTPRequests.Send both
        // block.
        new Thread() {
            @Override
            public void run() {
                String token = InstanceID.getInstance(AppContext).getToken("GCM_SENDER_ID_PLACEHOLDER", "GCM", null);
                // The token is saved locally before any network call, so it is kept even if the
                // login or the POST fails.
                PreferencesHandler.SetNotificationToken(token);
                Map<String, String> body = new HashMap<>();
                body.put("token", token);
                body.put("type", "android");
                // Because of &&, the POST is skipped when Login fails, since the POST needs the
                // session token that Login stores; either failure reports StayOff.
                ReportState(AuthService.Login().IsOK()
                        && HTTPRequests.Send(HTTPRequests.RequestMethod.POST, StaticWebServiceData.URLApi + "/push", body).IsOK());
            }
        }.start();
    }

    /** Removes this device's push token from the server on a background thread. */
    public void RemoveNotification(final Context context) {
        new Thread() {
            @Override
            public void run() {
                // The token to delete is fetched with the passed context rather than AppContext.
                String token = InstanceID.getInstance(context).getToken("GCM_SENDER_ID_PLACEHOLDER", "GCM", null);
                // The token is put in the URL path, and no request body is sent.
                ReportState(HTTPRequests.Send(HTTPRequests.RequestMethod.DELETE, StaticWebServiceData.URLApi + "/push/" + token, null).IsOK());
            }
        }.start();
    }

    private void ReportState(final boolean done) {
        // Posting to the main looper makes the listener run on the UI thread, whichever worker
        // thread finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (NotificationState != null) {
                    // A done value of true maps to On and false maps to StayOff; with no listener
                    // set, the result is dropped.
                    NotificationState.OnNotificationStateChanged(done ? INotificationState.NotifStateEnum.On : INotificationState.NotifStateEnum.StayOff);
                }
            }
        });
    }
}
