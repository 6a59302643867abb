/*
 * Main screen built around the shared current trip. onCreate injects dependencies through the
 * application's main component and fetches a notification token in the background. onStart, and a
 * return from the trips screen, rebuild the trip header, the message buttons and a past-end-date
 * warning from StaticData's current trip. Button handlers open the messages, posting, trips,
 * settings, notifications and help screens, or fetch the trip's locations and pass them as JSON to
 * MapActivity. A local receiver for "RegistrationComplete" listens only between onResume and
 * onPause. Result codes from child screens can reload the trip or close this screen.
 */
package com.jm.livetrips;

import Helpers.CommonMessages;
import Helpers.DateHandler;
import Helpers.UIHelper;

import Interfaces.IWebServiceListener;

import Models.LocationModel;

import Repositories.LoggingManager;
import Repositories.PreferencesHandler;
import Repositories.StaticData;
import Repositories.TripENT;
import Repositories.TripsRepository;

import WebServices.LocationsService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import common.CommonUtils;
import common.ConnectivityHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

public class HomeActivity extends AppCompatActivity {

    Context appContext;
    FragmentManager fragmentManager;
    ImageButton btnSettings;
    ImageButton btnTrips;
    ImageButton btnNewMessage;
    ImageButton btnShowProfile;
    ImageButton btnViewMessages;
    /**
     * Trip header fragment declared in the layout. It is assigned on each LoadTripFragment call
     * and DisableTrip writes to it, so DisableTrip needs LoadTripFragment to have run first.
     */
    TripFragment fragment;

    /**
     * These injected fields are filled by HomeActivity_MembersInjector when onCreate calls inject,
     * so they must stay non-private and are null before that call.
     */
    @SuppressWarnings("all")
    @Inject TripsRepository tripsRepository;
    @SuppressWarnings("all")
    @Inject public UIHelper uiHelper;

    @SuppressWarnings("all")
    @Inject
    LoggingManager loggingManager;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ((LiveTripsApplication) getApplication()).getMainComponent().inject(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The activity itself, kept so the background task and anonymous listeners can show
        // messages and start activities from it.
        appContext = this;

        //Initialize fragment manager
        fragmentManager = getSupportFragmentManager();

        // Nothing more is due when the token registration completes; the receiver only has to
        // exist.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { }
        };

