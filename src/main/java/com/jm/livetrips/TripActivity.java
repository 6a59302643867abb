/*
 * Lets the user create or edit one trip, sends it to the web service and mirrors it in the local
 * trip store. onCreate reads the TripID and isNEW extras, then either builds a new entity with
 * defaults or loads the trip from TripsRepository, and copies its fields into the form.
 * GetValuesFromControls copies the form back into the entity just before saving. Dates live in the
 * start and end buttons' tags, where "0" means no date, and static button references let the date
 * picker fragment write them. Saving and deleting run as chained callbacks: an AuthService
 * connect, then a TripService call, then the local repository, and the activity finishes with
 * RESULT_OK and a result extra of 1 once the last step succeeds.
 */
package com.jm.livetrips;

import Adapters.StatusAdapter;
import Adapters.TransportTypeAdapter;

import Helpers.CommonMessages;
import Helpers.DateHandler;
import Helpers.StringUtils;
import Helpers.UIHelper;

import Interfaces.IDateClickListener;
import Interfaces.IWebServiceListener;

import Models.TripModel;

import Repositories.LoggingManager;
import Repositories.MessagesRepository;
import Repositories.StaticData;
import Repositories.StatusENT;
import Repositories.TransportationENT;
import Repositories.TransportationRepository;
import Repositories.TripENT;
import Repositories.TripStatusOBJ;
import Repositories.TripsRepository;

import WebServices.AuthService;
import WebServices.TripService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;

import common.CommonUtils;
import common.ConnectivityHandler;

import java.text.ParseException;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * Acts as the item-selected listener for both spinners, so onItemSelected tells them apart by the
 * parent view's id.
 */
public class TripActivity extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener{

    static final int DATE_DIALOG_ID = 1;
    static final int TIME_DIALOG_ID = 2;

    /**
     * While true, onItemSelected ignores every selection from both spinners. It is set before the
     * adapters are attached, and only the transportation button and SetTravelBy clear it.
     */
    boolean disableSpinnerLoad = false;

    EditText txtDescription,txtTitle;
    Button btnTravelBy,btnClose;
    ImageButton btnTripStatus;
    TextView tvInProgress,tvIsPrivate;
    SwitchCompat switchPrivate,switchInProgress;

    ImageButton btnTransportation;
    Context AppContext;

    public Calendar mCalendar;

    private TripStatusOBJ OBJTripStatus;

    Spinner spinnerTripStatus,spinnerTransportation;

    @Inject  UIHelper uiHelper;
    @Inject LoggingManager loggingManager;
    @Inject TripsRepository tripsRepository;
    @Inject  MessagesRepository messagesRepository;


    private TransportationRepository OBJTransportation;

    /**
     * The trip being edited. Spinner picks write into it at once, but the text fields, switches
     * and date tags reach it only when GetValuesFromControls runs during save.
     */
    TripENT CurrentTRIP;
    /**
     * Set from the intent before InitializeOBJS runs, because InitializeOBJS reads it to hide the
     * delete row for new trips.
     */
    boolean isNEW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        // Kept so the anonymous web-service callbacks can show messages against this activity.
        AppContext = this;

        // Capture the default date, the user will set if not select it
        final Calendar c = Calendar.getInstance();
        // The current date is the starting value of the date fields, used when the user never
        // picks one.
        yearDP = c.get(Calendar.YEAR);
        monthDP = c.get(Calendar.MONTH);
        dayDP = c.get(Calendar.DAY_OF_MONTH);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Dagger 2 initialize
        ((LiveTripsApplication)getApplication()).getMainComponent().inject(this);

        // A missing TripID extra gives 0, and a missing isNEW extra treats the screen as an edit.
        int tripID = getIntent().getIntExtra("TripID", 0);
        isNEW = getIntent().getBooleanExtra("isNEW", false);

