/*
 * Lets the user write a short trip message tagged with the current GPS fix and then send it by
 * SMS, post it to the web service, or store it locally. Setup waits on the camera and location
 * permissions: once they are granted, the views are wired up and GetLocation runs, and the
 * location callback turns the send buttons on. The web path runs in this order: authenticate,
 * upload the first photo if there is one, create the message remotely, save it locally with its
 * photos, then offer a Facebook share. CurrentMessageENT carries the message being sent through
 * these callbacks. PhotosList and PhotosListPathsOnly hold the attached photos and are kept in
 * step by onActivityResult and RemoveImagesFromLists.
 */
package com.jm.livetrips;

import Helpers.CommonMessages;
import Helpers.DateHandler;
import Helpers.UIHelper;

import Interfaces.IWebServiceListener;

import Models.PhotoModel;
import Models.PostMessageModel;

import Repositories.LoggingManager;
import Repositories.MessageENT;
import Repositories.MessagePhotoENT;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;

import WebServices.AuthService;
import WebServices.MessageService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jm.location.IlocationListener;
import com.jm.location.LocationHandler;

import hardware.PhotoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PostMessageActivity extends Activity implements EasyPermissions.PermissionCallbacks{
	
	Context AppContext;
	TextView txtNewMessage;
	TextView txtCharactersLeft;
	ProgressBar progressBarNewAccuracy;
	TextView txtLat;
	TextView txtLon;
	ProgressBar progressBarLoading;
	ImageButton btnSMS;
	ImageButton btnWIFI;
	ImageButton btnStore;
	ImageButton btnRefresh;
	ImageButton btnCamera;
	LocationHandler locationHanlder;
	/**
	 * Guards the setup in the permission callbacks; SaveMessageToDB resets it to false after a
	 * successful save.
	 */
	boolean IsMessageSending=false;
	/**
	 * Content Uri that the camera writes into; it is created just before launching the camera and
	 * read back in onActivityResult.
	 */
	Uri imageUri=null;
	//FacebookImage
	Bitmap currentImage=null;
	/**
	 * Receives Facebook login and share results, which onActivityResult forwards to it.
	 */
	CallbackManager callbackManager;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private boolean pendingPublishReauthorization = false;
	private GoogleApiClient client;

	
	/**
	 * The message being built and sent; each send path replaces it through CreateMessage before
	 * use.
	 */
	MessageENT CurrentMessageENT;
	
	private TextView txtCountPhotos;
	//CAMERA AND PHOTOS
	private static final int PICK_Camera_IMAGE = 2;
	File NewImageFile;
	/**
	 * Stays null until permissions are granted; askPermissionsCameraLocation uses that null to
	 * tell whether setup has already run.
	 */
	ArrayList<MessagePhotoENT> PhotosList ;
	/**
	 * File paths of PhotosList in the same order; these plain strings are what goes to and comes
	 * back from ImagesActivity.
	 */
	ArrayList<String> PhotosListPathsOnly ;
	/**
	 * Application object read by CreateMessage for the current trip and member; it is set only
	 * during the permission-driven setup.
	 */
	LiveTripsApplication LiveTrips;
	 ProgressDialog dialog;
	@Inject
	public LoggingManager LoggingManager;
	public @Inject
	MessagesRepository messagesRepository;
	@Inject
	UIHelper uiHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		AppContext=this;
		((LiveTripsApplication) getApplication()).getMainComponent().inject(this);

	    callbackManager = CallbackManager.Factory.create();
		// The camera may outlive this instance; its output Uri comes back with the saved state.
		if (savedInstanceState != null)
			imageUri = savedInstanceState.getParcelable("imageUri");
		// View setup and the first location fetch happen only through this permission check,
		// either directly or in a later callback.
		askPermissionsCameraLocation();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a pending camera result can still find its output
		// file.
		outState.putParcelable("imageUri", imageUri);
	}
	/**
	 * Looks up the views, attaches the button handlers and the length watcher, and creates empty
	 * photo lists. Any exception is shown as a message instead of crashing the activity.
	 */
	private void InitializeOBJS(){
		
		try {
				this.PhotosList=new ArrayList<MessagePhotoENT>();
				this.PhotosListPathsOnly=new ArrayList<String>();
			this.progressBarNewAccuracy=(ProgressBar)this.findViewById(R.id.progressBarNewAccuracy);
				// Accuracy bar scale: SetLocationInformation sets 500 as a full bar for a fix
				// within 30 metres.
				progressBarNewAccuracy.setMax(500);
			this.progressBarLoading =(ProgressBar)this.findViewById(R.id.progressGPSRefresh);
			this.txtNewMessage=(TextView) this.findViewById(R.id.txtNewMessage);
			this.txtCharactersLeft=(TextView) this.findViewById(R.id.txtCountCharacters);
			this.txtLat=(TextView)this.findViewById(R.id.txtLat);
			this.txtLon=(TextView)this.findViewById(R.id.txtLon);
			this.txtCountPhotos=(TextView)this.findViewById(R.id.txtCountPhotos);
			//Buttons
			this.btnSMS=(ImageButton)this.findViewById(R.id.btnNewSMS);
			this.btnWIFI=(ImageButton)this.findViewById(R.id.btnNewWifi);
			this.btnStore=(ImageButton)this.findViewById(R.id.btnStoreMessage);
			this.btnRefresh=(ImageButton)this.findViewById(R.id.btnRefreshGPS);
			this.btnCamera=(ImageButton)this.findViewById(R.id.btnCamera);
			this.txtCharactersLeft.setText("");
			
			this.btnSMS.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SendSMS();
				}
			});
			this.btnStore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StoreMessage();	
				}
			});
			this.btnWIFI.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						SendMessageThroughWIFI();
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			this.btnRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GetLocation();
				}
			});
			
			this.btnCamera.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							openAddPhoto();
				}
			});
			
			//TextField Watchers
			TextWatcher textWatcher = new TextWatcher() {
				
				// The counter shows how many characters have been typed, not how many remain. At
				// 119 characters SMS stays on if a location is shown; at 120 or more it is turned
				// off.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int length=s.length();
					if(length>=120){
						btnSMS.setEnabled(false);
						
					}
					else{
						// SMS is re-enabled only when the latitude text is not the literal "0.00";
						// SetLocationInformation formats a zero latitude as "0", so this string
						// never comes from a fix.
						if(!(txtLat.getText().toString().equals("0.00")))
							btnSMS.setEnabled(true);
					}
					txtCharactersLeft.setText(String.valueOf(length));
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};
			
			txtNewMessage.addTextChangedListener(textWatcher);	
		} catch (Exception e) {
			common.CommonUtils.DisplayMessage(this.AppContext, e.getMessage());
		}
	}
	public void ShowHelp(View view){
		Intent helpIntent = new Intent(this, HelpActivity.class);
		// Tells HelpActivity which screen's help to show.
		helpIntent.putExtra("activity", "newmsg");
		startActivity(helpIntent);
	}
	/**
	 * Starts a fresh GPS lookup and keeps the three send buttons off until the listener reports
	 * back. If no location can be obtained, or on API 21+ neither location permission is held, it
	 * returns early and the buttons stay off.
	 */
	private void GetLocation(){
		progressBarLoading.setVisibility(View.VISIBLE);
		// Each refresh replaces the handler. The old one is stopped first.
		if(locationHanlder!=null)
			locationHanlder.stopUsingGPS();
		locationHanlder=new LocationHandler(getApplicationContext());
		//Disable all buttons till Latitude and Longtitude is fetched
		btnSMS.setEnabled(false);
		btnWIFI.setEnabled(false);
		btnStore.setEnabled(false);
	locationHanlder.setListener(new IlocationListener()
	{
			@Override
			public void onError(Throwable e) {
				// Only onComplete hides the loading spinner; on error the buttons are re-evaluated
				// without a new fix.
				EnableDisableButtons();
			}

			@Override
			public void onComplete(Location location) {
				progressBarLoading.setVisibility(View.GONE);
				SetLocationInformation(location.getAccuracy(), location.getLatitude(), location.getLongitude());
				EnableDisableButtons();
			}
		});
		if (!locationHanlder.CanGetLocation()) {
			common.CommonUtils.DisplaySweetMessage(this, "The GPS system cannot find a location. Please try again by pressing the satellite button!");
			return;
		}
		// Either the fine or the coarse location permission is enough to continue.
		if (Build.VERSION.SDK_INT >= 21
				&& (ContextCompat.checkSelfPermission(AppContext,
				android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(AppContext,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
		locationHanlder.getLocation();
	
	}
	
	
	/**
	 * Shows latitude and longitude with a US-locale decimal point and at most five fraction
	 * digits, so 51.123456789 becomes "51.12346". Accuracy sets the bar: 30 m or better gives 500,
	 * anything between 30 and 50 gives 450 (40 m gives 450), and 50 m or worse gives 200.
	 */
	private void SetLocationInformation(float locationAccuracy,double lat,double lon){
		try {
			
			NumberFormat nmFormat = NumberFormat.getInstance(Locale.US);
			nmFormat.setMaximumFractionDigits(5);
			String txtLatFormatted=nmFormat.format(lat);
			String txtLonFormatted= nmFormat.format(lon);
			txtLat.setText(txtLatFormatted);
			txtLon.setText(txtLonFormatted);
			if(locationAccuracy<=30){
				progressBarNewAccuracy.setProgress(500);
			}
			else if(locationAccuracy>30 && locationAccuracy <50){
				progressBarNewAccuracy.setProgress(450);
			}
			else if(locationAccuracy>=50){
				progressBarNewAccuracy.setProgress(200);
			}	
		} catch (Exception e) {
			common.CommonUtils.DisplayMessage(this.AppContext, "ERROR ON SetLocationValues ");
			e.printStackTrace();
		}
		
	}
	private void SendSMS(){
	
		// The watcher turns SMS off at 120 characters, but this check rejects only more than 120,
		// so exactly 120 passes here.
		if(txtNewMessage.length()>120){
			common.CommonUtils.DisplaySweetMessage(this, "The message should contain 120 characters only!");
			return;
		}
		if(txtNewMessage.length()==0){
			common.CommonUtils.DisplayInputFieldValidationError(this, "New Message");
			return;
		}
		// A latitude of 0 means no fix yet. Negative (southern) latitudes pass.
		if (locationHanlder.getLatitude()==0) {
			common.CommonUtils.DisplaySweetMessage(this, "GPS data have not obtained yet. Please wait!");
			return;
		}
	
		// The SMS body is "lat;lon; text", for example "51.5;-0.12; Hello", built from the
		// displayed, already rounded coordinates.
		String FinalMessage=txtLat.getText().toString()+";"+txtLon.getText().toString()+"; "+txtNewMessage.getText();
		try {
			// The message is created as an unsent SMS, and its Text is then replaced by the
			// composed body so the stored copy matches what is sent.
			CurrentMessageENT = CreateMessage("SMS", "0", "UNSEND");
			CurrentMessageENT.Text = FinalMessage;
			PreferencesHandler.GetDualSim().equals("0");
			StartSMSActivity(FinalMessage);
		} catch (Exception e) {
			common.ExceptionHandler.HandleException(AppContext, e);
		}
		
    }
	/**
	 * Marks the message as sent and saves it before opening the SMS app with the body prefilled.
	 * Since its status is now "SEND", the save also brings up the share prompt.
	 */
	private void StartSMSActivity(String text) {
		try {
			CurrentMessageENT.IsSend="1";
			CurrentMessageENT.MessageSendStatus="SEND";
			SaveMessageToDB();
			// An empty "sms:" Uri opens the messaging app with no recipient, so the user picks one
			// there.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", text);
	    	startActivity(sendIntent);
		} catch (Exception e) {
			common.ExceptionHandler.HandleException(AppContext, e);
		}
	}
	

	private void SendMessageThroughWIFI() throws Exception {

		if(!common.ConnectivityHandler.IsNetworkEnabled(getApplicationContext())){
			common.CommonUtils.DisplaySweetMessage(this, Helpers.CommonMessages.NoConnectivityMessage(),"Network");
			return;
		}
		// Unlike the SMS and store paths, a message of only whitespace is rejected here because
		// the text is trimmed first.
		if(txtNewMessage.getText().toString().trim().length()==0){
			common.CommonUtils.DisplayInputFieldValidationError(this, "New Message");
			return;
		}
		if(txtNewMessage.length()==0){
			common.CommonUtils.DisplayInputFieldValidationError(this, "New Message");
			return;
		}
		if (txtLat.getText().toString().equals("0.00")) {
			common.CommonUtils.DisplaySweetMessage(this, "GPS data have not obtained yet. Please wait!","Location");
			return;
		}
		DoLoginAndUploadMessage();
	}
	/**
	 * Authenticates first; only a 200 response goes on to build the message as type "1" marked
	 * sent and to start the upload chain. The WIFI button is turned off so the user cannot send
	 * twice, and the photo and post error handlers turn it back on.
	 */
	private void DoLoginAndUploadMessage(){
		MaterialDialog dialog=uiHelper.ShowDialog(this,"Posting message","Please wait!");
		AuthService authService=new AuthService();
		authService.onEventListener(new IWebServiceListener() {
			@Override
			public void onSuccess(Object message, int statusCode) {
				if(statusCode==200){
					try {
						CurrentMessageENT = CreateMessage("1", "1", "SEND");
						btnWIFI.setEnabled(false);
						// Without photos the message is posted directly; otherwise the photo
						// upload runs first so its file id can be attached.
						if(PhotosList.size()==0)
							PostWebMessage();
						else
							DoLoginAndUploadImage();
						dialog.dismiss();
					} catch (ParseException e) {
						dialog.dismiss();
						common.CommonUtils.DisplayMessage(AppContext, e.getMessage());
					}
				}

			}

			@Override
			public void onError(String message, int statusCode) {
				common.CommonUtils.DisplayCustomMessageBox("ERROR", message, AppContext);
				dialog.dismiss();
			}
		});
		authService.Connect();
	}
	/**
	 * Uploads only the first photo. An empty file name skips the upload and posts with an empty
	 * SinglePhotoID.
	 */
	private void DoLoginAndUploadImage(){
		MessagePhotoENT ent=PhotosList.get(0);
		if(ent.FileName.equals("")){
			CurrentMessageENT.SinglePhotoID="";
			PostWebMessage();
		}
		else{
			MaterialDialog dialog=uiHelper.ShowDialog(this,"Posting photo","Please wait!");
			MessageService<PhotoModel> messageService=new MessageService<>();
			messageService.onEventListener(new IWebServiceListener<PhotoModel>() {
				@Override
				public void onSuccess(PhotoModel message, int statusCode) {
					// The server's file id links the uploaded photo to the message created in
					// PostWebMessage.
					CurrentMessageENT.SinglePhotoID=message.fid;
					PostWebMessage();
					dialog.dismiss();
				}
				@Override
				public void onError(String message, int statusCode) {
					common.CommonUtils.DisplayMessage(AppContext,"Photo Upload Failed!");
					btnWIFI.setEnabled(true);
					dialog.dismiss();
				}
			});
			messageService.SendPhoto(ent.FileName);
		}
	}
	private void PostWebMessage(){
		MaterialDialog dialog=uiHelper.ShowDialog(this,"Posting message","Please wait!");
		try {
			MessageService<PostMessageModel> messageService=new MessageService<>();
			messageService.onEventListener(new IWebServiceListener<PostMessageModel>() {
				@Override
				public void onSuccess(PostMessageModel message, int statusCode) {
					// Keeps the server node id as the message Guid; ShareDialog later puts it into
					// the shared link.
					CurrentMessageENT.Guid=message.nid;
					// The local save happens only after the server accepts the message, and its
					// "SEND" status makes it offer the share.
					SaveMessageToDB();
					dialog.dismiss();
				}
				@Override
				public void onError(String message, int statusCode) {
					common.CommonUtils.DisplaySweetMessage(AppContext,message,"ERROR");
					btnWIFI.setEnabled(true);
					dialog.dismiss();
				}
			});
			messageService.Create(CurrentMessageENT,"");
		} catch (Exception e) {
			common.CommonUtils.DisplayMessage(this.AppContext, e.getMessage());
		}
		}
	/**
	 * Builds a new message entity from the form and the current session. LiveTrips must already be
	 * set by the permission setup, otherwise the trip and member lookups fail. The repository is
	 * opened only to obtain a blank entity and is closed at once.
	 */
	private MessageENT CreateMessage(String MessageType,String MessageStatus,String SendStatus) throws ParseException	{
		MessageENT  message=null;
		
		MessagesRepository MessageRepository=new MessagesRepository(getApplicationContext(), null);
		message = MessageRepository.CreateMessage();
		MessageRepository.DAL.close();
		String currentDateUTCFormated=DateHandler.GetCurrentUTCDateAsString();
		String currentTimeUTCFormated=DateHandler.GetCurrentUTCTimeAsString();
		
		// The trip id is stored as text taken from the current trip's Guid.
		String TripGuid=String.valueOf(LiveTrips.CurrentTrip.Guid);
		
		Long LongDateTimeUTC=DateHandler.GetCurrentUTCdatetimeAsLong();
		
		message.DateSend=currentDateUTCFormated;
		message.TimeSend=currentTimeUTCFormated;
		message.IsSend=MessageStatus;
		message.Lat = txtLat.getText().toString();
		message.Lon = txtLon.getText().toString();
		message.MemberID=LiveTrips.CurrentMember.ID;
		message.MessageType=MessageType;
		message.PhoneSend=LiveTrips.CurrentMember.Phone;
		message.Text=txtNewMessage.getText().toString();
		message.TripID=TripGuid;
		message.MessageSendStatus =SendStatus;
		message.Guid ="";
		// Modified and created timestamps both get the same UTC long, so a new message starts out
		// unmodified.
		message.DateTimeModifiedUTC =String.valueOf( LongDateTimeUTC);
		message.DateTimeUTC =String.valueOf(LongDateTimeUTC);
		message.Accuracy="";
		message.Bearing="";
		message.Altitude="";
		return message;
	}
	/**
	 * Writes CurrentMessageENT and then its photos to the local database. After a successful save,
	 * sent messages go to the share prompt and stored ones close the activity. A failed save
	 * leaves the activity open.
	 */
	private void SaveMessageToDB(){
		
		if(txtNewMessage.length()==0){
			common.CommonUtils.DisplayInputFieldValidationError(this, "New message");
			return;
		}
		// This check never fails for a shown fix (see the watcher note on "0.00").
		if(txtLat.getText().toString().equals("0.00")){
			common.CommonUtils.DisplaySweetMessage(this, "Location cannot be obtained!");
			return;
		}
	
			MessagesRepository  MessageRepository=new MessagesRepository(this,LoggingManager);
	
				Long success=MessageRepository.DoSave(CurrentMessageENT);
				MessageRepository.DAL.close();
			// DoSave's return value is read as the new row id, so anything above zero counts as
			// saved.
			if(success>0){
					IsMessageSending=false;
				//Save Photos
				if(PhotosList.size()>0){
					MessagePhotosRepository photosRepo=new MessagePhotosRepository(this);
					for(MessagePhotoENT photo:PhotosList){
						// Each photo is linked through CurrentMessageENT.ID, read after DoSave has
						// run.
						photo.MessageID=CurrentMessageENT.ID;
						photosRepo.DoSave(photo);
					}
					photosRepo.DAL.close();
				}
				if(CurrentMessageENT.MessageSendStatus.equals("SEND")){
					DoShare(null);
					//Do Share To FB After Messages is SAVED on Local DB
					
				}
					
				else
					this.finish();
				
			}
			else{
				common.CommonUtils.DisplaySweetMessage(this, "Message not saved to local database!");
				return;
			}
			
	}
	/**
	 * Saves the message locally as unsent type "STORE"; the save then closes the activity without
	 * offering a share.
	 */
	private void StoreMessage(){
		try {
			CurrentMessageENT = CreateMessage("STORE", "0", "UNSEND");
			SaveMessageToDB();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Turns everything off and then enables SMS and store only if a location can be obtained, and
	 * WIFI only if a network is also available. The 120-character rule is not checked here, so SMS
	 * can be on with a long text until the next edit.
	 */
	private void EnableDisableButtons(){
		btnSMS.setEnabled(false);
		btnWIFI.setEnabled(false);
		btnStore.setEnabled(false);
		if(!locationHanlder.CanGetLocation()){
			return;
		}
		else {
			btnSMS.setEnabled(true);
			btnStore.setEnabled(true);
		}
		if (common.ConnectivityHandler.IsNetworkEnabled(getApplicationContext()))
		{
			btnWIFI.setEnabled(true);
			
		}
	}

	//LIFE CYCLE METHODS
	@Override
	protected void onResume() {
		super.onResume();
	
	}
	@Override
	protected void onPause() {
		// GPS stops on pause, and onResume does not restart it; the refresh button does.
		super.onPause();
		//EXIT GPS Provider
		if (locationHanlder != null) {
			locationHanlder.stopUsingGPS();
		}
	}
	@Override
	protected void onDestroy() {
		//EXIT
		super.onDestroy();
		
		// Clearing the lists and nulling the views drops references held by this instance.
		if(this.PhotosList!=null){
			PhotosList.clear();
			PhotosList=null;
			PhotosListPathsOnly=null;
		}
		this.progressBarLoading=null;
		this.progressBarNewAccuracy=null;
		if (locationHanlder != null) {
			locationHanlder.stopUsingGPS();
		}
	}
	
	
	//HINT CAMERA API
	private void openAddPhoto(){
		
		// With no photos the menu offers Camera and Gallery; once one is attached it offers only
		// the manager screen. This keeps new photos to one at a time until the list is empty
		// again.
		final CharSequence[] items = PhotosList.size() == 0 ? new String[]{"Camera", "Gallery"} : null;
        final CharSequence[] menuItems =  PhotosList.size()>0 ? new String[]{"Message Images"} : items;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");

        builder.setItems(menuItems, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                // The single manager item arrives as index 0, so this check has to come before the
                // camera branch.
                if (PhotosList.size() > 0) {
                    LoadImages();
                    return;
                }
                if (item == 0) {
                   
                    // A random GUID name gives each capture its own MediaStore entry.
                    String fileName = common.CommonUtils.Guid() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);

                    // Creating the MediaStore row first gives the camera a Uri to write the
                    // full-size image into.
                    imageUri = getContentResolver().insert(
                    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                   // Passes the current orientation to camera apps that read this extra.
                   if (AppContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
					intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else
					intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                   
                   intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(intent, PICK_Camera_IMAGE);
                }
                if (item == 1) {
					Intent intent2 = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1 routes the picked image to the gallery case in
					// onActivityResult.
					startActivityForResult(intent2, 1);
				}
				if (item == 2) {
					LoadImages();
				}
            }
        });
        builder.setNeutralButton("cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
        });

        builder.show();
	
	}
	
	/**
	 * Handles three request codes: 100 (photo manager), PICK_Camera_IMAGE (camera) and 1
	 * (gallery). Every result is first passed to the Facebook callback manager so login and share
	 * dialogs receive their results.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
		String path=null;
		PhotoHandler photoHandler=new PhotoHandler(this);
		switch (requestCode) {		
		case 100: //RESULT FROM MANAGE PHOTOS
			if (data != null) {
				// The manager returns the paths the user kept; RemoveImagesFromLists then drops
				// every photo not among them.
				PhotosListPathsOnly=data.getStringArrayListExtra("imagesList");
				RemoveImagesFromLists();
			}
				
			break;
		//Code From Camera
		case PICK_Camera_IMAGE:
			// Only cancellation is checked, so any other result code goes on to look for the file.
			if (resultCode == RESULT_CANCELED)
				return;
				if (imageUri == null) {
						return;
				}
				else {
					// The content Uri is resolved to a file path, and the photo is kept only if
					// that file exists, which covers a camera that returned without writing.
					path = photoHandler.getPath(imageUri, this);
					boolean fileExist = common.FileHandler.FileExists(path);
					if(!fileExist)
						return;
				}
				if (path != null) {
						MessagePhotoENT PhotoENT=CreateMessagePhotoENT(path);
						PhotosList.add(PhotoENT);
						PhotosListPathsOnly.add(path);
						CountPhotos();
					// On API 10 and below the last captured image is deleted through ImageHandler.
					if (Build.VERSION.SDK_INT <= 10) {
							common.ImageHandler.deleteLastCapturedImage(this);
					}
				} else {
					common.CommonUtils.DisplayMessage(AppContext, "No Image Found!");
				}
			break;
		case 1://Photo Picker
			if (data != null) {
				 // The gallery Uri is resolved to a file path; a null path adds nothing and shows
				 // no message.
				 path = photoHandler.getPath(data.getData(), this);
				 if (path != null) {
					 MessagePhotoENT PhotoENT=CreateMessagePhotoENT(path);
					 PhotosList.add(PhotoENT);
					 PhotosListPathsOnly.add(path);
					 CountPhotos();
				}

			}

			break;	
		}
	
	}
	private void CountPhotos(){
		this.txtCountPhotos.setText(String.valueOf(PhotosList.size()));
	}
	/**
	 * Stamps the photo with the UTC date and time of attaching, not of capture. MessageID is set
	 * later, in SaveMessageToDB.
	 */
	private MessagePhotoENT CreateMessagePhotoENT(String path){
		MessagePhotoENT ent=new MessagePhotoENT();
		ent.DateTakenUTC= DateHandler.GetCurrentUTCDateAsString();
		    ent.FileName=path;
		    ent.TimeTakenUTC=DateHandler.GetCurrentUTCTimeAsString();
		return ent;
		
	}
	private void LoadImages(){
		try{
			Intent intent=new Intent(this, ImagesActivity.class);
			// Only the paths are passed, and request code 100 brings back the list the user kept.
			intent.putStringArrayListExtra("imagesList", PhotosListPathsOnly);
				startActivityForResult(intent, 100);
		}
		catch(Exception ex){
			common.CommonUtils.DisplayMessage(AppContext, ex.getMessage());
		}	
	}
	/**
	 * Filters PhotosList down to the paths returned by the manager. For example, photos [a, b]
	 * with returned [b] leave only b and a count of 1, and an empty result clears everything. The
	 * iterator's remove lets entries be dropped while looping.
	 */
	private void RemoveImagesFromLists(){
		if(PhotosListPathsOnly.size()==0){
			PhotosList.clear();
			CountPhotos();
			return;
		}
		for (Iterator<MessagePhotoENT> iterator = PhotosList.iterator(); iterator.hasNext();) {
		    MessagePhotoENT photo = iterator.next();
		    boolean found=false;
		    for(int i=0;i<PhotosListPathsOnly.size();i++)
		    {
		    	String path=PhotosListPathsOnly.get(i);
		    	if(photo.FileName.equals(path)){
		    		found=true;
		    		break;
		    	}
		    }
		    //IF not found in the paths List then delete from the other list.
			if(found==false)
				iterator.remove();
		}
		CountPhotos();
	}
	/**
	 * Returns true when every string in subset is in superset; an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	
	/**
	 * Yes opens the Facebook link share and No closes the activity; dismissing the list by other
	 * means leaves the activity open.
	 */
	public void DoShare(View v){

		String[] items = {"Yes","No"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share to Facebook?");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==0){
					ShareDialog();
				}
				if(which==1){
					dialog.dismiss();
					finish();
				}
			}
		});

		builder.show();
	}

	/**
	 * Shares a link built from the current trip Guid and, after "#!", the message Guid from the
	 * server. Success, cancel and error all close the activity. If the Facebook app cannot show
	 * the dialog, only a message appears and the activity stays open.
	 */
	private void ShareDialog(){
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse("http://www.travelposts.example/trip/"+StaticData.GetLiveTripsApp().CurrentTrip.Guid+"/#!"+CurrentMessageENT.Guid))
					.build();
			ShareDialog shareDialog = new ShareDialog(this);
			// this part is optional
			shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					finish();
				}

				@Override
				public void onCancel() {
					finish();
				}

				@Override
				public void onError(FacebookException error) {
					common.CommonUtils.DisplaySweetMessage(AppContext, error.getMessage());
					finish();
				}
			});

			// The share result comes back through onActivityResult into callbackManager, which
			// calls the callback registered above.
			shareDialog.show(linkContent);
		}
		else
		{
			common.CommonUtils.DisplaySweetMessage(this, "You must have the Facebook App installed to share the message!");
		}
	}

	private void ShareImage(){

		// Availability is checked with the link content type even though a photo or feed share
		// follows.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			LoginManager manager=LoginManager.getInstance();
			// Login for publish permission is requested, and the result reaches the callback
			// through callbackManager in onActivityResult.
			manager.logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
			manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					FacebookPublishBack();
				}

				@Override
				public void onCancel() {
					System.out.println("onCancel");
					// Logging out after a cancel means the next attempt asks for login again.
					LoginManager.getInstance().logOut();

				}

				@Override
				public void onError(FacebookException exception) {
					System.out.println(exception.getMessage());
				}

			});
		}
	}
	private void FacebookPublishBack(){
		if(PhotosList.size()>0){
			// The first photo is decoded with sampling toward 800 by 600 to limit memory before it
			// is shared as a bitmap.
			currentImage=common.ImageHandler.decodeSampledBitmap(PhotosList.get(0).FileName,800, 600, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			currentImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);



			SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(currentImage)
					.setCaption(txtNewMessage.getText().toString())
					.build();

			SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo)
					.setShareHashtag(new ShareHashtag.Builder().setHashtag("#LiveTrips").build())
					.build();

			ShareDialog dialog=new ShareDialog(this);

			// NATIVE mode opens the Facebook app's own share screen rather than a web fallback.
			dialog.show(content, ShareDialog.Mode.NATIVE);
		}
		else{

			// Without a photo, the text is posted as a feed item through the API, and the login is
			// dropped on success or cancel.
			ShareApi.share(new ShareFeedContent.Builder().setLinkDescription(txtNewMessage.getText().toString()).build(), new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					common.CommonUtils.DisplayMessage(AppContext,result.toString());
					LoginManager.getInstance().logOut();
				}

				@Override
				public void onCancel() {
					LoginManager.getInstance().logOut();
				}

				@Override
				public void onError(FacebookException error) {
					common.CommonUtils.DisplayMessage(AppContext,error.getMessage());
				}
			});
		}
	}
	private void FacebookPublish(){
	
		try {
			common.CommonUtils.DisplayMessage(this.AppContext, "Sharing Started!");
			byte[] picture=null;
			if(PhotosList.size()>0){
				currentImage=common.ImageHandler.decodeSampledBitmap(PhotosList.get(0).FileName,800, 600, true);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				currentImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				picture=stream.toByteArray();	
			}
			
			// The message text and the JPEG bytes of the first photo, if any, go into a Bundle
			// under "message" and "picture".
			Bundle params = new Bundle();
			params.putString("message", txtNewMessage.getText().toString());
			if(picture!=null)
				params.putByteArray("picture", picture);
			// The field is cleared before finishing.
			txtNewMessage.setText("");
			finish();
		}
		catch (Exception e) {
		}
		
	}
   
	public void viewLocation(View view){

		boolean hasPlayServices = false;

		int resp = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		if (resp == ConnectionResult.SUCCESS) {
			hasPlayServices = true;
		}
		// MapActivity receives the flag as the text "1" or "0", along with the displayed
		// coordinates as strings and an empty markers value.
		String hasGoogle = "0";
		if (hasPlayServices) {
			hasGoogle = "1";
		} else {
			hasGoogle = "0";
		}
		Intent intent = new Intent(AppContext, MapActivity.class);
		intent.putExtra("lat", txtLat.getText().toString());
		intent.putExtra("long", txtLon.getText().toString());
		intent.putExtra("markers", "");
		intent.putExtra("has_play", hasGoogle);
		AppContext.startActivity(intent);
	}
	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	//EASY PERMISSIONS
	@AfterPermissionGranted(3020)
	private void askPermissionsCameraLocation() {
		String[] perms = {
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.CAMERA
		};
		// View lookup, listeners and the first GPS fetch all wait for permissions. If permissions
		// are denied, nothing is initialized, because onPermissionsDenied is empty. After a full
		// grant onPermissionsGranted has run the setup already (PhotosList is set).
		if (EasyPermissions.hasPermissions(this, perms)) {
			if(!IsMessageSending && PhotosList == null){
				LiveTrips = (LiveTripsApplication) getApplicationContext();
				InitializeOBJS();
				this.GetLocation();
			}

		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, CommonMessages.CameraLocationPermissions(),
					3020, perms);
		}
	}

	/**
	 * EasyPermissions calls this with whatever was granted, so setup can also run when only some
	 * of the three permissions were allowed; GetLocation then returns early if neither location
	 * permission is held.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

		if(!IsMessageSending){
			LiveTrips = (LiveTripsApplication) getApplicationContext();
			InitializeOBJS();
			this.GetLocation();
		}
	}
	/**
	 * Passing results on to EasyPermissions is what triggers onPermissionsGranted,
	 * onPermissionsDenied and the method annotated with 3020.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}
}
