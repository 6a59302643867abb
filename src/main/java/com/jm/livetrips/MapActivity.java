/*
 * Shows a trip location on a map, reading everything from the launching intent: a Play Services
 * status, one latitude and longitude pair as strings, and a JSON list of LocationModel points. A
 * status equal to ConnectionResult.SUCCESS selects the interactive map layout, where onMapReady
 * draws either the whole route with first and last markers or a single marker. Any other status
 * selects a static layout, where the single point is loaded as a static map image with Glide. All
 * drawing happens in onMapReady, and the injected UIHelper supplies a loading dialog while it
 * runs.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Models.LocationModel;

import Repositories.MarkerOBJ;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import javax.inject.Inject;

public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    @Inject
    public UIHelper uiHelper;

    ImageView imageMap;
    GoogleMap MapOBJ;
    String Lat, Long;
    ArrayList<LocationModel> markersList;
    MaterialDialog dialog;
    /**
     * Defaults to 0 when the extra is missing, which equals ConnectionResult.SUCCESS and so
     * selects the interactive map.
     */
    Integer playServicesStatus = 0;
    TextView tvMapLatLon;
    String jsonArrayMarkers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LiveTripsApplication) getApplication()).getMainComponent().inject(this);

        playServicesStatus = getIntent().getIntExtra("has_play", 0);
        Lat = getIntent().getStringExtra("lat");
        Long = getIntent().getStringExtra("long");
        Gson gson = new Gson();
        // Gson turns the markersBundle JSON into a list of LocationModel; a missing extra leaves
        // markersList null, which onMapReady treats like an empty list.
        markersList = gson.fromJson(getIntent().getStringExtra("markersBundle"), new TypeToken<ArrayList<LocationModel>>() {
        }.getType());

        if (playServicesStatus == ConnectionResult.SUCCESS) {
            setContentView(R.layout.activity_map);
        } else {
            setContentView(R.layout.activity_map_static);
            imageMap = (ImageView) findViewById(R.id.imageStoreMap);
        }
        // The map fragment is looked up in whichever layout was chosen; the ready callback is
        // registered only when it exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        tvMapLatLon = (TextView) findViewById(R.id.tvMapLatLon);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        dialog = uiHelper.ShowLoadingDialog(MapActivity.this);
        MapOBJ = googleMap;
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            if (googleMap != null) {
                // A route takes precedence over the single point; the single point is drawn only
                // when both coordinates are present, at zoom 9.
                if (markersList != null && markersList.size() != 0) {
                    dialog.hide();
                    showAllMarkers();
                } else if (Lat != null && Long != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Lat), Double.valueOf(Long)), 9));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(Lat), Double.valueOf(Long))));
                }
            }
        } else {
            if (Lat != null && Long != null) {
                // Builds a static map request centred on the point, with one labelled marker, size
                // 480x500 and zoom 14; for lat "10" and long "20", both the center and the marker
                // read 10,20.
                String url = "http://maps.google.com/maps/api/staticmap?center=" + Lat + "," + Long + "&markers=color:blue|label:S|" + Lat + "," + Long + "&size=480x500&zoom=14&sensor=false";
                Glide.with(this)
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageMap);
            }
        }
        // Dismissed at the end of every path through onMapReady, including the route path, which
        // has already hidden it.
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds the points in order to one red polyline of width 6, puts a green First Message marker
     * on the first point and a red Last Message marker on the last, then zooms to level 4 on the
     * last point. With a single point, both markers land on the same position.
     */
    private void showAllMarkers() {
        try {
            LatLng lastLatLng = null;
            PolylineOptions line = new PolylineOptions();
            for (int i = 0; i < markersList.size(); i++) {
                MarkerOBJ markerOBJ = new MarkerOBJ();
                markerOBJ.Lat = markersList.get(i).location.lat;
                markerOBJ.Lon = markersList.get(i).location.lon;

                if (i == 0) {
                    MapOBJ.addMarker(
                            new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                                    .title("First Message")
                                    .position(GetPosition(Double.valueOf(markerOBJ.Lat), Double.valueOf(markerOBJ.Lon)))).showInfoWindow();
                }
                if (i == markersList.size() - 1) {
                    lastLatLng = GetPosition(Double.valueOf(markerOBJ.Lat), Double.valueOf(markerOBJ.Lon));
                    MapOBJ.addMarker(
                            new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                    .title("Last Message")
                                    .position(GetPosition(Double.valueOf(markerOBJ.Lat), Double.valueOf(markerOBJ.Lon)))).showInfoWindow();
                }
                line.add(GetPosition(Double.valueOf(markerOBJ.Lat), Double.valueOf(markerOBJ.Lon)));
            }
            line.color(Color.RED).width(6);
            MapOBJ.addPolyline(line);
            MapOBJ.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 4));
            dialog.hide();
        } catch (Exception ex) {
            // Any exception while drawing is reported with a short message, and whatever was
            // already added stays on the map.
            common.CommonUtils.DisplayMessage(this, "The route cannot be drawn!");
        }
    }

    LatLng GetPosition(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }
}
