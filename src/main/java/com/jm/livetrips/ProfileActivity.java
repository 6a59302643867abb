/*
 * Displays the nickname, email and phone of the member the application holds as CurrentMember,
 * with a logout action. onCreate injects its dependencies through the main component, binds the
 * three text views and fills them. Logout clears nothing itself: it only finishes with
 * StaticData.ViewLogoutResult as the result code.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MemberENT;
import Repositories.MembersRepository;
import Repositories.StaticData;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

/**
 * Shows the current member. Logout returns ViewLogoutResult, which SettingsActivity passes on so
 * that Settings and Home close too.
 */
public class ProfileActivity extends AppCompatActivity {

    TextView txtNickName, txtEmail, txtPhone;

    @Inject LoggingManager loggingManager;
    @Inject MembersRepository membersRepository;
    @Inject UIHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        //Dagger 2 initialize
        ((LiveTripsApplication) getApplication()).getMainComponent().inject(this);

        InitializeOBJs();
        ShowMember();
    }

    private void InitializeOBJs() {
        txtNickName = (TextView) findViewById(R.id.txtProfileNickName);
        txtEmail = (TextView) findViewById(R.id.txtProfileEmail);
        txtPhone = (TextView) findViewById(R.id.txtProfilePhone);
    }

    private void ShowMember() {
        // Set by LoginActivity when the member logged in.
        MemberENT member = StaticData.GetLiveTripsApp().CurrentMember;
        txtNickName.setText(member.NickName);
        txtEmail.setText(member.Email);
        txtPhone.setText(member.Phone);
    }

    /**
     * Takes a View so the layout can bind it as a click handler.
     */
    public void Logout(View view) {
        setResult(StaticData.ViewLogoutResult);
        finish();
    }
}
