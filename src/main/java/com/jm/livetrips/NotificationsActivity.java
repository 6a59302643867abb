/*
 * Lists the stored notifications in a portrait-only screen. onCreate keeps a reference to the
 * application, locks the orientation and then calls Initialize. Initialize reads every
 * notification from NotificationTokenRepository once and binds the list to the ListView through
 * NotificationsAdapter. The list is read only at creation, so it shows notifications as they stood
 * when the screen opened.
 */
package com.jm.livetrips;

import Adapters.NotificationsAdapter;

import Repositories.LvNotification;
import Repositories.NotificationTokenRepository;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class NotificationsActivity extends Activity {

    /**
     * Set in onCreate but not read elsewhere in this class.
     */
    LiveTripsApplication LiveTrips;
    ListView listViewNotifications;
    ArrayList<LvNotification> notificationsList;
    NotificationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);
        LiveTrips = (LiveTripsApplication) this.getApplication();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Initialize();
    }

    private void Initialize(){

        this.listViewNotifications = (ListView) findViewById(R.id.listViewNotifications);
        NotificationTokenRepository repo = new NotificationTokenRepository(this);
        // Read once here; the list is not reloaded while the activity lives.
        this.notificationsList = repo.GetAll();

        this.adapter = new NotificationsAdapter(this, 0, R.layout.lvnotification, notificationsList);
        this.listViewNotifications.setAdapter(adapter);
    }
}
