/*
 * Help screen whose layout depends on the "activity" extra sent by the caller, such as "home" from
 * HomeActivity.ShowHelp; DoClose finishes it.
 */
package com.jm.livetrips;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String activity = getIntent().getStringExtra("activity");

        // The checks are independent and exact; an extra that matches none of the four leaves no
        // content view set.
        if(activity.equals("login"))
        {
            setContentView(R.layout.activity_help_login);
        }

        if(activity.equals("home"))
        {
            setContentView(R.layout.activity_help_home);
        }

        if(activity.equals("newmsg"))
        {
            setContentView(R.layout.activity_help_new_msg);
        }

        if(activity.equals("trip"))
        {
            setContentView(R.layout.activity_help_trip);
        }
    }

    public void DoClose(View view){
        finish();
    }

}
