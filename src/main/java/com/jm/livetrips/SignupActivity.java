/*
 * Registers a new user. Fields are checked in a fixed order, and the first failure shows a message
 * and stops. PostToServer then checks the local repository for the email and calls
 * ProfileService.Register asynchronously behind a progress dialog. On success the email and
 * password go into preferences, and SaveProfileToLocalDB stores the profile with the server's uid.
 * It shows a result box whose close button returns to the caller. Dagger fills the injected fields
 * in onCreate, before any handler can use them.
 */
package com.jm.livetrips;

import Helpers.CommonMessages;
import Helpers.UIHelper;

import Interfaces.IWebServiceListener;

import Models.RegisteredUserModel;

import Repositories.LoggingManager;
import Repositories.MembersRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;

import WebServices.ProfileService;
import WebServices.StaticWebServiceData;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;

import common.CommonUtils;
import common.ConnectivityHandler;

import javax.inject.Inject;

public class SignupActivity extends AppCompatActivity     {

    //region * * * * * * * * * * * * P R O P E R T I E S * * * * * * * * * * * * *

    @Inject LoggingManager loggingManager;
    /**
     * Set by the members injector in onCreate; uiHelper builds the progress dialog in
     * PostToServer.
     */
    @Inject UIHelper uiHelper;
    /**
     * Injected, but PostToServer and SaveProfileToLocalDB build their own MembersRepository
     * instances from the injected loggingManager.
     */
    @Inject MembersRepository MembersRepository;

    EditText txtValidatePass,txtUname, txtpass,txtMobile,txtEmail,txtNickName;
    SwitchButton switchAcceptTC,switchAcceptNewsletter;
    /**
     * The activity itself, used by the web-service callbacks to show messages and log.
     */
    Context AppContext;


    //endregion

    // region * * * * * * * * * * * * * *  O V E R R I D E   M E T H O D S  * * * * * * * * * * * *

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        AppContext=this;

        ((LiveTripsApplication)getApplication()).getMainComponent().inject(this);

