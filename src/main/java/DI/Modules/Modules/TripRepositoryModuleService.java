/*
 * Provides the MainScope TripsRepository, feeding it the Context from ContextModule and the
 * LoggingManager from LoggingManagerModule, both brought in via includes.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import Repositories.LoggingManager;
import Repositories.TripsRepository;

import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class, LoggingManagerModule.class })
public class TripRepositoryModuleService {

    @Provides
    @MainScope
    TripsRepository getTripsRepo(Context ctx, LoggingManager loggingManager)
    {
        return new TripsRepository(ctx, loggingManager);
    }
}
