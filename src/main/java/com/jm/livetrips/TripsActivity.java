/*
 * Shows the stored trips in a list and opens TripActivity to add or edit one. When TripActivity
 * returns RESULT_OK, the list is reloaded. The sync button opens TripChooserFragment, and its
 * onSelectTrip callback runs three steps in order: login, then fetch the trip, then save it on a
 * background thread and close this screen. OBJTrips holds the shared state: its ObjectList feeds
 * the adapter, and list-click positions index into it. In onCreate, injection must come before
 * LoadTrips, because loggingManager is passed to every repository it builds.
 */
package com.jm.livetrips;

import Adapters.TripsAdapter;

import Helpers.CommonMessages;
import Helpers.DateHandler;

import Interfaces.IWebServiceListener;

import Repositories.LoggingManager;
import Repositories.TripENT;
import Repositories.TripsRepository;

import WebServices.WebFetchUserTrips;
import WebServices.WebLoginHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import common.CommonUtils;
import common.ConnectivityHandler;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Receives onSelectTrip and onCancelTripSelection from the TripChooserFragment shown by
 * ShowTripChooser.
 */
public class TripsActivity extends AppCompatActivity implements TripChooserFragment.TripChosenDialogListener{
    Context AppContext;
    /**
     * Current repository whose ObjectList is both the adapter's data and the lookup for clicked
     * positions.
     */
    TripsRepository OBJTrips;
    TripENT CurrentTripENT;

    //UI Reference
    ImageButton btnNewTrip;
    ImageButton btnSyncTrips;
    ListView listViewTrips;
    TripsAdapter tripsAdapter;

