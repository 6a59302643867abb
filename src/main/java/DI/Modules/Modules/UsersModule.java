/*
 * Provides the MainScope MembersRepository, building it from the Context of ContextModule and the
 * LoggingManager of LoggingManagerModule, both of which it includes.
 */
package DI.Modules.Modules;

import DI.Modules.Scopes.MainScope;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = { ContextModule.class, LoggingManagerModule.class })
public class UsersModule {

    @Provides
    @MainScope
    MembersRepository getMembersRepo(Context ctx, LoggingManager loggingMgr)
    {
        return new MembersRepository(ctx, loggingMgr);
    }
}
