/*
 * Signs a user in against the web service and rebuilds the local database from their server data.
 * A tap on the sync button checks the nickname and password, stores them, and starts a chain of
 * asynchronous calls in which each success callback starts the next step: login, local database
 * wipe, profile download, local member save, trip download, trip save on a background thread, then
 * one message download per saved trip. The member id from the save (NewUserID) and the list of
 * saved trip ids (newWebTrips) carry state along the chain. When the data runs out the chain ends
 * in Close, which returns a result to the caller and finishes the activity.
 */
package com.jm.livetrips;

import DataAccessLayer.DataAccessLayer_2;

import Helpers.CommonMessages;
import Helpers.UIHelper;

import Interfaces.IWebServiceListener;
import Interfaces.WebServiceAbstract;

import Models.DownloaderMessageModel;
import Models.DownloaderTripModel;
import Models.ProfileModel;
import Models.TokenModel;

import Repositories.LoggingManager;
import Repositories.MembersRepository;
import Repositories.MessageENT;
import Repositories.MessagePhotoENT;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;
import Repositories.PreferencesHandler;
import Repositories.StaticData;
import Repositories.TripsRepository;

import WebServices.AuthService;
import WebServices.DownloadMessagesService;
import WebServices.DownloadTripsService;
import WebServices.ProfileService;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import common.CommonUtils;
import common.ConnectivityHandler;
import common.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SyncProfileActivity extends AppCompatActivity {
    @Inject
    MembersRepository membersRepository;
    @Inject
    LoggingManager loggingManager;
    @Inject
    public UIHelper uiHelper;
    LiveTripsApplication LiveTrips;
    Context AppContext;
    MaterialEditText txtNickName, txtPassword;
    /**
     * Server ids of the trips saved locally in this run, in download order; rebuilt by
     * CreateTripsToDB and walked by index once messages are fetched.
     */
    List<String> newWebTrips;
    /**
     * Local row id returned when a new member is saved; stays 0 until then, and is written as the
     * owner of every downloaded trip and message.
     */
    long NewUserID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_profile);
        AppContext = this;
        LiveTrips = (LiveTripsApplication) this.getApplicationContext();
        ((LiveTripsApplication) getApplication()).getMainComponent().inject(this);
        // Needs setContentView above, since it looks up views in that layout.
        InitializeOBJS();
    }

    private void InitializeOBJS() {
        txtNickName = (MaterialEditText) findViewById(R.id.txtNickName);
        txtPassword = (MaterialEditText) findViewById(R.id.txtPassword);
        // Pre-fills the form with the credentials held in preferences, so a retry needs no
        // retyping.
        txtNickName.setText(PreferencesHandler.GetNickName());
        txtPassword.setText(PreferencesHandler.GetPass());
    }

    /**
     * Checks run in the order nickname, password, network; the first failure shows a message,
     * focuses the field where there is one, and returns, so no request starts with an empty field
     * or with no network.
     */
    public void SyncProfile(View v) {
        if (txtNickName.length() == 0) {
            CommonUtils.DisplayInputFieldValidationError(this, "Nickname");
            txtNickName.requestFocus();
            return;
        } else if (txtPassword.length() == 0) {
            CommonUtils.DisplayInputFieldValidationError(this, "Password");
            txtPassword.requestFocus();
            return;
        } else {
            if (!ConnectivityHandler.IsNetworkEnabled(AppContext)) {
                CommonUtils.DisplayCustomMessageBox("NETWORK", CommonMessages.NoConnectivityMessage(), AppContext);
                return;
            } else {//Connectivity exist
                //Store vars to preferences
                PreferencesHandler.SetNikcName(txtNickName.getText().toString());
                // Credentials go to preferences before the requests start; CreateProfile later
                // reads the password back from there rather than from the form.
                PreferencesHandler.SetPass(txtPassword.getText().toString());
                FetchAndCreateProfile();
            }
        }
    }

    /**
     * Deletes the local database and, only if that reports success, opens and closes it again; if
     * the delete fails, the old database stays in place and the sync still goes on.
     */
    void ClearDB() {
        //region CLEAR DB
        DataAccessLayer_2 data = new DataAccessLayer_2(this);

        if (data.DeleteDB()) {
            data.close();
            data.openDataBase();
            data.close();
        }

        //endregion
    }

    /**
     * First step of the chain, the login call. On success the server user id is stored first, then
     * the local data is cleared and the profile step begins; this wait dialog is closed only after
     * those calls return.
     */
    void FetchAndCreateProfile() {
        try {
            final MaterialDialog dialog = uiHelper.ShowDialog(this, "Fetching Profile", "Please wait!");
            AuthService<TokenModel> authService = new AuthService<>();
            authService.onEventListener(new IWebServiceListener<TokenModel>() {
                @Override
                public void onSuccess(TokenModel response, int responseCode) {
                    PreferencesHandler.SetWebUserId(response.user.uid);
                    // The local data go only once the server has accepted the login.
                    ClearDB();
                    SearchForProfile();
                    dialog.dismiss();
                }

                @Override
                public void onError(String message, int responseCode) {
                    // A 404 shows a fixed not-authorized text instead of the server message; any
                    // other code shows the message as given. No further step starts from here.
                    if(responseCode == 404)
                        CommonUtils.DisplaySweetMessage(AppContext, "Not authorized!");
                    else
                        CommonUtils.DisplaySweetMessage(AppContext, message);
                    dialog.dismiss();
                }
            });
            authService.Connect();

        } catch (Exception ex) {
            // Only exceptions thrown while setting up the call land here; failures of the request
            // itself come through onError.
            CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage(), "FetchAndCreateProfile");
        }
    }

    /**
     * Downloads the profile and hands it to CreateProfile, which decides between updating an
     * existing member and creating a new one.
     */
    private void SearchForProfile() {
        try {
            final MaterialDialog dialog = uiHelper.ShowDialog(this, "Creating Profile", "Please wait!");
            ProfileService<ProfileModel> profile = new ProfileService<>();
            profile.onEventListener(new IWebServiceListener<ProfileModel>() {
                @Override
                public void onSuccess(ProfileModel model, int responseCode) {
                    CreateProfile(model);
                    dialog.dismiss();
                }

                @Override
                public void onError(String message, int responseCode) {
                    CommonUtils.DisplaySweetMessage(AppContext, message);
                    dialog.dismiss();
                }
            });
            //retrieve profile
            profile.GetProfile("");

        } catch (Exception ex) {
        }
    }

    /**
     * Looks up a local member by the stored email login, where 0 means none. An existing member is
     * updated with the downloaded phone, name and uid and asked to log in, with no trip download.
     * A new member is saved and the trip download starts only when the returned id is positive.
     */
    private void CreateProfile(ProfileModel model) {
        try {
            MembersRepository memRepo = new MembersRepository(AppContext, loggingManager);
            String phone = model.Phone;
            //Check database for existing user
            int userId = memRepo.CheckIfUserExistsBy(PreferencesHandler.GetEmailLogin());

            MembersRepository memBo = new MembersRepository(AppContext, loggingManager);
            try {
                if (userId != 0) {
                    //update operation
                    if (memBo.DoUpdate(PreferencesHandler.GetEmailLogin(), PreferencesHandler.GetPass()
                            , "", "", phone, "", userId, model.name, model.uid))
                        CommonUtils.DisplaySweetMessage(AppContext, "The local user updated. Please Login!", "LOGIN");
                } else {
                    //save operation (new user)
                    NewUserID = memBo.DoSave(PreferencesHandler.GetEmailLogin(), PreferencesHandler.GetPass()
                            , "", "", phone, "", model.uid, model.name);

                    // A zero or negative id means the save failed, so the chain stops here.
                    if (NewUserID > 0)
                        FetchUserTrips();
                }
            } catch (Exception ex) {
                CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage(), "CreateProfile");
            }

        } catch (Exception ex) {
            CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage(), "CreateProfile");
        }
    }

    /**
     * Downloads the member's trips; an empty list closes the activity at once, since there is
     * nothing to save or fetch messages for.
     */
    private void FetchUserTrips() {
        try {
            final MaterialDialog dialog = uiHelper.ShowDialog(this, "Fetching Trips", "Please wait!");
            DownloadTripsService<List<DownloaderTripModel>> trips = new DownloadTripsService<>();
            trips.onEventListener(new IWebServiceListener<List<DownloaderTripModel>>() {
                @Override
                public void onSuccess(List<DownloaderTripModel> list, int responseCode) {
                    dialog.dismiss();
                    if (list.size() == 0)
                        Close();
                    else
                        CreateTripsToDB(list);
                }

                @Override
                public void onError(String message, int responseCode) {
                    CommonUtils.DisplaySweetMessage(AppContext, message, "Fetch Trip Messages");
                    dialog.dismiss();
                }
            });
            //Fetch Trips
            trips.GetMyTrips();
        } catch (Exception ex) {
            CommonUtils.DisplaySweetMessage(AppContext, ex.getMessage());
        }
    }

    /**
     * Saves the trips on a background thread, then starts the message download back on the UI
     * thread.
     */
    private void CreateTripsToDB(final List<DownloaderTripModel> data) {
        try {
            //region GET DOWNLOADED TRIPS AND STORE THEM TO DB
            if(data.size() == 0) return;
            // Reset on each run so that only trips saved this time are walked for messages.
            newWebTrips = new ArrayList<>();
            final TripsRepository tripsRepo = new TripsRepository(AppContext,loggingManager);

            new AsyncTask<String, String, String>() {
                private ProgressDialog dialog;

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // Trips are saved in list order and the loop stops at the first save that
                        // returns id 0; for example, with trips A, B, C where B fails, newWebTrips
                        // holds only A and messages are fetched only for A.
                        for (DownloaderTripModel trip : data) {
                            long resultTripId = tripsRepo.DoSaveNewFromWeb(trip.Title, trip.Description, trip.TransportationType ,trip.dateStart, trip.dateEnd, trip.IsPrivate,
                                    trip.StatusID, trip.TripId, String.valueOf(NewUserID));

                            if (resultTripId == 0) {
                                CommonUtils.DisplayMessage(AppContext, "An error occured on trip creation.  Please contact LiveTrips at info@tripsapp.example");
                                break;
                            }
                            newWebTrips.add(trip.TripId);
                        }
                    } catch (Exception ex) {
                        CommonUtils.DisplayMessage(AppContext, ex.getMessage());
                    }
                    // The return value is not read; onPostExecute ignores it.
                    return "";
                }

                @Override
                protected void onPreExecute() {
                    dialog = new ProgressDialog(AppContext);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage("Fetching Trips...");
                    // Not cancelable, so the back key cannot dismiss it while the save loop runs.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(String result) {
                    // Runs on the UI thread after doInBackground returns, so newWebTrips is
                    // complete when FetchMessages reads it.
                    dialog.dismiss();
                    FetchMessages();
                }
            }.execute("");
            // endregion
        } catch (Exception ex) {
            ExceptionHandler.HandleException(AppContext, ex);
        }
    }

    /**
     * Passes the saved trip ids to the FetchMessages helper; with none saved there is nothing to
     * fetch and the activity closes. The listener given here does nothing, because the helper
     * drives its own per-trip callbacks.
     */
    void FetchMessages() {
        if(newWebTrips.size() == 0) {
            Close();
            return;
        }

        FetchMessages fetch = new FetchMessages();
        fetch.onEventListener(new IWebServiceListener() {
            @Override
            public void onSuccess(Object result, int responseCode) {}

            @Override
            public void onError(String message, int responseCode) {}
        });
        fetch.FetchAll(newWebTrips);
    }

    /**
     * Walks TripsList one trip at a time: each finished download saves its messages and then
     * requests the next index, so only one message request is in flight at once.
     */
    private class FetchMessages extends WebServiceAbstract {

        List<String> TripsList;

        private void FetchAll (List<String> trips) {
            TripsList = trips;
            if(TripsList.size() == 0) {
                Close();
                return;
            }
            // Starts at index 0; the index then travels through the callbacks rather than through
            // a loop.
            FetchTripMessages(trips.get(0), 0);
        }

        // Fetches the messages of one trip, then moves on to the next trip until the list runs out
        void FetchTripMessages(String tripId, final int currentLoop) {
            final MaterialDialog dialog = uiHelper.ShowDialog(AppContext, "Fetching Messages", "Please wait!");
            DownloadMessagesService<List<DownloaderMessageModel>> messages = new DownloadMessagesService<>();
            messages.onEventListener(new IWebServiceListener<List<DownloaderMessageModel>>() {
                @Override
                public void onSuccess(List<DownloaderMessageModel> list, int responseCode) {
                    try {
                        int newLoop = currentLoop + 1;
                        //Create messages
                        CreateMessages(list);
                        // After the last trip, newLoop equals the list size, get throws
                        // IndexOutOfBoundsException, and the catch below closes the activity. With
                        // two trips, index 0 succeeds and asks for get(1), index 1 succeeds and
                        // asks for get(2), which throws and ends the walk.
                        FetchTripMessages(TripsList.get(newLoop), newLoop);
                        // This dialog closes only after the next trip's request and its dialog
                        // have started.
                        dialog.dismiss();
                    } catch (Exception ex) {
                        dialog.dismiss();
                        Close();
                    }
                }

                @Override
                public void onError(String message, int responseCode) {
                    // A failed download shows the error and starts no further trips, and the
                    // activity stays open.
                    CommonUtils.DisplaySweetMessage(AppContext, "Error in fetching trips: " + message);
                    dialog.dismiss();
                }
            });

            messages.GetTripMessages(tripId);
        }

        /**
         * Turns each downloaded message into a local row owned by NewUserID and, when the message
         * carries a photo file name, saves a photo row tied to the new message id.
         */
        void CreateMessages(List<DownloaderMessageModel> messages) {
            try {
                for (DownloaderMessageModel msg : messages) {
                    String onlinePhoto = msg.PhotoFileName;
                    //MESSAGES SAVE
                    MessageENT entity = new MessageENT();
                    // For a value shaped like YYYY-MM-DD hh:mm:ss, the slice 10..16 keeps the
                    // character at index 10 followed by hh:mm, while the slice 0..10 below keeps
                    // the date part.
                    String SendTime = msg.TimeSend;

                    // A short or empty TimeSend gives what it holds of the date and time parts.
                    if(!SendTime.equals(""))
                        SendTime = SendTime.substring(Math.min(10, SendTime.length()), Math.min(16, SendTime.length()));

                    // The modified and creation fields take this same date-only value, with no
                    // time part.
                    entity.DateSend = msg.TimeSend.substring(0, Math.min(10, msg.TimeSend.length()));
                    entity.DateTimeModifiedUTC = entity.DateSend;
                    entity.DateTimeUTC = entity.DateSend;
                    entity.Guid = msg.nid;
                    // Downloaded messages are stored as already sent, with their times treated as
                    // UTC.
                    entity.IsSend = "1";
                    entity.Lat = msg.loc.Lat;
                    entity.Lon = msg.loc.Lon;
                    entity.MemberID = (int) NewUserID;
                    entity.MessageSendStatus = "SEND";
                    entity.MessageType = msg.MessageType;
                    entity.Text = msg.Message;
                    entity.TimeSend = SendTime;
                    entity.TimeZone = "UTC";
                    entity.Title = "";
                    entity.TripID = msg.TripId;

                    MessagesRepository repoMsg = new MessagesRepository(AppContext, loggingManager);
                    long newID = repoMsg.DoSave(entity);

                    //PHOTOS SAVE IF EXIST
                    if (newID > 0) {
                        // A photo row is written only when the message row saved (positive id) and
                        // a file name came down; only the name is stored, flagged as online, under
                        // a freshly made Guid.
                        if (!onlinePhoto.equals("")) {//Photo exist
                            //PHOTOS SAVE
                            MessagePhotosRepository repBo = new MessagePhotosRepository(AppContext);

                            MessagePhotoENT entPhoto = new MessagePhotoENT();
                            // Same date as the message but with slashes, so YYYY-MM-DD becomes
                            // YYYY/MM/DD.
                            entPhoto.DateTakenUTC = entity.DateSend.replace("-", "/");
                            entPhoto.FileName = onlinePhoto;
                            entPhoto.Guid = CommonUtils.Guid();
                            entPhoto.MessageID = (int) newID;
                            entPhoto.TimeTakenUTC = entity.TimeSend;
                            entPhoto.IsOnline = "1";

                            repBo.DoSave(entPhoto);
                        }
                    }
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Ends the sync by returning StaticData.SyncRequestCode as the result code with an empty
     * intent and finishing, so the caller's onActivityResult receives that code.
     */
    void Close() {
        //region CLOSE AND RETURN
        Intent i = new Intent();
        setResult(StaticData.SyncRequestCode, i);
        finish();
        //endregion
    }
}
