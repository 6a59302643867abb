/*
 * Turns getTripsRepo into a Factory<TripsRepository>. Construction stores the module and the
 * providers for Context and LoggingManager. Each get resolves both, the Context first by
 * left-to-right argument order, then calls the module.
 */
package DI.Modules.Modules;

import Repositories.LoggingManager;
import Repositories.TripsRepository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripRepositoryModuleService_GetTripsRepoFactory implements Factory<TripsRepository> {
  private final TripRepositoryModuleService module;

  private final Provider<Context> ctxProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  public TripRepositoryModuleService_GetTripsRepoFactory(
      TripRepositoryModuleService module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    this.module = module;
    this.ctxProvider = ctxProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  @Override
  public TripsRepository get() {
    // Nothing is cached, so two get calls give two TripsRepository objects. A null from the module
    // is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getTripsRepo(ctxProvider.get(), loggingManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path equivalent to the constructor, returned as the Factory interface type.
   */
  public static Factory<TripsRepository> create(
      TripRepositoryModuleService module,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    return new TripRepositoryModuleService_GetTripsRepoFactory(
        module, ctxProvider, loggingManagerProvider);
  }
}