        // Runs once per creation; the token arrives asynchronously and may come after onStart has
        // already drawn the screen.
        GetNotificationToken();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so trip changes made on other screens show when the user comes
        // back.
        LoadTripFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so the receiver only listens while the
        // screen is in the foreground; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("RegistrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Binds the buttons to their handlers. It runs on every LoadTripFragment call, replacing the
     * previous listeners, and must run before any code enables or disables the buttons.
     */
    private void InitializeOBJS()
    {
        btnNewMessage = (ImageButton)findViewById(R.id.btnNewMessage);
        btnTrips = (ImageButton)findViewById(R.id.btnTrips);
        btnSettings = (ImageButton)findViewById(R.id.btnSettings);
        btnViewMessages = (ImageButton)findViewById(R.id.btnViewAllMessages);

        TextView tvVersion  = (TextView)findViewById(R.id.tvVesrsion);

        btnViewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewMessages();
            }
        });

        btnNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMessage();
            }
        });

        btnTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenTrips();
            }
        });


    }

    private void GetNotificationToken()
    {
        // With no network the token is never requested, so AskForNotifications is not reached from
        // here.
        if(!ConnectivityHandler.IsNetworkEnabled(this)){ return; }

        new AsyncTask() {

            // Kept as a field so the value assigned inside the try is still returned after the
            // catch; it stays null when Play Services are unavailable or getToken throws.
            String Token;

            @Override
            protected String doInBackground(Object[] params) {

                try {

                    if (CommonUtils.checkPlayServices(appContext)) {

                        InstanceID instanceID = InstanceID.getInstance(appContext);

                        Token = instanceID.getToken("GCM_SENDER_ID_PLACEHOLDER",
                                "GCM", null);

                        PreferencesHandler.SetNotificationToken(Token);

                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }

                return Token;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // A null result, from a skipped or failed request, skips AskForNotifications.
                if(o!=null)
                {
                    //Ask the user if he wants to receive notifications
                    AskForNotifications(o.toString());
                }
            }
        }.execute(null,null,null);
    }

    private void LoadTripFragment() {

        //Initializes component ojects
        InitializeOBJS();

        //Initialize Fragment object
        fragment = (TripFragment)fragmentManager.findFragmentById(R.id.fragmentTrip);

        TripENT currentTrip = StaticData.GetLiveTripsApp().CurrentTrip;

        // With a trip the message buttons are enabled; without one, DisableTrip also clears the
        // shared trip and disables them.
        if(currentTrip!=null)
        {
            fragment.SetTripTitle(StaticData.GetLiveTripsApp().CurrentTrip.Title,StaticData.GetLiveTripsApp().CurrentTrip.IsPrivate);

            //Enable buttons
            btnNewMessage.setEnabled(true);
            btnViewMessages.setEnabled(true);

            // An empty DateEnd means no end date and skips the check. Otherwise, with an end date
            // of yesterday, after() is true and the warning shows; equal dates do not warn,
            // because after() is strict. Any parse or date error is swallowed, so no warning
            // appears.
            if(!currentTrip.DateEnd.equals(""))
            {
                try
                {
                    Date currentDate = DateHandler.GetCurrentDate(this);
                    Date endDate = DateHandler.GetDate(currentTrip.DateEnd,this);

                    if(currentDate.after(endDate))
                    {
                        CommonUtils.DisplaySweetMessage(this,"The trip's END DATE is on the past. Please change the END DATE, or change the trip's status from In Progress to Completed!");
                    }
                }
                catch (Exception e) { }
            }
        }
        else
        {
            DisableTrip();
        }
    }

    /**
     * Clears the shared current trip as well as the header, so later reads of it, such as
     * ViewRoute's guard, find no trip.
     */
    private void DisableTrip()
    {
        StaticData.GetLiveTripsApp().CurrentTrip = null;

        fragment.SetTripTitle("No Current Trip","0");

        btnNewMessage.setEnabled(false);
        btnViewMessages.setEnabled(false);
    }

    private void ViewMessages()
    {
        startActivity(new Intent(this,MessagesActivity.class));
    }

    private void NewMessage()
    {
        startActivity(new Intent(this,PostMessageActivity.class));
        overridePendingTransition(R.anim.slide_right_toleft,R.anim.slide_down_dialog);
    }

    /**
     * Request code 20 has no branch in onActivityResult; only its result code matters, so a logout
     * result from settings closes this screen.
     */
    public void ShowSettings(View view){
        startActivityForResult(new Intent(this,SettingsActivity.class),20);
        overridePendingTransition(R.anim.slide_up_dialog,R.anim.slide_down_dialog);
    }

    private void OpenTrips()
    {
        startActivityForResult(new Intent(this,TripsActivity.class),1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The trip is re-read from TripsRepository for StaticData.CurrentMemberID, so a change
        // made on the trips screen is picked up. A ParseException is printed and leaves the screen
        // as it was.
        if(requestCode == 1) //Returned from trips
        {
            //Load current trip
            TripsRepository objTrips = new TripsRepository(this,loggingManager);

            TripENT currentTrip = null;

            try {
                currentTrip = objTrips.GetCurrentTripID(StaticData.CurrentMemberID);

                if(currentTrip == null)
                {
                    //Empty the static data trips
                    DisableTrip();
                }
                else
                {
                    //Set live trips app current trip
                    StaticData.GetLiveTripsApp().CurrentTrip = currentTrip;
                    // the result arrives after onStart, so show the reloaded trip here
                    LoadTripFragment();
                }
            }
            catch (ParseException e) { e.printStackTrace(); }
        }

        // Checked for every request code, so a logout result from either the trips screen or the
        // settings screen finishes this activity.
        if(resultCode == StaticData.ViewLogoutResult) //Logout
        {
            finish(); //Close this activity
        }
    }

    @Override
    public void onBackPressed() {
        // With auto-login set to "1", the CloseApplication result code is returned to the activity
        // that started this one; otherwise the screen finishes with no result set.
        if(PreferencesHandler.GetAutoLogin().equals("1")) //Close the app
        {
            Intent returnIntent = new Intent();
            setResult(StaticData.CloseApplication,returnIntent);
            finish();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void ShowNotifications(View view){
        startActivity(new Intent(this,NotificationsActivity.class));
    }

    public void ShowHelp(View view){
        Intent intent = new Intent(this,HelpActivity.class);
        intent.putExtra("activity","home");
        startActivity(intent);
    }

    private void AskForNotifications(String token)
    {
        //Return if user has already been asked
        if(PreferencesHandler.GetUserAskedForNotification().equals("1")){ return; }

        //Return if user registered to receive notifications
        if(PreferencesHandler.GetUserRegisterForNotification().equals("1")){ return; }

        // Marked as asked before the network check, so later calls return at the first check even
        // when the device is offline now.
        PreferencesHandler.SetUserAskedForNotification(true);

        if(!ConnectivityHandler.IsNetworkEnabled(this)){ return; }
    }

    /**
     * Three guards run before any request: a current trip, a network connection and Play Services.
     * Each failure shows a message and returns before the loading dialog appears.
     */
    public void ViewRoute(View view){

        if(StaticData.GetLiveTripsApp().CurrentTrip == null)
        {
            common.CommonUtils.DisplayMessage(appContext, "No Current Trip"); return;
        }
        if(!common.ConnectivityHandler.IsNetworkEnabled(this))
        {
            common.CommonUtils.DisplayMessage(appContext, CommonMessages.NoConnectivityMessage()); return;
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Final so the success listener can pass the status to MapActivity as has_play; there it
        // always equals SUCCESS, since other values return above.
        final int playServicesStatus = googleAPI.isGooglePlayServicesAvailable(appContext);

        if (playServicesStatus != ConnectionResult.SUCCESS) {
            //Google PLAY is not installed
            common.CommonUtils.DisplayMessage(appContext, "You must install google play services to see the route!");
            return;
        }

        // Both listener paths dismiss this dialog: the success path before starting MapActivity,
        // the error path before showing the message.
        final MaterialDialog dialogLoading = uiHelper.ShowDialog(this,"","Loading");

        LocationsService objLocations = new LocationsService();

        objLocations.onEventListener(new IWebServiceListener<ArrayList<LocationModel>>() {
            @Override
            public void onSuccess(ArrayList<LocationModel> results, int statusCode) {
                Intent markersIntent = new Intent(appContext,MapActivity.class);

                // The location list is put in the Intent as one JSON string under markersBundle.
                Gson gson = new Gson();
                String markersJson = gson.toJson(results);

                markersIntent.putExtra("markersBundle",markersJson);
                markersIntent.putExtra("has_play",playServicesStatus);

                dialogLoading.dismiss();
                appContext.startActivity(markersIntent);
            }

            @Override
            public void onError(String message, int statusCode) {
                loggingManager.Log(appContext, message,"");
                dialogLoading.dismiss();
                common.CommonUtils.DisplayMessage(appContext, message);
            }
        });
        // Checked above: the request is keyed by the current trip's Guid.
        objLocations.GetLocations(StaticData.GetLiveTripsApp().CurrentTrip.Guid);
    }
}