        // Views and spinners must exist before the trip is copied into them, so this runs before
        // the trip is loaded and before AssignValuesToControls.
        InitializeOBJS();
        if (isNEW) {
            // New trip defaults: IsPrivate "1" (the private label), transport "1" (shown as
            // Motorcycle) and status "2" (in progress).
            CurrentTRIP = StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).CreateNewENT();
            CurrentTRIP.IsPrivate = "1";
            CurrentTRIP.TransportationType = "1";
            CurrentTRIP.StatusID="2";
        } else {

            // Loads the stored trips with an empty argument and looks the trip up by the id passed
            // in the intent.
            TripsRepository OBJ = new TripsRepository(this,loggingManager);
            OBJ.LoadData("");
            CurrentTRIP = OBJ.FindTrip(tripID);
        }

        // No network only triggers a warning; the form still loads. Any exception while filling
        // the form is shown as an error message and does not end the activity.
        try {
            if(!ConnectivityHandler.IsNetworkEnabled(TripActivity.this)){
                CommonUtils.DisplaySweetMessage(TripActivity.this, CommonMessages.NoConnectivityMessage());
            }
            AssignValuesToControls();
        } catch (Exception ex) {
            CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage(), "ERROR");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer TripActivity may hold the buttons already.
        if (btnStartDate == findViewById(R.id.btnStartDate)) {
            btnStartDate = null;
            btnEndDate = null;
        }
    }

    /**
     * Binds the views, hides the delete row for new trips, builds both spinners while selections
     * are ignored, and wires the click and switch listeners. The switch listeners change only the
     * labels; the trip takes the switch states at save time.
     */
    private void InitializeOBJS() {

        switchPrivate =(SwitchCompat) findViewById(R.id.switchIsPrivate);
        switchInProgress =(SwitchCompat) findViewById(R.id.switchIsLive);

        btnTravelBy = (Button) this.findViewById(R.id.btnTravelBy);
        btnStartDate = (Button) this.findViewById(R.id.btnStartDate);
        btnTransportation = (ImageButton) findViewById(R.id.btnTransportation);
        btnEndDate = (Button) this.findViewById(R.id.btnEndDate);

        txtDescription  = (EditText)this.findViewById(R.id.txtDescriptionTrip);
        txtTitle  = (EditText)this.findViewById(R.id.txtTitleTrip);
        tvInProgress = (TextView) findViewById(R.id.tvInProgress);
        tvIsPrivate = (TextView) findViewById(R.id.tvIsPrivate);

        LinearLayout rl = (LinearLayout) findViewById(R.id.RelativeDelete);
        if (isNEW && rl != null) {
            rl.setVisibility(View.GONE);
        }

        // The adapters fire an initial selection; with the flag set, that selection cannot
        // overwrite the trip's stored status or transport type.
        disableSpinnerLoad = true;
        LoadSpinnerStatus();
        LoadSpinnerTransportation();

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetStartDate();
            }
        });
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEndDate();
            }
        });
        btnTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag lets the pick the user is about to make reach onItemSelected;
                // performClick opens the spinner's dropdown.
                disableSpinnerLoad = false;
                spinnerTransportation.performClick();
            }
        });
        LinearLayout  linearDates = (LinearLayout)findViewById(R.id.linearDates);
        linearDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dates area dismisses the soft keyboard, so it does not cover the
                // date buttons.
                HideKeyboard();

            }
        });

        switchInProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvInProgress.setText(getString(R.string.InProgress));
                } else {
                    tvInProgress.setText(getString(R.string.completed));
                }
            }
        });
       switchPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked) {
                   // Checked means public, which GetValuesFromControls stores as IsPrivate "0".
                   tvIsPrivate.setText(getString(R.string.tripisPublic));
               } else {
                   tvIsPrivate.setText(getString(R.string.tripisprivate));
               }
           }
       });
    }

    private void HideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies a usable token; the start date button is
        // simply one that always exists here.
        imm.hideSoftInputFromWindow(btnStartDate.getWindowToken(), 0);
    }

    private void LoadSpinnerTransportation() {
        spinnerTransportation = (Spinner) findViewById(R.id.spinnerTransportaion);
        OBJTransportation = new TransportationRepository(this);
        OBJTransportation.LoadData();
        TransportTypeAdapter obj = new TransportTypeAdapter(this, R.layout.spinner_generic_row, R.id.txtSpinnerRowTitle, OBJTransportation.objectList);
        // Returning false leaves the touch event unconsumed, so the spinner handles it normally.
        spinnerTransportation.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        spinnerTransportation.setOnItemSelectedListener(this);
        spinnerTransportation.setAdapter(obj);
    }

    private void LoadSpinnerStatus() {
        spinnerTripStatus = (Spinner) findViewById(R.id.spinnerStatus);
        OBJTripStatus = new TripStatusOBJ(this);
        OBJTripStatus.LoadData();

        StatusAdapter obj = new StatusAdapter(TripActivity.this, R.layout.spinner_generic_row, R.id.txtSpinnerRowTitle, OBJTripStatus.objectList);
        spinnerTripStatus.setOnItemSelectedListener(this);
        spinnerTripStatus.setAdapter(obj);
    }

    /**
     * Calls equals on DateEnd, DateStart, StatusID, IsPrivate and TransportationType, so the trip
     * must have non-null values in all five.
     */
    private void AssignValuesToControls() {

        txtDescription.setText(CurrentTRIP.Description);
        txtTitle.setText(CurrentTRIP.Title);
        btnStartDate.setText(CurrentTRIP.DateStart);

        // An empty or "0" end date keeps the layout's default button text and marks the tag "0".
        if (CurrentTRIP.DateEnd.equals("") || CurrentTRIP.DateEnd.equals("0")) {
            btnEndDate.setTag("0");
        } else {
            btnEndDate.setText(CurrentTRIP.DateEnd);
            btnEndDate.setTag(CurrentTRIP.DateEnd);
        }
        // The text set from DateStart above is replaced here; an empty start date shows the prompt
        // and the tag "0" that save validation rejects.
        if (CurrentTRIP.DateStart.equals("")) {
            btnStartDate.setTag("0");
            btnStartDate.setText("Set Start Date");
        } else {
            btnStartDate.setText(CurrentTRIP.DateStart);
            btnStartDate.setTag(CurrentTRIP.DateStart);
        }
        // Only status "2" counts as in progress; any other status value shows the switch off with
        // the completed label.
        if (CurrentTRIP.StatusID.equals("2")) {
            switchInProgress.setChecked(true);
            tvInProgress.setText(getString(R.string.InProgress));
        } else {
            switchInProgress.setChecked(false);
            tvInProgress.setText(getString(R.string.completed));
        }
        // IsPrivate "0" turns the switch on (public); every other value shows the trip as private.
        if (CurrentTRIP.IsPrivate.equals("0")) {
            switchPrivate.setChecked(true);
            tvIsPrivate.setText(getString(R.string.tripisPublic));
        } else {
            switchPrivate.setChecked(false);
            tvIsPrivate.setText(getString(R.string.tripisprivate));
        }

        // Only types "1", "2" and "5" have a label here; any other value keeps the layout's text
        // until the user picks from the transportation spinner.
        if (CurrentTRIP.TransportationType.equals("1")) {
            btnTravelBy.setText("Travel By: Motorcycle");
        }
        if (CurrentTRIP.TransportationType.equals("2")) {
            btnTravelBy.setText("Travel By: Car");
        }

        if (CurrentTRIP.TransportationType.equals("5")) {
            btnTravelBy.setText("Travel By: Other");
        }




    }

    /**
     * Each date branch stores the tag text, so an unset date is saved as "0" and a picked date in
     * the locale format produced by DateHandler.
     */
    private void GetValuesFromControls() {
        if (btnEndDate.getTag().toString().equals("0")) {
            CurrentTRIP.DateEnd = "0";
        } else {
            CurrentTRIP.DateEnd = btnEndDate.getTag().toString();
        }
        if (btnStartDate.getTag().toString().equals("0")) {
            CurrentTRIP.DateStart = "0";
        } else {
            CurrentTRIP.DateStart = btnStartDate.getTag().toString();
        }
        CurrentTRIP.Description = txtDescription.getText().toString();
        CurrentTRIP.Title = StringUtils.Rtrim(txtTitle.getText().toString());

        if (switchPrivate.isChecked()) {
            CurrentTRIP.IsPrivate ="0";
        } else {
            CurrentTRIP.IsPrivate ="1";
        }

        // The switch decides the saved status, replacing any value the status spinner wrote into
        // StatusID.
        if (switchInProgress.isChecked()) {
            CurrentTRIP.StatusID ="2";
        } else {
            CurrentTRIP.StatusID ="1";
        }

    }

    /**
     * StaticData maps the transport id to a drawable resource, which replaces the button's icon.
     */
    private void SetTransportationImageButton(String ID){

        int ImageResource  = StaticData.GetTransportationImage(ID);
        btnTransportation.setImageResource(ImageResource);
        btnTransportation.refreshDrawableState();
    }
    private void SetStatusImageButton(String ID){
    }

    /**
     * The buttons are static so that the static UpdateDateStart/UpdateDateEnd and the static
     * DatePickerFragment can reach them. They point at the views of the most recently created
     * TripActivity, and onDestroy releases them.
     */
    private static int monthDP;
    private int dayDP;
    private int yearDP;
    static Button btnStartDate ;
    static Button btnEndDate ;
    /**
     * Stores the picked year, zero-based month and day into the DP fields.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            yearDP = year;
            monthDP = monthOfYear;
            dayDP = dayOfMonth;
        }
    };

    /**
     * Opens the date picker for the start date; the chosen date is formatted for the locale and
     * written to the start button's text and tag.
     */
    @SuppressLint("NewApi")
    public void  SetStartDate(){
        // Must be set before the fragment is shown, since the fragment's Clear button reads it to
        // pick which date to reset.
        IsDateStart =true;

            Widgets.DatePickerFragment dateDialog = new Widgets.DatePickerFragment();
            dateDialog.show(getSupportFragmentManager(), "datePicker");
            // show only schedules the fragment transaction, so the listener attached right after
            // is in place before the user can pick a date.
            dateDialog.setOnDateClickListener(new IDateClickListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    try {
                        // The date is read from the picker view and the month is shifted by one
                        // because DatePicker months start at 0; month index 0 and day 5 in year Y
                        // give "Y/1/5". A conversion failure shows a short message and leaves the
                        // button unchanged.
                        String datetostr = DateHandler.GetDBDateToLocaleFormat(view.getYear() + "/" + (view.getMonth() + 1) + "/" + view.getDayOfMonth(),AppContext);
                       UpdateDateStart(datetostr,false);
                    } catch (Exception ex) {
                        common.CommonUtils.DisplayMessage(AppContext, "Cannot set the start date");
                    }
                }
            });

    }
    public void  SetEndDate(){
        // Same flow as SetStartDate, but the flag is false so Clear resets the end date.
        IsDateStart =false;
            Widgets.DatePickerFragment dateDialog = new Widgets.DatePickerFragment();
            dateDialog.show(getSupportFragmentManager(), "datePicker");
            dateDialog.setOnDateClickListener(new IDateClickListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    try {
                        String datetostr = DateHandler.GetDBDateToLocaleFormat(view.getYear() + "/" + (view.getMonth() + 1) + "/" + view.getDayOfMonth(),AppContext);
                       UpdateDateEnd(datetostr,false);

                    } catch (Exception ex) {
                        common.CommonUtils.DisplayMessage(AppContext, "Cannot set the end date");
                    }
                }
            });

    }

    /**
     * Shared by every instance and read by the Clear button of Widgets.DatePickerFragment. Only
     * SetStartDate and SetEndDate change it.
     */
    public static boolean IsDateStart = true;

    /**
     * Writes straight to the static button, so it needs a live TripActivity. Clearing ignores
     * datestr and restores the prompt with tag "0", which makes save reject the trip for a missing
     * start date.
     */
    public  static void UpdateDateStart(String datestr,boolean IsClear) throws ParseException {
      if(IsClear){
          btnStartDate.setText("Set Start Date");
          btnStartDate.setTag("0");
      }else{
          btnStartDate.setText(datestr);
          btnStartDate.setTag(datestr);
      }
    }
    /**
     * A cleared end date is saved as "0", and an edited trip saved as completed with that value is
     * refused.
     */
    public  static void UpdateDateEnd(String datestr,boolean IsClear) {
        if(IsClear){
            btnEndDate.setText("Set End Date");
            btnEndDate.setTag("0");
        }else{
            btnEndDate.setText(datestr);
            btnEndDate.setTag(datestr);
        }
    }
    /**
     * Also used after deletes with a null view; the caller receives RESULT_OK and result 1 either
     * way.
     */
    public void onBackClicked(View view) {
        Intent its = new Intent();
        its.putExtra("result",1);
        setResult(RESULT_OK, its);
        finish();
    }

    /**
     * Checks run in a fixed order and the first failure shows a message and returns: in-progress
     * conflict, title, start date, transport, status, then form copy, end date for completed
     * edits, duplicate name, and connectivity.
     */
    public void onSaveClicked(View view) throws ParseException {
        //Checks
        if(isNEW && switchInProgress.isChecked()){
            // A new trip passes an empty id, so every existing trip in progress counts as a
            // conflict.
            if(StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).UserHasAldreadyTripInProgress(TripActivity.this,"")){
                CommonUtils.DisplaySweetMessage(TripActivity.this, "You have already a trip in progress!");
                return;
            }

        }else{
            if(!isNEW && switchInProgress.isChecked()) {
                // An edited trip passes its own ID to the same check.
                if (StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).UserHasAldreadyTripInProgress(TripActivity.this, String.valueOf(CurrentTRIP.ID))) {
                    CommonUtils.DisplaySweetMessage(TripActivity.this, "You have already a trip in progress!");
                    return;
                }
            }
        }
        // The length check sees the raw text; the title stored on the trip goes through
        // StringUtils.Rtrim later.
        if (txtTitle.getText().length() == 0)
        {
            CommonUtils.DisplayInputFieldValidationError(this,"Title");
            return;
        }

        if (btnStartDate.getTag().toString().equals("0"))
        {
            CommonUtils.DisplayInputFieldValidationError(this,"DateStart");
            return;
        }
        // These two checks read the trip's current fields, set at load or by a spinner pick,
        // before the form values are copied in.
        if (CurrentTRIP.TransportationType.equals("-1"))
        {
            CommonUtils.DisplayInputFieldValidationError(this,"Travel by");
            return;
        }
        if (CurrentTRIP.StatusID.equals("-1"))
        {
            CommonUtils.DisplayInputFieldValidationError(this,"Status");
            return;
        }
        // Copies the form into the trip; the completed-trip check below needs the switch's status,
        // so it must come after this call.
        GetValuesFromControls();
        if (!isNEW) {
            // A completed trip needs an end date
            if (CurrentTRIP.StatusID.equals("1") && btnEndDate.getTag().toString().equals("0")) {
                CommonUtils.DisplaySweetMessage(TripActivity.this, "Please add an end date if you have finished your trip!");
                return;
            }
        }
        // The start date is converted with GetDateYYYYMMDD and the trip's own ID is passed along
        // with the title.
        if(StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).TripAldreadyExists( CurrentTRIP.Title,DateHandler.GetDateYYYYMMDD(CurrentTRIP.DateStart, TripActivity.this),String.valueOf(CurrentTRIP.ID))){
            CommonUtils.DisplaySweetMessage(AppContext, "You already have a trip with this name: "+CurrentTRIP.Title);
            return;
        }
        // Connectivity is checked last, so the local validation messages appear even when offline.
        if(!ConnectivityHandler.IsNetworkEnabled(TripActivity.this)){
            CommonUtils.DisplaySweetMessage(TripActivity.this, CommonMessages.NoConnectivityMessage()+" You cannot save the trip!");
            return;
        }

        // isNEW does not change in between, so exactly one of the two chains starts.
        if( isNEW ){
            DoLoginAndCreateNewTrip();
        }
        if( !isNEW ){
            DoLoginAndUpdate();
        }

    }

    /**
     * Shows a progress dialog, connects through AuthService, and only on status 200 hands off to
     * CreateWebTrip, which opens its own dialog before this one is dismissed.
     */
    private void DoLoginAndCreateNewTrip() {
        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Saving trip", "Please wait!");

        AuthService<Object> authService = new AuthService<>();
        authService.onEventListener(new IWebServiceListener<Object>() {
            @Override
            public void onSuccess(Object data, int statusCode) {
                if (statusCode == 200) {//good
                    CreateWebTrip();
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                // An auth error shows the message and closes the dialog; nothing is sent to the
                // trip service.
                CommonUtils.DisplayCustomMessageBox("ERROR", message, AppContext);
                dialog.dismiss();
            }
        });
        authService.Connect();
    }
    /**
     * Same login step as DoLoginAndCreateNewTrip, continuing to UpdateWebTrip instead.
     */
    private void DoLoginAndUpdate() {
        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Saving trip", "Please wait!");

        AuthService<Object> authService = new AuthService<>();
        authService.onEventListener(new IWebServiceListener<Object>() {
            @Override
            public void onSuccess(Object data, int statusCode) {
                if (statusCode == 200) {//good
                    UpdateWebTrip();
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                CommonUtils.DisplayCustomMessageBox("ERROR", message, AppContext);
                dialog.dismiss();
            }
        });
        authService.Connect();
    }
    /**
     * Sends the new trip to the server; on status 200 the server's nid becomes the local trip's id
     * through DoSaveNew.
     */
    private void CreateWebTrip() {

        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Saving trip", "Please wait!");

        TripService<TripModel> tripService = new TripService<>();
        tripService.onEventListener(new IWebServiceListener<TripModel>() {
            @Override
            public void onSuccess(TripModel tripModel, int statusCode) {
                if (statusCode == 200) {//good
                    DoSaveNew(tripModel.nid);
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                CommonUtils.DisplaySweetMessage(AppContext, message, "ERROR");
                dialog.dismiss();
            }
        });

        // The server gets dates in dd/MM/yyyy; an end date of "0" is sent as an empty string.
        String strDateStart = "", strDateEnd = "";
        try {
            // Reads the stored date with the device's current pattern and writes it day-first, so
            // with a month-first pattern the day and month swap places.
            strDateStart = DateHandler.FormatDate(CurrentTRIP.DateStart, DateHandler.GetCurrentDateFormatPattern(this), "dd/MM/yyyy");
            if (!CurrentTRIP.DateEnd.equals("0")) {
                strDateEnd = DateHandler.FormatDate(CurrentTRIP.DateEnd, DateHandler.GetCurrentDateFormatPattern(this), "dd/MM/yyyy");
            }
        } catch (ParseException e) {
            // A date that does not match the pattern stops here: the dialog closes and no request
            // is made.
            CommonUtils.DisplaySweetMessage(AppContext, e.getMessage(), "ERROR");
            dialog.dismiss();
            return;
        }
        tripService.CreateTrip(CurrentTRIP, strDateStart, strDateEnd);
    }
    /**
     * Sends the edited trip to the server and, on status 200, writes the same values to the local
     * store.
     */
    private void UpdateWebTrip() {
        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Saving trip", "Please wait!");

        TripService<TripModel> tripService = new TripService<>();
        tripService.onEventListener(new IWebServiceListener<TripModel>() {
            @Override
            public void onSuccess(TripModel tripModel, int statusCode) {
                if (statusCode == 200) {//good
                    UpdateTripToLocalDB();
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                CommonUtils.DisplaySweetMessage(AppContext, message, "ERROR");
                dialog.dismiss();
            }
        });

        String strDateStart = "", strDateEnd = "";
        try {
            strDateStart = DateHandler.FormatDate(CurrentTRIP.DateStart, DateHandler.GetCurrentDateFormatPattern(this), "dd/MM/yyyy");
            if (!CurrentTRIP.DateEnd.equals("0")) {
                strDateEnd = DateHandler.FormatDate(CurrentTRIP.DateEnd, DateHandler.GetCurrentDateFormatPattern(this), "dd/MM/yyyy");
            }
        } catch (ParseException e) {
            CommonUtils.DisplaySweetMessage(AppContext, e.getMessage(), "ERROR");
            dialog.dismiss();
            return;
        }
        tripService.UpdateTrip(CurrentTRIP, strDateStart, strDateEnd);
    }

    /**
     * Logs in before a server delete; DeleteLocalAlso is carried through to decide whether the
     * local copy goes too.
     */
    private void DoLoginAndDeleteTrip(final boolean DeleteLocalAlso) {
        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Deleting trip", "Please wait!");

        AuthService<Object> authService = new AuthService<>();
        authService.onEventListener(new IWebServiceListener<Object>() {
            @Override
            public void onSuccess(Object data, int statusCode) {
                if (statusCode == 200) {//good
                    DeleteWebTrip(DeleteLocalAlso);
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String message, int statusCode) {
                CommonUtils.DisplayCustomMessageBox("ERROR", message, AppContext);
                dialog.dismiss();
            }
        });
        authService.Connect();
    }


    /**
     * Unlike the save callbacks, onSuccess acts without checking the status code.
     */
    private void DeleteWebTrip(final boolean DeleteLocalAlso) {
        final MaterialDialog dialog = uiHelper.ShowDialog(TripActivity.this, "Deleting trip", "Please wait!");
        TripService<Object> tripService = new TripService<>();
        tripService.onEventListener(new IWebServiceListener<Object>() {
            @Override
            public void onSuccess(Object obj, int statusCode) {
                // DeleteLocalTrip leaves the screen itself on success, so onBackClicked is called
                // directly only for a server-only delete.
                if (DeleteLocalAlso) {
                    DeleteLocalTrip();
                } else {
                    onBackClicked(null);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(String message, int statusCode) {

                CommonUtils.DisplayCustomMessageBox("ERROR", message, AppContext);
                // A 404 means the server has no such trip, so the local copy is still deleted when
                // the user chose both.
                if (statusCode == 404 && DeleteLocalAlso) {
                    DeleteLocalTrip();
                }
                dialog.dismiss();
            }
        });
        tripService.DeleteTrip(CurrentTRIP);
    }

    /**
     * Only a successful local update finishes the activity; a false result leaves the screen open
     * with no message.
     */
    private void UpdateTripToLocalDB(){
        if(StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).DoUpdate(CurrentTRIP.Title,CurrentTRIP.Description,CurrentTRIP.TransportationType,CurrentTRIP.DateStart,CurrentTRIP.DateEnd,CurrentTRIP.IsPrivate,CurrentTRIP.StatusID,CurrentTRIP.ID)){
            Intent its =new Intent();
            its.putExtra( "result", 1);
            setResult(RESULT_OK, its);
            finish();
        }
    }

    /**
     * ID is the server's nid. A failed local insert shows an error instead of the success message.
     */
    private boolean DoSaveNew(String ID) {

        // Passes the server's nid, not CurrentTRIP.ID, as the local id. The activity finishes
        // before the success message is shown.
        if(StaticData.GetLiveTripsApp().getOBJTrips(TripActivity.this).DoSaveNew(CurrentTRIP.Title,CurrentTRIP.Description,CurrentTRIP.TransportationType,CurrentTRIP.DateStart,CurrentTRIP.DateEnd,CurrentTRIP.IsPrivate,CurrentTRIP.StatusID,ID)){
            Intent its =new Intent();
            its.putExtra( "result", 1);
            setResult(RESULT_OK, its);
            finish();
            CommonUtils.DisplaySuccesfullSaveMsg(AppContext);
            return true;
        }else{
            CommonUtils.DisplaySweetMessage(TripActivity.this,"Error during local save!");
            return false;
        }

    }

    /**
     * A trip whose stored status is "2" cannot be deleted by any of the three options.
     */
    public void DeleteTrip(View view) {


        if (CurrentTRIP.StatusID.equals("2")) {
            CommonUtils.DisplaySweetMessage(TripActivity.this, "The trip is in progress you cannot delete it!");
            return;
        }

        // The menu ids choose the path: local only, server only through login, or both, where the
        // local delete waits for the server result.
        new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title("Delete from")
                .grid()
                .sheet(R.menu.bottommenu_delete_trip).listener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.id.delLocal) {
                    DeleteLocalTrip();
                }
                if (which == R.id.delWeb) {
                    DoLoginAndDeleteTrip(false);
                }
                if (which == R.id.delBothTrip) {
                    DoLoginAndDeleteTrip(true);
                }
            }
        }).show();


    }

    /**
     * Deletes by the trip's Guid through a new repository instance and leaves the screen only if
     * the delete succeeds.
     */
    private void DeleteLocalTrip() {
        String TripKey = CurrentTRIP.Guid;
         TripsRepository OBJ = new TripsRepository(this,loggingManager);
        if(OBJ.DoDelete(TripKey)){
            onBackClicked(null);
        }else{
            CommonUtils.DisplaySweetMessage(TripActivity.this,"Error during local delete!");
        }

    }
    /**
     * The messages screen receives the trip's Guid under the key "tripid".
     */
    public void ViewMessages(View view) {
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra("tripid",CurrentTRIP.Guid);
        startActivity(intent);

    }
    /**
     * Stores the picked item's Guid as the trip's status or transport id, unless selections are
     * still being ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if(disableSpinnerLoad){
           return;
        }
        // Any parent other than the status spinner is treated as the transportation spinner.
        if(parent.getId() ==R.id.spinnerStatus){
            StatusENT item = (StatusENT) parent.getItemAtPosition(position);
            CurrentTRIP.StatusID = item.Guid;
            SetStatusImageButton(item.Guid);

        }else{
            TransportationENT item = (TransportationENT) parent.getItemAtPosition(position);
            CurrentTRIP.TransportationType = item.Guid;
            SetTransportationImageButton(item.Guid);
            // The button label comes from the item's title, so it covers transport types that
            // AssignValuesToControls has no text for.
            btnTravelBy.setText("Travel By: "+item.Title);

        }
    }
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Layout click handler with the same effect as the transportation image button: enable
     * selections, then open the dropdown.
     */
    public void SetTravelBy(View view) {
        disableSpinnerLoad = false;
        spinnerTransportation.performClick();

    }

    /**
     * The help screen is told which screen it was opened from through the "activity" extra, set to
     * "trip".
     */
    public void ShowHelp(View view) {
        Intent in = new Intent(TripActivity.this, HelpActivity.class);
        in.putExtra("activity","trip");
        startActivity(in);
    }
}
