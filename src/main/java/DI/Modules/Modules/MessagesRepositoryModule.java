/*
 * Provides the MainScope MessagesRepository, built from the Context of ContextModule and the
 * LoggingManager of LoggingManagerModule, both pulled in through includes.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import Repositories.LoggingManager;
import Repositories.MessagesRepository;

import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class, LoggingManagerModule.class })
public class MessagesRepositoryModule {

    @Provides
    @MainScope
    MessagesRepository getRepo(Context ctx, LoggingManager loggingMgr)
    {
        return new MessagesRepository(ctx, loggingMgr);
    }
}
