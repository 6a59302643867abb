/*
 * Sends a user report about one web message on one trip to the server as a POST request. The
 * message and trip IDs arrive as the "webid" and "tripid" intent extras. Report picks the reason
 * text from the clicked view's tag, and SendMessage posts it while a loading dialog is shown. On
 * success the screen closes; on failure it stays open and shows an error.
 */
package com.jm.livetrips;

import Helpers.DateHandler;
import Helpers.UIHelper;

import WebServices.StaticWebServiceData;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import common.CommonUtils;

import cz.msebera.android.httpclient.Header;

public class UserReportActivity extends AppCompatActivity {

    Context AppContext;

    String WebId;
    String TripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);

        // This activity itself is stored, which makes the cast to Activity in SendMessage valid.
        AppContext=this;

        WebId=getIntent().getStringExtra("webid");
        TripId=getIntent().getStringExtra("tripid");
    }

    public void Report(View v){
        // Tags are compared as the strings "1" to "4". Any other tag sends nothing, and a null tag
        // throws NullPointerException.
        if(v.getTag().equals("1")){
            SendMessage("Spam");
        }
        if(v.getTag().equals("2")){
            SendMessage("InAppropriate");
        }
        if(v.getTag().equals("3")){
            SendMessage("Sexual Content");
        }
        if(v.getTag().equals("4")){
            SendMessage("Child Abuse");
        }
    }

    void SendMessage(String message){
        UIHelper helper=new UIHelper();
        final MaterialDialog d =helper.ShowLoadingDialog((Activity) AppContext);
        String url= StaticWebServiceData.URLApi + StaticWebServiceData.URLUserReport;
        AsyncHttpClient client=new AsyncHttpClient();
        // Timeout of 20000 ms, that is 20 seconds.
        client.setTimeout(20000);
        RequestParams params=new RequestParams();
        params.put("WebMessageId",WebId);
        params.put("TripId",TripId);
        params.put("by","");
        params.put("Message",message);
        // The timestamp is sent as a UTC string built by DateHandler.
        params.put("CreatedAt", DateHandler.GetUTCdatetimeAsString());

        client.post(url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The dialog is dismissed in both callbacks, so it never outlives the request.
                // Only a successful post closes the screen.
                d.dismiss();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                d.dismiss();
                CommonUtils.DisplaySweetMessage(AppContext,"Error!");
            }
        });
    }
}
