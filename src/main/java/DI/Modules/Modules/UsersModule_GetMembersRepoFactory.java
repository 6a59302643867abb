/*
 * Wraps UsersModule.getMembersRepo as a Factory. The module and the providers for Context and
 * LoggingManager are stored at construction, and get resolves the Context, then the
 * LoggingManager, before building the repository.
 */
package DI.Modules.Modules;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsersModule_GetMembersRepoFactory implements Factory<MembersRepository> {
  private final UsersModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  public UsersModule_GetMembersRepoFactory(
      UsersModule module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  @Override
  public MembersRepository get() {
    // Each call yields a new MembersRepository, with no caching here. A null return from the
    // module is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getMembersRepo(ctxProvider.get(), loggingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MembersRepository> create(
      UsersModule module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    return new UsersModule_GetMembersRepoFactory(module, ctxProvider, loggingManagerProvider);
  }
}
