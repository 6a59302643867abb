/*
 * Shows one trip's stored messages in a list, filtered to all, sent or unsent, and lets the user
 * upload selected unsent messages or open the trip's route on a map. onCreate injects the UI
 * helper and logging manager, then picks the trip id from the intent or, failing that, from the
 * current trip. IntializeOBJS then wires the three filter buttons and loads the unfiltered list.
 * LoadFillList rebuilds the repository and adapter on every call, and MessageStatus records the
 * active filter so it can be passed to the detail screen. Sending first checks connectivity and
 * logs in, and only a successful login posts the adapter's ListToSend.
 */
package com.jm.livetrips;

import Adapters.MessagesAdapter;

import Helpers.CommonMessages;
import Helpers.UIHelper;

import Interfaces.IWebServiceListener;

import Models.LocationModel;

import Repositories.LoggingManager;
import Repositories.MessageENT;
import Repositories.MessagesRepository;
import Repositories.StaticData;

import WebServices.HTTPRequests;
import WebServices.ISendMessagesListener;
import WebServices.LocationsService;
import WebServices.WebLoginHandler;
import WebServices.WebUnsendMessagesHandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import common.CommonUtils;
import common.ConnectivityHandler;

import java.util.ArrayList;

import javax.inject.Inject;

public class MessagesActivity extends AppCompatActivity  implements ISendMessagesListener {

	ImageButton btnAllMessages,btnSend,btnUnSend;
	ListView listViewMessages;
    MessagesAdapter MessageAdapter;
    /**
     * Active filter: "" for all, "1" for sent, "0" for unsent. The button handlers set it, and
     * ViewMessage forwards it to MessageActivity.
     */
    String MessageStatus = "";
    MessagesRepository OBJmessages;
    String tripID = "";
    Context appContext;

    @Inject UIHelper uiHelper;
    @Inject LoggingManager loggingManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.appContext = this;
        ((LiveTripsApplication) this.getApplication()).getMessagesRepoComponent().inject(this);
        this.tripID = getIntent().getStringExtra("tripid");

