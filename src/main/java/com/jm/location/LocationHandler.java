/*
 * Wraps the system LocationManager to get a one-shot position fix. getLocation registers this
 * object on every enabled provider. The first onLocationChanged stores the fix, passes it to the
 * listener set with setListener, and removes all updates, so each new fix needs another
 * getLocation call. getLastBestLocation reads cached fixes without registering. The getters return
 * values from the stored fix, or the last cached numbers when there is none. CanGetLocation sets
 * isNetworkEnabled, which onLocationChanged reads later.
 */
package com.jm.location;

import Repositories.StaticData;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jm.livetrips.LiveTripsApplication;

import common.ConnectivityHandler;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class LocationHandler implements LocationListener{

    /**
     * Must be the LiveTripsApplication instance; the constructor casts it to that type.
     */
    Context AppContext;
    LiveTripsApplication LiveTrips;
    /**
     * Snapshots taken by CanGetLocation. onLocationChanged reuses the network value rather than
     * checking again.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;

    /**
     * Cached values returned by the getters while location is null. getLastBestLocation updates
     * latitude and longitude only.
     */
    float latitude;
    float longitude;
    float Accuracy;
    float Altitude;
    long GPSTime;

    /**
     * Last fix delivered to onLocationChanged. It stays null until a first update arrives.
     */
    Location location; // location
    LocationManager locationManager;
    IlocationListener locListener=null;

    /**
     * Zero time and zero distance let providers deliver updates as often as they can.
     */
    private final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private final long MIN_TIME_BW_UPDATES = 0;

    /**
     * Passing any context other than the LiveTripsApplication object throws ClassCastException
     * here.
     */
    public LocationHandler(Context context) {
        AppContext = context;
        LiveTrips = (LiveTripsApplication) AppContext;
        Initialize();
    }

    void Initialize() {
        locationManager = (LocationManager) AppContext.getSystemService(Context.LOCATION_SERVICE);
    }


    /**
     * Returns true when at least one source is on: GPS, per GPSEnabled, or the network, per
     * ConnectivityHandler. Both snapshot fields are refreshed on each call.
     */
    public boolean CanGetLocation() {
        isGPSEnabled = GPSEnabled();
        isNetworkEnabled = ConnectivityHandler.IsNetworkEnabled(AppContext);

        if (!isGPSEnabled && !isNetworkEnabled) {
            return false;
        }
        return true;
    }

    public void EnableLocationSettings(){
        Intent i=new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started from the application context, so it needs a task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StaticData.ApplicationContext.startActivity(i);
    }


    @SuppressWarnings("deprecation")
    private boolean GPSEnabled() {
        //Check whether gpslocation service (service provider) is enabled
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat, the allowed-providers string is checked for the GPS provider name. An
            // empty or null string means GPS is off.
            String providers = Settings.Secure.getString(AppContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(providers))
                return false;
            return providers.contains(LocationManager.GPS_PROVIDER);
        } else {
            final int mode;
            try {
                mode = Settings.Secure.getInt(AppContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            // Only sensors-only and high-accuracy modes count. Battery-saving mode and a missing
            // setting both return false.
            return mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
    }

    @RequiresPermission(anyOf = {android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public Location getLocation() {
        try {
            // On Android M and above, holding neither the fine nor the coarse permission returns
            // null before anything is registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (locationManager != null){

                // Fetches the system service again before registering.
                locationManager = null;
                Initialize();

            }



            // With both GPS and network off, nothing is registered and null is returned.
            if (!CanGetLocation()) {
                return null;

            } else {

                // This object is registered on each enabled provider, so whichever one reports
                // first supplies the fix.
                for (String provider : locationManager.getAllProviders()) {

                    if (locationManager.isProviderEnabled(provider)) {
                        // A provider that needs the fine permission refuses when only the coarse
                        // one is held; the other providers still register.
                        try {
                            locationManager.requestLocationUpdates(
                                    provider,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        } catch (SecurityException ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            }

        } catch (Exception ex) {
            // Any other failure is only printed, and the stored fix is still returned.
            ex.printStackTrace();
        }
        return location;
    }

    /**
     * Picks, from each provider's last known fix, the one with the best accuracy and a positive
     * time. For example, a fix with accuracy 12 and time 1000 beats one with accuracy 40 and time
     * 2000, because only accuracy is compared. It does not register for updates or change
     * location.
     */
    public Location getLastBestLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location bestLocation = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        for (String provider : locationManager.getAllProviders()) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                float accuracy = l.getAccuracy();
                long time = l.getTime();

                if (time > 0 && accuracy < bestAccuracy) {
                    bestLocation = l;
                    bestAccuracy = accuracy;
                    bestTime = time;
                } else if (time < 0 && bestAccuracy == Float.MAX_VALUE && time > bestTime) {
                    bestLocation = l;
                    bestTime = time;
                }
            }
        }

        // Only latitude and longitude are cached here. The accuracy, altitude and time caches keep
        // their earlier values.
        if (bestLocation != null) {
            latitude = (float) bestLocation.getLatitude();
            longitude = (float) bestLocation.getLongitude();
        }

        return bestLocation;

    }

    /**
     * Stop using GPS listener Calling this function will stop using GPS in your
     * app
     * */
    public void stopUsingGPS() {
        // removeUpdates drops this listener from every provider it was registered on. Without
        // either permission on M and above, the call is skipped.
        if (locationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(LocationHandler.this);
        }
    }

    /**
     * Function to get latitude
     * */
    public float getLatitude() {
        if (location != null) {
            latitude = (float) location.getLatitude();
        }
        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public float getLongitude() {
        if (location != null) {
            longitude = (float) location.getLongitude();
        }
        // return longitude
        return longitude;
    }

    /**
     * Function to get Accuracy
     * */
    public float getAccuracy() {

        if (location != null) {
            Accuracy = location.getAccuracy();
        }
        return Accuracy;
    }

    /**
     * Function to get Altitude
     * */
    public float getAltitude() {

        if (location != null) {
            // Altitude is a double in Location and is narrowed to float here.
            Altitude = (float) location.getAltitude();
        }
        return Altitude;
    }

    /**
     * Function to get GPS Time
     * */
    public long getTime() {

        if (location != null) {
            GPSTime = location.getTime();
        }
        return GPSTime;
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options. A dialog needs an activity's window, so the caller hands its
     * activity in; AppContext is the application.
     * */
    public void showGpsSettingsAlert(final Context activityContext) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog
                .setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Started from the caller's activity, so, unlike EnableLocationSettings,
                        // it needs no new-task flag.
                        activityContext.startActivity(intent);
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setListener(IlocationListener listener){
        locListener=listener;
    }
    @Override
    public void onLocationChanged(Location location) {
        this.location=location;

        // Refreshes the accuracy and altitude caches from the new fix before it is passed on.
        getAccuracy();
        getAltitude();

        // isNetworkEnabled is the value from the last CanGetLocation call, while GPS is checked
        // fresh. If both are off, the fix is stored but not reported, and the updates are removed.
        if (isNetworkEnabled== false && GPSEnabled()== false) {
            stopUsingGPS();
            return;
        }

        if(location!= null && locListener!=null) {
            locListener.onComplete(location);
        }

        // Removing updates after the first delivered fix makes each getLocation call report one
        // fix.
        stopUsingGPS();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
