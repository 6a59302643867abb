/*
 * Provides a MainScope LoggingManager constructed around the DataAccessLayer_2 binding, which
 * DataAccessLayerModule supplies under the application scope.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import DataAccessLayer.DataAccessLayer_2;

import Repositories.LoggingManager;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class })
public class LoggingManagerModule {

    @Provides
    @MainScope
    LoggingManager provideLoggingManager(DataAccessLayer_2 dataAccessLayer)
    {
        return new LoggingManager(dataAccessLayer);
    }
}
