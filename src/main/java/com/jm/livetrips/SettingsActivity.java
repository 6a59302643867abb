/*
 * Shows and saves the app settings screen. onCreate builds the login button, the notification
 * repository and the auto-login and dual-SIM switches through Initialize. onStart then syncs the
 * notification switch with the stored permission and the network state. Switch changes go straight
 * to PreferencesHandler as "1"/"0" strings, and DoSave writes them once more before finishing.
 * Other methods only launch activities or external intents: profile, profile sync, social pages,
 * the about and legal pages, and feedback mail. ViewLogoutResult coming back from a child activity
 * is passed on to this screen's caller.
 */
package com.jm.livetrips;

import DataAccessLayer.DataAccessLayer_2;

import Helpers.CommonMessages;

import Interfaces.INotificationState;

import Repositories.MembersRepository;
import Repositories.NotificationTokenRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;

import WebServices.StaticWebServiceData;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.kyleduo.switchbutton.SwitchButton;

import common.ConnectivityHandler;

public class SettingsActivity extends AppCompatActivity  {




    LoginButton loginButton;
    /**
     * Holds the activity itself so the anonymous listeners and helper calls can pass a Context
     * without qualifying SettingsActivity.this.
     */
    Context AppContext;
    SwitchButton switchAutoLogin , switchDualSim , switchNotificationPerm;
    TextView tvVersionName;
    ImageView profileImage;
    /**
     * Created in onCreate before Initialize runs, because Initialize registers the login button's
     * callback on it.
     */
    CallbackManager callbackManager;
    Button btnDone;

    /**
     * Built in Initialize, which runs in onCreate, so it already exists when the listener attached
     * in onStart calls it.
     */
    NotificationTokenRepository notifyRepo;

    //region * * * *   O V E R R I D E   M E T H O D S   * * * *

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        AppContext = this;

        callbackManager = CallbackManager.Factory.create();

        // Must follow setContentView, since Initialize looks up its views in the inflated layout.
        Initialize();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The notification switch is refreshed on every start, so its checked and enabled state
        // follow the stored permission and the current connectivity each time the screen becomes
        // visible again.
        switchNotificationPerm= (SwitchButton)findViewById(R.id.switchNotificationPerm);



