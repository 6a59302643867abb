/*
 * Declares the MainScope component that DaggerTripsRepoComponent implements. It depends on
 * DataAccessLayerComponent and lists the logging, trips, users, messages and UI modules. It gives
 * out the scoped LoggingManager through getLoggingManager() and injects five activities. Within
 * one component instance, all five share the scoped repositories, helper and logging manager.
 */
package DI.Modules.Components;

import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.TripRepositoryModuleService;
import DI.Modules.Modules.UIModule;
import DI.Modules.Modules.UsersModule;
import DI.Modules.Scopes.MainScope;

import Repositories.LoggingManager;

import com.jm.livetrips.HomeActivity;
import com.jm.livetrips.LoginActivity;
import com.jm.livetrips.ProfileActivity;
import com.jm.livetrips.TripActivity;
import com.jm.livetrips.TripsActivity;

import dagger.Component;

@MainScope
@Component(dependencies = {DataAccessLayerComponent.class},
        modules = {LoggingManagerModule.class, TripRepositoryModuleService.class,
                UsersModule.class, MessagesRepositoryModule.class, UIModule.class})
public interface TripsRepoComponent {

    LoggingManager getLoggingManager();

    void inject(HomeActivity homeActivity);

    void inject(TripActivity tripActivity);

    void inject(TripsActivity tripsActivity);

    void inject(LoginActivity activity);

    void inject(ProfileActivity activity);
}