        // Runs after injection, so the view fields and the injected helpers are set before any
        // click handler can fire.
        InitializeOBJs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.signup, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The action-bar done item runs the same validation path as the save button.
        if (id == R.id.action_done){
            onSaveClicked(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region  * * * * * * * * * * * * * *  O W N   M E T H O D S  * * * * * * * * * * * * * * *


    public void InitializeOBJs (){
        txtValidatePass = (EditText)findViewById(R.id.txtSignupValidatePass);
        txtUname = (EditText)findViewById(R.id.txtUsernameLogin);
        txtpass  = (EditText)findViewById(R.id.txtSignupPassword);
        txtMobile = (EditText)findViewById(R.id.txtMobile);
        txtEmail = (EditText)findViewById(R.id.txtEmail);
        txtNickName=(EditText) findViewById(R.id.txtNickName);

        switchAcceptTC = (SwitchButton)findViewById(R.id.switchAcceptTC);
        switchAcceptNewsletter =(SwitchButton)findViewById(R.id.switchAcceptNewsletter);
    }

    /**
     * Order matters: terms, network, nickname, email, password length, confirm field, then match.
     * For example, an accepted form with nickname "jo", an email and the password "abc12" stops at
     * the 5-character password message.
     */
    public void onSaveClicked (View view){
        if(!switchAcceptTC.isChecked()){
            CommonUtils.DisplaySweetMessage(SignupActivity.this,"You must accept the terms to continue!");
            return;
        }


        if(!ConnectivityHandler.IsNetworkEnabled(SignupActivity.this)){
            CommonUtils.DisplaySweetMessage(SignupActivity.this,CommonMessages.NoConnectivityMessage() + " You cannot register!");
            return;
        }

        if (txtNickName.length()==0){
            common.CommonUtils.DisplayInputFieldValidationError(SignupActivity.this,"username");
            return;
        }

        if (txtEmail.length()==0) {
            common.CommonUtils.DisplayInputFieldValidationError(SignupActivity.this,"email");
            return;
        }

        // Counts characters in the field: "abc123" has 6 and passes, "abc12" has 5 and stops here.
        if (txtpass.length()<6) {
            common.CommonUtils.DisplaySweetMessage(SignupActivity.this,"The password must be at least 6 characters long!");
            return;
        }

        if(txtpass.length()==0){
            common.CommonUtils.DisplayInputFieldValidationError(SignupActivity.this, "password");
            return;
        }


        if(txtValidatePass.length()==0){
            common.CommonUtils.DisplaySweetMessage(SignupActivity.this,"Validate Password must match the password field!");
            return;
        }


        // The two strings must match exactly, including case.
        if(!txtpass.getText().toString().equals(txtValidatePass.getText().toString())){
            common.CommonUtils.DisplayPasswordValidationError(SignupActivity.this);
            return;
        }
        PostToServer();
    }


    public void onBackClicked (View view) {

        Intent resultIntent = new Intent();

        // Returns the SyncRequestCode constant as the result code, with an empty intent.
        setResult(StaticData.SyncRequestCode, resultIntent);
        //Finally, finish activity
        finish();

    }

    private void PostToServer(){

        // Every branch below dismisses this dialog: success, server error, existing user and
        // exception.
        final MaterialDialog dialog = uiHelper.ShowDialog(SignupActivity.this, "Register", "Please wait!");

        try {


            // Only 0 means the email is not found; any other return value is treated as an
            // existing account and nothing is sent.
            int EmailExists = new MembersRepository(SignupActivity.this, loggingManager).CheckIfUserExistsBy(txtEmail.getText().toString());

            if (EmailExists==0)
            {
                //User does not exist

                String mobile = txtMobile.getText().toString();
                // An empty mobile number is sent to the server as "-", while the local save later
                // uses the raw, possibly empty, text.
                if (mobile.length()==0)
                    mobile="-";
                ProfileService<RegisteredUserModel> profileService = new ProfileService<>();
                profileService.onEventListener(new IWebServiceListener<RegisteredUserModel>() {

                    // The credentials are stored as the login before the local save, so they are
                    // kept even if that save fails.
                    @Override
                    public void onSuccess(RegisteredUserModel data, int statusCode) {
                        //login user
                        PreferencesHandler.SetEmailLogin(txtEmail.getText().toString());
                        PreferencesHandler.SetPass(txtpass.getText().toString());

                        //save profile to local db
                        SaveProfileToLocalDB(data);

                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String message, int statusCode) {
                        // Any server message containing "timeout" is replaced by the standard
                        // connectivity message; the original message is still logged.
                        if (message.contains("timeout"))
                            common.CommonUtils.DisplayMessage(AppContext,CommonMessages.NoConnectivityMessage());
                        else
                            common.CommonUtils.DisplayMessage(AppContext,message);

                        loggingManager.Log(AppContext,"Registration: "+ message,"Signup");

                        dialog.dismiss();
                    }
                });
                // Register is called only after the listener is attached, so both callbacks reach
                // this activity.
                profileService.Register(mobile, txtpass.getText().toString(), txtEmail.getText().toString(), txtNickName.getText().toString(), switchAcceptTC.isChecked(), switchAcceptNewsletter.isChecked());
            }
            else
            {
                dialog.dismiss();
                CommonUtils.DisplaySweetMessage(SignupActivity.this,"User already exists in your device!");
            }

        } catch (Exception e) {
            // Also catches failures from the existence check or from starting the request, and
            // shows the exception message.
            dialog.dismiss();
            e.printStackTrace();
            CommonUtils.DisplaySweetMessage(SignupActivity.this, e.getMessage(), "ERROR");
        }

    }

    private void SaveProfileToLocalDB(RegisteredUserModel model){

        MembersRepository MembersRepository= new MembersRepository(SignupActivity.this,loggingManager);

        PreferencesHandler.SetNikcName(txtNickName.getText().toString());

        // Stays 0 if DoSave throws, so a failed save always ends in the ERROR box; only a positive
        // return counts as success.
        long result=0;
        try {
            result=MembersRepository.DoSave(
                    txtEmail.getText().toString(), //email
                    txtpass.getText().toString(), //password
                    "", //name
                    "", //lastName
                    txtMobile.getText().toString(), //phone
                    "",//rights
                    model.uid,//uid
                    txtNickName.getText().toString()//nickname
            );

        } catch (Exception e) {
            loggingManager.Log(SignupActivity.this,e.getMessage(),"Registration");
        }

        final Dialog dialog = new Dialog(SignupActivity.this);
        dialog.setContentView(R.layout.message_box);

        TextView txtMessage= (TextView) dialog.findViewById(R.id.txtMessageboxText);
        Button btnClose = (Button)dialog.findViewById(R.id.btnCloseMessageBox);

        if(result>0){
            dialog.setTitle("SUCCESS");
            txtMessage.setText(R.string.welcome_message);

        }else{
            dialog.setTitle("ERROR");
            txtMessage.setText("Error in saving profile to local db!");
        }

        dialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the box returns to the caller through onBackClicked after both success
                // and error.
                SignupActivity.this.onBackClicked(null);
            }
        });
    }

    public void ViewTerms (View view){
        // The terms open at the same legal path under the web-service base URL that the settings
        // screen uses.
        Intent i = new Intent(Intent.ACTION_VIEW,	Uri.parse(StaticWebServiceData.URL+"/legal"));
        startActivity(i);
    }
    //endregion
}