        // The permission is stored as a string, and only "1" counts as on; any other value,
        // including an empty one, leaves the switch unchecked.
        if (PreferencesHandler.GetNotificationPermission().equals("1")){
            switchNotificationPerm.setChecked(true);
        }else {
            switchNotificationPerm.setChecked(false);
        }
        // Without a network the switch is disabled, so no token request or removal can start
        // offline.
        if(!ConnectivityHandler.IsNetworkEnabled(this)){
            switchNotificationPerm.setEnabled(false);
        }else{
            switchNotificationPerm.setEnabled(true);
        }
        switchNotificationPerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Either way the switch is disabled right after the request, and it stays disabled
                // until the repository's state callback in Initialize reports On.
                if (isChecked){
                    notifyRepo.GetNotificationToken();
                    switchNotificationPerm.setEnabled(false);
                    PreferencesHandler.SetNotificationPermission(true);//save it in your android app
                }else {
                    PreferencesHandler.SetNotificationPermission(false);//save it in your android app
                    notifyRepo.RemoveNotification(AppContext);
                    switchNotificationPerm.setEnabled(false);
                }

            }
        });


    }

    private void Initialize() {

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // Asks only for the email read permission; all three login callbacks are empty, so this
        // screen does not act on the login outcome.
        loginButton.setReadPermissions("email");

// Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });



        notifyRepo = new NotificationTokenRepository(this);
        // Gets the repository's result after a token request or removal and decides whether the
        // user may toggle the switch again.
        notifyRepo.onNotificationStateChanged(new INotificationState() {
            @Override
            public void OnNotificationStateChanged(NotifStateEnum nse) {
                // StayOff keeps the switch locked and On unlocks it; any other state leaves the
                // enabled flag as it was.
                if (nse== NotifStateEnum.StayOff){
                    switchNotificationPerm.setEnabled(false);
                }else if(nse== NotifStateEnum.On){
                    switchNotificationPerm.setEnabled(true);
                }
            }
        });


        tvVersionName= (TextView)findViewById(R.id.tvVesrsion);

        // Both switches are reset to false before their listeners are attached, so the reset
        // writes nothing; restoring saved values afterwards fires the listeners, which write the
        // same "1" back.
        switchAutoLogin=(SwitchButton)findViewById(R.id.switchAutoLogin);
        switchDualSim =(SwitchButton)findViewById(R.id.switchDualSim);
        profileImage=(ImageView)findViewById(R.id.btnShowProfile);

        //initialize
        switchAutoLogin.setChecked(false);
        switchDualSim.setChecked(false);

        //set switch listeners
        switchAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    PreferencesHandler.SetAutoLogin("1");
                }
                else{
                    PreferencesHandler.SetAutoLogin("0");
                }

            }
        });
        switchDualSim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    PreferencesHandler.SetDualSim("1");
                }
                else{
                    PreferencesHandler.SetDualSim("0");
                }

            }
        });

        //load currently saved preference to user's view
        if (PreferencesHandler.GetAutoLogin().equals("1"))
            switchAutoLogin.setChecked(true);
        if (PreferencesHandler.GetDualSim().equals("1"))
            switchDualSim.setChecked(true);


        //get app version
        try {
            // Reads versionName from the application's own package info through StaticData's
            // application object.
            String versionName = StaticData.GetLiveTripsApp().getPackageManager().getPackageInfo(StaticData.GetLiveTripsApp().getPackageName(), 0).versionName;
            tvVersionName.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the label keeps its
            // layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back first runs the default handling, then DoSave, which stores both switch states and
        // calls finish.
        DoSave(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A logout reported by any child activity is passed on as this screen's own result, so the
        // caller also sees it; requestCode is not checked.
        if (resultCode==StaticData.ViewLogoutResult){
            setResult(StaticData.ViewLogoutResult);
        }

    }
    //endregion



    public void ShowProfile (View view) {


        Intent profileIntent = new Intent(this,ProfileActivity.class);
        // Request code 1500; the result is handled in onActivityResult by its result code alone.
        startActivityForResult(profileIntent, 1500);
    }
    public void DoSave(View view) {

        // Stores each switch as "1" or "0", the same encoding the listeners use, and then closes
        // the screen.
        if (switchAutoLogin.isChecked())
            PreferencesHandler.SetAutoLogin("1");
        else
            PreferencesHandler.SetAutoLogin("0");
        if (switchDualSim.isChecked())
            PreferencesHandler.SetDualSim("1");
        else
            PreferencesHandler.SetDualSim("0");


        finish();
    }


    public void FollowUs (View view){

        new BottomSheet.Builder(this).title("Follow us").sheet(R.menu.settings)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the id of the chosen item from the settings menu resource, so
                        // only the facebook and twitter ids open anything.
                        switch(which)
                        {
                            case R.id.facebook:
                                openFacebook();
                                break;
                            case R.id.twitter:
                                openTwitter();
                                break;
                        }



                    }
                }).show();


    }

    private void openFacebook() {
        Intent i1;
        try {
            // getPackageInfo throws when the native app's package is not installed; the catch then
            // falls back to the web page, which opens in a browser.
            AppContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            i1 = new Intent(Intent.ACTION_VIEW,	Uri.parse("fb://profile/100000000000000"));
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }catch (Exception e){
            i1 = new Intent(Intent.ACTION_VIEW,	Uri.parse("https://www.facebook.com/example.page/"));
        }

        // Request code 20 is not handled in onActivityResult, and its result code is checked only
        // against ViewLogoutResult.
        startActivityForResult(i1, 20);
    }

    private void openTwitter() {
        Intent i2 = new Intent(Intent.ACTION_VIEW);
        i2.setData(Uri.parse("http://twitter.com/example_account"));
        startActivity(i2);
    }

    public void AboutUs (View view){
        // The about and legal pages are paths under the web-service base URL, opened by an
        // external viewer.
        Intent i = new Intent(Intent.ACTION_VIEW,	Uri.parse(StaticWebServiceData.URL+"/about"));
        startActivity(i);
    }

    public void Privacy (View view){

        Intent i = new Intent(Intent.ACTION_VIEW,	Uri.parse(StaticWebServiceData.URL+"/legal"));
        startActivity(i);
    }
    public void SendFeedback (View view) {
        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that can send mail to that
        // address.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@contact.example"));
        startActivity(i);
    }


    public void DownloadProfile (View view) {

        // Offline, a network message is shown and the sync screen is not opened.
        if(!ConnectivityHandler.IsNetworkEnabled(AppContext)){
            common.CommonUtils.DisplaySweetMessage(AppContext, CommonMessages.NoConnectivityMessage(),"NETWORK");
            return;
        }
        Intent gotoSyncIntent= new Intent(AppContext, SyncProfileActivity.class);
        AppContext.startActivity(gotoSyncIntent);

    }

    /**
     * Rebuilds the local profile: deletes the database, opens and closes it once so it is created
     * again, then fetches the profile from the server.
     */
    void StartDownloadingProfile(){
        DataAccessLayer_2 dbDAL =new DataAccessLayer_2(this);

        if (dbDAL.DeleteDB()) {
            dbDAL.close();
            // The open-close pair runs only after a successful delete, so a failed delete never
            // leads to a fetch into the old database.
            dbDAL.openDataBase();
            dbDAL.close();

            MembersRepository membersRepository = MembersRepository.getNewInstance(this,null);

            membersRepository.FetchAndCreateProfile(this);
        } else {
            // Shown when DeleteDB returns false; the database is left as it was.
            common.CommonUtils.DisplaySweetMessage(this, "Failed to reset!", "Profile");
        }
    }
}