        // A missing or empty "tripid" extra falls back to the Guid of the app's current trip.
        if(this.tripID == null || this.tripID.equals("")){
            this.tripID = StaticData.GetLiveTripsApp().CurrentTrip.Guid;
        }
		IntializeOBJS();
	}
	protected void onStart(){
		super.onStart();
	}
	protected void onStop(){
		super.onStop();
	}

    //TYPE INITIALIZATIONS....
	private void IntializeOBJS() 
	{
		
		this.btnAllMessages = (ImageButton) findViewById(R.id.btnViewMessages);
		this.btnSend = (ImageButton) findViewById(R.id.btnViewSendMessages);
		this.btnUnSend = (ImageButton) findViewById(R.id.btnViewUnsedMessages);
		this.listViewMessages = (ListView) findViewById(R.id.listViewMessages);

        //btnViewMessages
		this.btnAllMessages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler reloads with no condition and then sets the same button images that
				// LoadFillList("") has already set.
				LoadFillList("");
				MessageStatus = "";
				btnSend.setImageResource(R.drawable.button_sent_messages);
				btnUnSend.setImageResource(R.drawable.button_unsent_messages);
				btnAllMessages.setImageResource(R.drawable.folderallmsg_white);
			}
		});

        //btnViewSendMessages
		this.btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSend.setImageResource(R.drawable.foldersentmsg_white);
				btnUnSend.setImageResource(R.drawable.button_unsent_messages);
				btnAllMessages.setImageResource(R.drawable.button_all_messages);
				LoadFillList("1");
				MessageStatus = "1";
			}
		});

        //btnViewUnsedMessages
		this.btnUnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSend.setImageResource(R.drawable.button_sent_messages);
				btnUnSend.setImageResource(R.drawable.folderunsentmsg_white);
				btnAllMessages.setImageResource(R.drawable.button_all_messages);
				LoadFillList("0");
				MessageStatus = "0";
			}
		});

		// The initial load is unfiltered, which matches MessageStatus starting as "".
		LoadFillList("");
	}

    private void LoadFillList(String Status) {

        // Only the empty filter changes button images here; for "1" and "0" the calling click
        // handler sets them.
        if (Status.equals("")) {
            btnSend.setImageResource(R.drawable.button_sent_messages);
            btnUnSend.setImageResource(R.drawable.button_unsent_messages);
            btnAllMessages.setImageResource(R.drawable.folderallmsg_white);
        }
        String str = "";
        // Builds an extra condition on is_send for the repository. For example, "0" gives " and
        // is_send='0'", while "" adds no condition and loads every message of the trip.
        if (Status.length() > 0) {
            str = " and is_send='" + Status + "'";
        }
        // A fresh repository is made on each reload. The item listener reads the OBJmessages field
        // when a row is clicked, so positions index the list that is currently shown.
        OBJmessages = new MessagesRepository(this,loggingManager);
        OBJmessages.LoadData(str, tripID);
        MessageAdapter = new MessagesAdapter(MessagesActivity.this, 0, R.layout.messages_row, OBJmessages.objectList);
        listViewMessages.setAdapter(MessageAdapter);
        listViewMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes objectList, the same list handed to the adapter. The row's
                // numeric ID is passed on as a string.
                int messageID = OBJmessages.objectList.get(position).ID;
                ViewMessage(String.valueOf(messageID));

            }
        });

        listViewMessages.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    //TYPE UNSENT BUTTON CLICK FOR SENDING MESSAGES TO THE SERVER. USER MUST HAVE MESSAGE AND VALID INTERNET CONNECTION.
	public void SendSelected(View v) {
		
        // With no network, a message box is shown and no login is attempted.
        if(!ConnectivityHandler.IsNetworkEnabled(this.getApplicationContext())){
            CommonUtils.DisplayCustomMessageBox("Message","Please enable 3G/WIFI to continue!",this);
            return;
        }
        LoginAndSaveMessages();
    }

	private void LoginAndSaveMessages() {
		try {
	        WebLoginHandler HttpLOGINService = new WebLoginHandler(this, false);
            HttpLOGINService.setListener(new IWebServiceListener<String>() {
                @Override
                public void onSuccess(String msg, int statusCode) {
                    // Upload runs only after a successful login; a login error does nothing.
                    SendUnSendMessages();
                }

                @Override
                public void onError(String message, int statusCode) {

                }
            });
            HttpLOGINService.execute(new String[]{""});

		}catch (Exception e) {}
		
	}
    private void SendUnSendMessages() {
        // ListToSend is held by the adapter built in the latest LoadFillList. If it is empty, no
        // request is made.
        ArrayList<MessageENT> list = MessageAdapter.ListToSend;
        if(list.size() > 0){
            WebUnsendMessagesHandler HTTphandler = new WebUnsendMessagesHandler(this, HTTPRequests.RequestMethod.POST);
            HTTphandler.setListener(new IWebServiceListener<String>() {
                @Override
                public void onSuccess(String msg, int statusCode) {
                    // Only a 200 reload happens, and it switches the list, its buttons and
                    // MessageStatus to the sent view.
                    if (statusCode == 200) {
                        btnSend.performClick();
                    }
                }

                @Override
                public void onError(String message, int statusCode) {
                }
            });
            HTTphandler.execute(list);
        }
    }

	public void ViewMessage(String ID) {
		Intent intent = new Intent(this, MessageActivity.class);
		intent.putExtra("MessageID", ID);
		intent.putExtra("MessageStatus", MessageStatus);
		// Request code 1 is the one onActivityResult reacts to.
		startActivityForResult(intent, 1);
    }

    //OPEN MAP ACTIVITY TO VIEW ROUTE
    public void ViewLocations(View v) {

        if (!common.ConnectivityHandler.IsNetworkEnabled(this)) {
            common.CommonUtils.DisplayMessage(appContext, CommonMessages.NoConnectivityMessage());
            return;
        }

        //CHECK FOR GOOGLE PLAY SERVICES, APP MUST HAVE GOOGLE PLAY SERVICES FOR MAPS!
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Kept final for the callback. It is passed to MapActivity only after the check below, so
        // "has_play" is always ConnectionResult.SUCCESS.
        final int playServicesStatus = googleAPI.isGooglePlayServicesAvailable(this.appContext);
        if(playServicesStatus != ConnectionResult.SUCCESS) {
            common.CommonUtils.DisplayMessage(appContext, "You must install google play services to see the route!");
            return;
        }

        // The loading dialog is dismissed either way; an error also shows its message.
        final MaterialDialog dialog = uiHelper.ShowDialog(this, "","Loading");
        LocationsService locationsService = new LocationsService();
        locationsService.onEventListener(new IWebServiceListener<ArrayList<LocationModel>>() {

            @Override
            public void onSuccess(ArrayList<LocationModel> locations,int statusCode) {
                Intent intent = new Intent(appContext, MapActivity.class);
                // The fetched locations travel to MapActivity as a Gson JSON string under
                // "markersBundle".
                intent.putExtra("markersBundle",new Gson().toJson(locations));
                intent.putExtra("has_play",playServicesStatus);
                dialog.dismiss();
                appContext.startActivity(intent);
            }

            @Override
            public void onError(String message,int statusCode) {
                // The error message is logged with an empty third argument before being shown.
                loggingManager.Log(appContext,message,"");
                dialog.dismiss();
                common.CommonUtils.DisplayMessage(appContext, message);
            }
        });

        // The route is fetched for the listed trip.
        locationsService.GetLocations(tripID);
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results from the detail screen (request 1) that return RESULT_OK reload the list.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The detail screen's "result" extra becomes the new list filter; MessageStatus is
				// not changed here.
				String Status = data.getStringExtra("result");
				LoadFillList(Status);
			}
		}
	}

    /**
     * Both ISendMessagesListener callbacks are empty, so these events have no effect on this
     * screen.
     */
    @Override
    public void onError(String message) {

    }
    @Override
    public void onSend(String message) {

    }
}
