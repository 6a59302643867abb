/*
 * Drives the login screen. On creation it checks the storage permissions, and only once they are
 * held does it open the local database, wire up the views and try an automatic login from saved
 * preferences. Logging in first checks that the user name exists locally, then validates the
 * password through MembersRepository. Success stores the member and any current trip on the
 * application object and opens HomeActivity; failure offers a dialog that can start a profile
 * download. Results from HomeActivity and the profile sync come back through onActivityResult. The
 * DBFailedToOpen flag must be decided by InitializeDB before InitializeOBJs runs, because it
 * disables the buttons and blocks DownloadProfile.
 */
package com.jm.livetrips;

import DataAccessLayer.DataAccessLayer_2;

import Helpers.CommonMessages;

import Repositories.LoggingManager;
import Repositories.MemberENT;
import Repositories.MembersRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;
import Repositories.TripENT;
import Repositories.TripsRepository;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.CommonUtils;
import common.ConnectivityHandler;

import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions; the same value tags askPermissions with
     * AfterPermissionGranted, so the library calls it again once both storage permissions are
     * granted.
     */
    private static final int PERMISSION_EXTERNAL_STORAGE = 3010;

    Button btnLogin, btnSignup;
    EditText txtpass, txtUname;
    LiveTripsApplication LiveTrips;
    Context AppContext;
    TextView tvVersionName, tvDownloadProfile;
    /**
     * Reused by DoLogin, which replaces it with a new instance for each lookup.
     */
    MembersRepository uOBJ = null;
    /**
     * Set only by InitializeDB when the database cannot be opened; InitializeOBJs and
     * DownloadProfile read it to disable actions.
     */
    Boolean DBFailedToOpen = false;

    @Inject
    MembersRepository membersRepository;
    @Inject
    LoggingManager loggingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Publishes the application context through StaticData before askPermissions starts any
        // database or preferences work.
        StaticData.ApplicationContext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppContext = this;
        LiveTrips = ((LiveTripsApplication) getApplicationContext());

        // initialize dagger
        ((LiveTripsApplication) getApplication()).getMainComponent().inject(this);

        //also initialize trip repo dagger
        ((LiveTripsApplication) getApplication()).getTripRepoComponent().inject(this);
        // Runs after both injections because the database and login steps it triggers pass
        // loggingManager to the repositories.
        askPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks are independent, so one result code could match several branches;
        // CloseApplication is also the request code that StartHomeActivity uses.
        if (resultCode == StaticData.CloseApplication) {
            finish();
        }
        if (resultCode == StaticData.NotificationRequestCode) {
            startActivity(new Intent(this, NotificationsActivity.class));
        }
        // A finished profile sync reports the same code it was started with; the saved password
        // and login email are then reloaded into the fields.
        if (requestCode == StaticData.SyncRequestCode && resultCode == StaticData.SyncRequestCode) {
            String UserPass = PreferencesHandler.GetPass();
            String Uname = PreferencesHandler.GetEmailLogin();
            txtpass.setText(UserPass);
            txtUname.setText(Uname);
            CommonUtils.DisplaySweetMessage(LoginActivity.this, "Download profile completed!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Deletes the local database; only when the delete reports success does it open and close the
     * database once more.
     */
    void ClearDB() {
        DataAccessLayer_2 OBJ = new DataAccessLayer_2(this);
        boolean hasdeleted = OBJ.DeleteDB();
        if (hasdeleted) {
            OBJ.close();
            OBJ.openDataBase();
            OBJ.close();
        }
    }

    void StartApp() {
        String UserId = PreferencesHandler.GetWebUserId();
        // With no stored web user id, the local data is wiped and no automatic login is attempted.
        if (UserId.equals("")) {
            ClearDB();
            return;
        } else {
            // Auto login runs only when the flag is "1" and both the saved email and password are
            // non-empty. The password is put into its field because DoLogin saves the field
            // contents, not its arguments.
            if (PreferencesHandler.GetAutoLogin().equals("1")) {
                String UserName = PreferencesHandler.GetEmailLogin();
                String UserPass = PreferencesHandler.GetPass();
                if (!UserName.equals("") && !UserPass.equals("")) {
                    txtpass.setText(UserPass);
                    DoLogin(UserName, UserPass);
                }
            }
        }
    }

    private void InitializeOBJs() {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSignup = (Button) findViewById(R.id.btnSingUp);
        txtpass = (EditText) findViewById(R.id.txtPasswordLogin);
        txtUname = (EditText) findViewById(R.id.txtUsernameLogin);
        tvVersionName = (TextView) findViewById(R.id.tvVesrsion);
        tvDownloadProfile = (TextView) findViewById(R.id.tvDownloadProfile);

        // Only an empty password is rejected, and the check happens before trimming: a password of
        // three spaces passes here and reaches DoLogin as an empty string.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (txtpass.getText().toString().equals("")) {
                    CommonUtils.DisplayMessage(AppContext, "Please fill password field!");
                    return;
                }
                DoLogin(txtUname.getText().toString().trim(), txtpass.getText().toString().trim());
            }
        });
        btnSignup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DoSignUp();
            }
        });
        // When the database did not open, sign-up, login and profile download are disabled and the
        // user query below is skipped.
        if (DBFailedToOpen) {
            btnSignup.setEnabled(false);
            btnLogin.setEnabled(false);
            tvDownloadProfile.setEnabled(false);
        }
        if (!DBFailedToOpen) {
            MembersRepository membersRepo = new MembersRepository(this, loggingManager);
            Boolean usersExist = membersRepo.DbHasUsers();
            // The download-profile link is shown only while the local database holds no users.
            if (usersExist) {
                tvDownloadProfile.setVisibility(View.INVISIBLE);
            } else {
                tvDownloadProfile.setVisibility(View.VISIBLE);
            }
        }
        // Prefills the last saved login email; when it is non-empty, focus moves straight to the
        // password field.
        txtUname.setText(PreferencesHandler.GetEmailLogin());
        if (txtUname.length() > 0) {
            txtpass.requestFocus();
        }
        try {
            // Shows the installed package's version name; a failed lookup only prints the stack
            // trace and leaves the label unchanged.
            String versionName = LiveTrips.getPackageManager().getPackageInfo(LiveTrips.getPackageName(), 0).versionName;
            tvVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the database once to run UpdateDatabase. If the open fails, it only records
     * DBFailedToOpen and returns without closing.
     */
    private void InitializeDB() {
        DataAccessLayer_2 OBJ = new DataAccessLayer_2(this);
        if (!OBJ.DBIsOpen) {
            DBFailedToOpen = true;
            return;
        }
        OBJ.UpdateDatabase();
        OBJ.close();
    }

    private void DoSignUp() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /**
     * Two-step check: a user name unknown to the local database goes straight to the profile
     * dialog, while a known one is validated together with the password.
     */
    private void DoLogin(String Uname, String Pass) {
        try {
            uOBJ = new MembersRepository(this, loggingManager);
            //check if user exists
            boolean userexists = (uOBJ.CheckIfUserExistsBy(Uname) == 0 ? false : true);
            if (!userexists) {
                AskForProfile(null);
                return;
            }
            //now check if username and password matches
            uOBJ = new MembersRepository(this, loggingManager);
            MemberENT member = uOBJ.ValidateLogin(Uname, Pass);
            if (member != null) {
                // The current trip is looked up by StaticData.CurrentMemberID, not by the returned
                // member, and is stored only when one is found.
                LiveTrips.CurrentMember = member; //keep trace of current member;
                // Saves the trimmed field text, not the Uname and Pass arguments; for auto login,
                // the fields already hold those same saved values.
                PreferencesHandler.SetEmailLogin(txtUname.getText().toString().trim());
                PreferencesHandler.SetPass(txtpass.getText().toString().trim());
                TripENT tripEnt = new TripsRepository(this, loggingManager).GetCurrentTripID(StaticData.CurrentMemberID);
                if (tripEnt != null) {
                    LiveTrips.CurrentTrip = tripEnt;
                }
                StartHomeActivity();
            } else {
                // A failed password check turns auto login off, so the next start will not retry
                // the same credentials.
                PreferencesHandler.SetAutoLogin("0");
                AskForProfile(null);
            }
        } catch (Exception ex) {
            CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage(), "ERROR");
        }
    }

    void StartHomeActivity() {
        // Started with CloseApplication as the request code; when HomeActivity returns that result
        // code, onActivityResult finishes this activity.
        startActivityForResult(new Intent(this, HomeActivity.class), StaticData.CloseApplication);
    }

    public void AskForProfile(View v) {
        // The typed credentials are saved untrimmed before the dialog appears, so they stay in
        // preferences whichever option is picked.
        PreferencesHandler.SetEmailLogin(txtUname.getText().toString());
        PreferencesHandler.SetPass(txtpass.getText().toString());
        AlertDialog.Builder optionDownloadProfile = new AlertDialog.Builder(this);
        optionDownloadProfile.setTitle("Login error. Please choose an option");

        optionDownloadProfile.setItems(R.array.loginErrorDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items are matched by position in R.array.loginErrorDialog: index 0 only
                // dismisses, index 1 starts DownloadProfile, and any other index does nothing.
                if (which == 0) {
                    dialog.dismiss();
                }
                if (which == 1) {
                    DownloadProfile(null);
                }
            }
        });
        optionDownloadProfile.show();
    }

    /**
     * Does nothing when the database failed to open, and shows a no-connectivity message when
     * there is no network; otherwise SyncProfileActivity starts and its result returns under
     * SyncRequestCode.
     */
    public void DownloadProfile(View v) {
        if (DBFailedToOpen) {
            return;
        }
        if (!ConnectivityHandler.IsNetworkEnabled(AppContext)) {
            CommonUtils.DisplaySweetMessage(AppContext, CommonMessages.NoConnectivityMessage(), "NETWORK");
            return;
        }
        Intent i = new Intent(LoginActivity.this, SyncProfileActivity.class);
        startActivityForResult(i, StaticData.SyncRequestCode);
    }

    public void ShowHelp(View v) {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra("activity", "login");
        startActivity(helpIntent);
    }

    /**
     * Runs InitializeDB, InitializeOBJs and StartApp in that order only when both storage
     * permissions are held; otherwise it requests them, and the annotation has EasyPermissions
     * call this method again after a grant.
     */
    @AfterPermissionGranted(PERMISSION_EXTERNAL_STORAGE)
    private void askPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            InitializeDB();
            InitializeOBJs();
            StartApp();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, CommonMessages.StoragePermissions(),
                    PERMISSION_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which dispatches it to the granted and
        // denied callbacks and to the annotated askPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; after an ordinary denial the
        // views and database stay uninitialized.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