    @Inject LoggingManager loggingManager;
    @Inject TripsRepository tripsRepository;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips);
        ((LiveTripsApplication) getApplication()).getTripRepoComponent().inject(this);

        // Kept for the message calls in SaveTripToDB, which may run off the main thread after this
        // method returns.
        AppContext = getApplicationContext();

        // Views must be bound before FillListView sets the adapter on listViewTrips.
        InitializeOBJs();
        LoadTrips();
        FillListView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trips, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu's new item and the new-trip button both reach NewTrip.
        if (id == R.id.action_new) {
            this.NewTrip();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the two buttons and the list, then wires their clicks to NewTrip, ShowTripChooser and
     * EditTrip.
     */
    public void InitializeOBJs(){

        //UI Reference
        btnNewTrip= (ImageButton) findViewById(R.id.btnNewSMS);
        btnSyncTrips= (ImageButton) findViewById(R.id.btnSyncTrips);
        listViewTrips = (ListView) findViewById(R.id.listViewTrips);

        //Events
        btnNewTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTrip();
            }
        });

        btnSyncTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTripChooser();
            }
        });

        //Event
        listViewTrips.setOnItemClickListener(
                new ListView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent,View view, int position, long id){
                        //get trip ID, edit
                        TripENT tripENT=OBJTrips.ObjectList.get(position);
                        EditTrip(tripENT.ID);
                    }
                }

        );
    }

    private void ShowTripChooser(){
            TripChooserFragment tripChooserFragment=new TripChooserFragment();

            // The "tripChooser" tag names the dialog in the fragment manager. The user's choice
            // comes back through onSelectTrip.
            tripChooserFragment.show(getSupportFragmentManager(),"tripChooser");
    }



    //Functions

    private void LoadTrips(){
        try {
            // The new repository is assigned to OBJTrips only after LoadData returns. If loading
            // throws, the error is shown and OBJTrips keeps its previous value, or an empty list on
            // the first load.
            TripsRepository objTrips = new TripsRepository(this, loggingManager);
            objTrips.LoadData("");
            OBJTrips = objTrips;
        } catch (Exception ex) {
            CommonUtils.DisplaySweetMessage(this, ex.getMessage(), "ERROR");
            if (OBJTrips == null) {
                OBJTrips = new TripsRepository(this, loggingManager);
            }
        }
    }

    /**
     * Builds a new adapter each time because LoadTrips swaps in a new repository and list. Calling
     * this alone would only rebind the old list.
     */
    private void FillListView(){

        tripsAdapter=new TripsAdapter(this,0,R.layout.trip_row,OBJTrips.ObjectList);
        listViewTrips.setAdapter(tripsAdapter);
        listViewTrips.setClickable(true);
        listViewTrips.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    //Events
    public void NewTrip(){
        //call TripActivity
        Intent intent = new Intent(this, TripActivity.class);
        intent.putExtra("isNEW", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens TripActivity in edit mode with the trip's ID. It uses the same request code 1, so a
     * successful save also triggers a reload.
     */
    public void EditTrip(int TripId){

        Intent intent = new Intent(this, TripActivity.class);
        intent.putExtra("isNEW", false);
        intent.putExtra("TripID",TripId);
        startActivityForResult(intent, 1);
    }



    //Call backs

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reload the list when TripActivity finished successfully
        if (requestCode==1 && resultCode== RESULT_OK) {
           // LoadTrips replaces OBJTrips, so FillListView must follow to bind the new list.
           LoadTrips();
           FillListView();
        }
    }

    //Events
    public void ClickButtonEditTrip(View v){
        // The view's tag must hold the trip ID as integer text. A non-numeric tag throws
        // NumberFormatException, and a null tag throws NullPointerException.
        EditTrip(Integer.parseInt(v.getTag().toString()));
    }

    public void onBackClicked(View view){
        // The view argument is not read, so FetchTrip can pass null here.
        CommonUtils.CloseForm(this);
    }



    //Interface events
    @Override
    public void onSelectTrip(String inputText){

        // Only the exact empty string ends the flow here; any other text, including a null
        // reference, goes on to DoLogin.
        if("".equals(inputText)){

            return;
        }

        //Do Login webservice..

        DoLogin(inputText);

    }

    private void DoLogin(final String inputText){
        // Without a network, the user gets a message box and neither login nor fetch starts.
        if(ConnectivityHandler.IsNetworkEnabled(this)==false){
            CommonUtils.DisplayCustomMessageBox( "NETWORK",
                    CommonMessages.NoConnectivityMessage(), this);
            return;
        }

       WebLoginHandler login=new WebLoginHandler(this,false);

        // The fetch starts only after login succeeds. A login error is shown and ends the flow.
        login.setListener(new IWebServiceListener<String>() {
            @Override
            public void onSuccess(String Response, int StatusCode) {

                //fetch
                FetchTrip(inputText);
            }

            @Override
            public void onError(String ErrorMessage, int StatusCode) {
                CommonUtils.DisplayCustomMessageBox("ERROR", ErrorMessage, TripsActivity.this);
            }
        });

        login.execute("");
    }

    private void FetchTrip(final String inputText){
        // Built with the application context. The typed text is what the fetch receives.
        WebFetchUserTrips fetchUserTrips=new WebFetchUserTrips(getApplicationContext(),inputText);


        fetchUserTrips.setListener(new IWebServiceListener<String>() {
            @Override
            public void onSuccess(final String Responce, int StatusCode) {
                //Save the fetched trip and close the form
                Thread t = new Thread() {
                    @Override
                    public void run() {

                        SaveTripToDB(Responce);

                        onBackClicked(null);
                    }
                };

                t.start();

            }

            @Override
            public void onError(String ErrorMessage, int StatusCode) {
                CommonUtils.DisplayCustomMessageBox("ERROR", ErrorMessage, TripsActivity.this);
            }
        });

        fetchUserTrips.execute("");
    }

    /**
     * Parses the fetched trip JSON and stores it as a new trip. An empty response shows "No trip
     * found" and stores nothing.
     */
    private void SaveTripToDB(String Responce){
        try {
             if("".equals(Responce))
             {
                 CommonUtils.DisplayMessage(AppContext , "No trip found");

                 return;
             }

             // Title, nid, transport tid and start date are read without a guard. If any of them
             // is missing, a JSONException goes to the outer catch, its message is shown, and
             // nothing is saved.
             JSONObject tripdetais = new JSONObject(Responce);

             TripsRepository tripsRepository=new TripsRepository(this,loggingManager);

             String title =tripdetais.getString("title");
             String nid = tripdetais.getString("nid");
             // The transport ID is the "tid" of the first element of the "und" array under
             // field_trip_transporation.
             String transportTid=tripdetais.getJSONObject("field_trip_transporation").getJSONArray("und").getJSONObject(0).getString("tid");

             String start_date=tripdetais.getJSONObject("field_t_date_start").getJSONArray("und").getJSONObject(0).getString("value");

             // Optional fields get defaults: end date "0", body "", status "". A missing key or a
             // failed nested lookup keeps the default.
             String end_date="0";

             if (tripdetais.has("field_t_date_end")) {
                 try{
                     end_date = tripdetais.getJSONObject("field_t_date_end").getJSONArray("und").getJSONObject(0).getString("value");
                 }
                 catch (Exception ex){
                     ex.printStackTrace();
                 }
             }



            String body= "";

            if (tripdetais.has("body")) {

                try{
                    body = tripdetais.getJSONObject("body").getJSONArray("und").getJSONObject(0).getString("value");

                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }



             String status="";

             if (tripdetais.has("field_t_status")) {
                 try {
                     status = tripdetais.getJSONObject("field_t_status").getJSONArray("und").getJSONObject(0).getString("value");
                 }
                 catch (Exception ex){
                     ex.printStackTrace();
                 }
             }

             // Converts from the pattern yyyy-MM-dd 00:00:00 to the device's pattern, in which
             // trips are stored. An empty start date is kept as it is.
             start_date=start_date.length()>0 ?  DateHandler.FormatDate(start_date, "yyyy-MM-dd 00:00:00", DateHandler.GetCurrentDateFormatPattern(AppContext)) : start_date;
             // A trip with no end date keeps the default "0" rather than being run through the
             // date conversion.
             end_date= end_date!="0" ? DateHandler.FormatDate(end_date, "yyyy-MM-dd 00:00:00", DateHandler.GetCurrentDateFormatPattern(AppContext)): end_date;

             // The fetched nid goes in as the last argument, next to the literal "1".
             tripsRepository.DoSaveNew(title, body, transportTid,

                     start_date,
                     end_date,
                     "1",
                     status,
                     nid);

         }
         catch(Exception ex)
         {
            CommonUtils.DisplayMessage(AppContext, ex.getMessage());
         }
    }

    @Override
    public void onCancelTripSelection(){

    }
}
