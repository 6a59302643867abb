/*
 * Wraps getRepo as a Factory for MessagesRepository. The module and both providers are fixed at
 * construction, and get resolves the Context first and then the LoggingManager, following Java's
 * left-to-right argument order, before calling the module.
 */
package DI.Modules.Modules;

import Repositories.LoggingManager;
import Repositories.MessagesRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessagesRepositoryModule_GetRepoFactory implements Factory<MessagesRepository> {
  private final MessagesRepositoryModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  public MessagesRepositoryModule_GetRepoFactory(
      MessagesRepositoryModule module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  @Override
  public MessagesRepository get() {
    // Nothing is cached here, so each get yields a new repository and any MainScope reuse has to
    // come from whatever wraps this factory. A null from getRepo makes checkNotNull throw a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getRepo(ctxProvider.get(), loggingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessagesRepository> create(
      MessagesRepositoryModule module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    return new MessagesRepositoryModule_GetRepoFactory(module, ctxProvider, loggingManagerProvider);
  }
}
