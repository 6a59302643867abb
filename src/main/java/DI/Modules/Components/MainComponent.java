/*
 * Declares a MainScope component that fills the injected fields of nine activities. It takes
 * DataAccessLayer_2 from a DataAccessLayerComponent dependency and draws on the logging, users,
 * UI, messages and photos modules. Its module list has no TripRepositoryModuleService, and it
 * declares no getters, so objects come out of it only through the inject methods.
 */
package DI.Modules.Components;

import DI.Modules.Modules.LoggingManagerModule;
import DI.Modules.Modules.MessagesRepositoryModule;
import DI.Modules.Modules.PhotosRepositoryModule;
import DI.Modules.Modules.UIModule;
import DI.Modules.Modules.UsersModule;
import DI.Modules.Scopes.MainScope;

import com.jm.livetrips.HomeActivity;
import com.jm.livetrips.LoginActivity;
import com.jm.livetrips.MapActivity;
import com.jm.livetrips.MessageActivity;
import com.jm.livetrips.PostMessageActivity;
import com.jm.livetrips.ProfileActivity;
import com.jm.livetrips.SignupActivity;
import com.jm.livetrips.SyncProfileActivity;
import com.jm.livetrips.TripActivity;

import dagger.Component;

/**
 * Because DataAccessLayerComponent is a dependency, this component's builder must be given a
 * parent instance before build(), as DaggerTripsRepoComponent's Builder enforces.
 */
@MainScope
@Component(dependencies = {DataAccessLayerComponent.class},
        modules = {LoggingManagerModule.class, UsersModule.class
                , UIModule.class, MessagesRepositoryModule.class
        , PhotosRepositoryModule.class})
public interface MainComponent {
    // Each overload injects only the members declared for its parameter type, so callers must pass
    // the concrete activity.
    void inject(HomeActivity homeActivity);

    void inject(LoginActivity loginActivity);

    void inject(SignupActivity signupActivity);

    void inject(ProfileActivity profileActivity);

    void inject(SyncProfileActivity activity);

    void inject(TripActivity tripActivity);

    void inject(MessageActivity messageActivity);

    void inject(PostMessageActivity postMessageActivity);

    void inject(MapActivity mapActivity);
}
