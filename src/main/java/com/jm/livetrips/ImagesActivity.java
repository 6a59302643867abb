/*
 * Shows the image list passed in the "imagesList" extra in a grid. On close it returns that same
 * list under the same key with RESULT_OK.
 */
package com.jm.livetrips;

import Adapters.NewMessageImagesAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import common.ExceptionHandler;

import java.util.ArrayList;

public class ImagesActivity extends Activity {

    GridView GridViewImages;

    ArrayList<String> ImagesList;

    LiveTripsApplication LiveTrips;

    Context appContext;

    NewMessageImagesAdapter ImagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_images);

        // The application context, used only for exception reporting; the adapter gets the
        // activity itself.
        appContext = getApplicationContext();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LiveTrips = (LiveTripsApplication)getApplicationContext();

        // Retrieve data in the intent
        ImagesList = getIntent().getStringArrayListExtra("imagesList");

        //Initialize objects
        InitializeOBJS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void InitializeOBJS()
    {
        GridViewImages = (GridView) findViewById(R.id.gridViewPhotos);
        FillGrid();
    }

    private void FillGrid()
    {
        try {
            // An empty list leaves the grid with no adapter. A missing extra makes ImagesList
            // null, and size() then throws into the catch, which reports it through
            // ExceptionHandler.
            if(ImagesList.size()==0){return;}
            ImagesAdapter = new NewMessageImagesAdapter(this,0,R.layout.gallery_item,ImagesList);
            GridViewImages.setAdapter(ImagesAdapter);
        }
        catch (Exception e) {
            ExceptionHandler.HandleException(appContext,e);
        }
    }

    public void CloseMessageImages(View view)
    {
        // Finishes with RESULT_OK whether the list is empty or null.
        Intent returnIntent = new Intent();
        returnIntent.putStringArrayListExtra("imagesList",ImagesList);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}
