/*
 * Displays a single locally stored message, chosen by the MessageID extra, with its text, send
 * date and time, coordinates and a row of photo thumbnails. onCreate injects the repositories,
 * binds the views and then loads the message. A missing or non-numeric id is logged instead of
 * crashing, and a message that is not found leaves the views empty. The back key and the close
 * button both go through CloseMessage, which returns RESULT_OK with the MessageStatus extra the
 * screen was started with.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MessageENT;
import Repositories.MessagePhotoENT;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import javax.inject.Inject;

/**
 * Shows one stored message (MessageID) with its date, place and photos. Closing hands the
 * MessageStatus it was opened with back as "result", the view MessagesActivity reloads.
 */
public class MessageActivity extends Activity {

    @Inject LoggingManager loggingManager;
    @Inject MessagesRepository messagesRepository;
    @Inject UIHelper uiHelper;
    @Inject MessagePhotosRepository messagePhotosRepository;

    TextView txtMessageText, txtMessageDate, txtMessagePlace;
    LinearLayout layoutMessagePhotos;
    String MessageStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((LiveTripsApplication) getApplication()).getMessagesRepoComponent().inject(this);

        // Read before loading so CloseMessage can hand it back even when loading fails; it is null
        // when the extra is absent.
        MessageStatus = getIntent().getStringExtra("MessageStatus");
        InitializeOBJS();
        try {
            // The id arrives as a string extra, so a missing or non-numeric value makes parseInt
            // throw; the catch logs it under the tag MessageActivity.
            LoadMessage(Integer.parseInt(getIntent().getStringExtra("MessageID")));
        } catch (Exception e) {
            loggingManager.Log(this, e.getMessage(), "MessageActivity");
        }
    }

    private void InitializeOBJS() {
        txtMessageText = (TextView) findViewById(R.id.txtMessageText);
        txtMessageDate = (TextView) findViewById(R.id.txtMessageDate);
        txtMessagePlace = (TextView) findViewById(R.id.txtMessagePlace);
        layoutMessagePhotos = (LinearLayout) findViewById(R.id.layoutMessagePhotos);
    }

    private void LoadMessage(int messageID) {
        MessageENT message = messagesRepository.GetMessageByID(messageID);
        if (message == null) {
            return;
        }
        txtMessageText.setText(message.Text);
        // Date and time are shown as stored, joined by a space, and the place is the two
        // coordinates separated by a comma.
        txtMessageDate.setText(message.DateSend + " " + message.TimeSend);
        txtMessagePlace.setText(message.Lat + ", " + message.Lon);

        // Photos are local file paths, or the server's file for downloaded messages.
        int size = getResources().getDimensionPixelSize(android.R.dimen.thumbnail_width);
        // One square, centre-cropped thumbnail per photo, sized to the platform thumbnail width;
        // Glide loads each path into its view asynchronously.
        for (MessagePhotoENT photo : messagePhotosRepository.GetMessagePhotos(messageID)) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutMessagePhotos.addView(image);
            Glide.with(this).load(photo.FileName).into(image);
        }
    }

    @Override
    public void onBackPressed() {
        CloseMessage(null);
    }

    /**
     * Takes a View so it can serve as a click handler, and onBackPressed passes null; the extra
     * named result carries MessageStatus unchanged.
     */
    public void CloseMessage(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", MessageStatus);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
