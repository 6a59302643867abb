/*
 * Provides a MainScope MessagePhotosRepository that needs only the Context from the included
 * ContextModule and takes no LoggingManager.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import Repositories.MessagePhotosRepository;

import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class })
public class PhotosRepositoryModule {

    @Provides
    @MainScope
    MessagePhotosRepository getRepo(Context ctx)
    {
        return new MessagePhotosRepository(ctx);
    }
}
