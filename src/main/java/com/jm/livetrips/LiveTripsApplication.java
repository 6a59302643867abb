/*
 * Application object that builds the app's Dagger components and holds shared session state.
 * onCreate first stores the application context in StaticData, then builds the data access
 * component, then four more components that each take it as a dependency, and finally starts
 * Crashlytics through Fabric. Activities reach the components through the getters, as HomeActivity
 * does with getMainComponent().inject. The current trip, member and coordinates are
 * package-private fields with no accessors here, read and written directly by code in this
 * package.
 */
package com.jm.livetrips;

import DI.Modules.Components.DaggerDataAccessLayerComponent;
import DI.Modules.Components.DaggerMainComponent;
import DI.Modules.Components.DaggerMessagesRepoComponent;
import DI.Modules.Components.DaggerTripsRepoComponent;
import DI.Modules.Components.DaggerUsersComponent;
import DI.Modules.Components.DataAccessLayerComponent;
import DI.Modules.Components.MainComponent;
import DI.Modules.Components.MessagesRepoComponent;
import DI.Modules.Components.TripsRepoComponent;
import DI.Modules.Components.UsersComponent;
import DI.Modules.Modules.ContextModule;
import DI.Modules.Modules.DataAccessLayerModule;
import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.PhotosRepositoryModule;
import DI.Modules.Modules.TripRepositoryModuleService;
import DI.Modules.Modules.UIModule;
import DI.Modules.Modules.UsersModule;

import Repositories.MemberENT;
import Repositories.StaticData;
import Repositories.TripENT;
import Repositories.TripsRepository;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LiveTripsApplication extends Application {

    /**
     * All are null until onCreate runs; a getter called before then returns null.
     */
    MainComponent mainComponent;
    DataAccessLayerComponent dataAccessLayerComponent;
    UsersComponent usersComponent;
    TripsRepoComponent tripsRepoComponent;
    MessagesRepoComponent messagesRepoComponent;

    TripENT CurrentTrip;
    MemberENT CurrentMember;

    /**
     * Boxed and left null until ResetLocation sets both to 0.0f; unboxing them before then throws
     * NullPointerException.
     */
    Float CurrentLatitude;
    Float CurrentLongitude;

    public MainComponent getMainComponent(){
        return mainComponent;
    }

    public DataAccessLayerComponent getDALService()
    {
        return dataAccessLayerComponent;
    }

    public UsersComponent getUsersComponent(){
        return usersComponent;
    }

    public TripsRepoComponent getTripRepoComponent(){
        return tripsRepoComponent;
    }

    public MessagesRepoComponent getMessagesRepoComponent(){
        return  messagesRepoComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Set application context
        StaticData.ApplicationContext = getApplicationContext();

        //Initialize DAL service component
        dataAccessLayerComponent = DaggerDataAccessLayerComponent.builder()
                .contextModule(new ContextModule(getApplicationContext()))
                .dataAccessLayerModule(new DataAccessLayerModule())
                .build();

        //Components builder
        mainComponent = DaggerMainComponent.builder()
                .dataAccessLayerComponent(dataAccessLayerComponent)
                .contextModule(new ContextModule(getApplicationContext()))
                .uIModule(new UIModule())
                .usersModule(new UsersModule())
                .photosRepositoryModule(new PhotosRepositoryModule())
                .loggingManagerModule(new LoggingManagerModule())
                .build();

        // dataAccessLayerComponent is built first because this builder and the two below take it.
        // Each component also receives its own new ContextModule and module instances rather than
        // shared ones.
        usersComponent = DaggerUsersComponent.builder().dataAccessLayerComponent(dataAccessLayerComponent).build();
        tripsRepoComponent = DaggerTripsRepoComponent.builder()
                               .dataAccessLayerComponent(dataAccessLayerComponent)
                               .contextModule(new ContextModule(getApplicationContext()))
                               .loggingManagerModule(new LoggingManagerModule())
                               .uIModule(new UIModule())
                               .tripRepositoryModuleService(new TripRepositoryModuleService())
                               .build();
        messagesRepoComponent = DaggerMessagesRepoComponent.builder()
                                                            .dataAccessLayerComponent(dataAccessLayerComponent)
                                                            .loggingManagerModule(new LoggingManagerModule())
                                                            .contextModule(new ContextModule(getApplicationContext()))
                                                            .photosRepositoryModule(new PhotosRepositoryModule())
                                                            .uIModule(new UIModule())
                                                            .messagesRepositoryModule(new MessagesRepositoryModule())
                                                            .build();

        //Initialize Fabric
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Makes a new TripsRepository on each call and passes null for the logging manager, so nothing
     * is cached between calls.
     */
    public TripsRepository getOBJTrips(Context appContext)
    {
        return new TripsRepository(appContext,null);
    }

    /**
     * Sets both coordinates to 0.0f, after which they are no longer null.
     */
    public void ResetLocation(){
        CurrentLatitude = 0.0f;
        CurrentLongitude = 0.0f;
    }

    /**
     * Loads trip data for the given member through a fresh repository from getOBJTrips.
     */
    public void LoadTrips(Context appContext,String memberGuid)
    {
        TripsRepository objTrips = getOBJTrips(appContext);
        objTrips.LoadData(memberGuid);
    }

    /**
     * Logs a Base64 digest of each signing signature of this package at debug level under the tag
     * "KeyHash:". A package that is not found, or a digest algorithm that is not available, is
     * only printed, so nothing is logged.
     */
    @SuppressLint("NewApi")
    public void CreateHashKey()
    {
        // Add code to print out the key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.jm.livetrips",
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures)
            {
                // A new digest per signature, so each logged value covers one signature only.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


}
