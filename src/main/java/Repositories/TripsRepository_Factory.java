/*
 * A Dagger factory. get() asks the two providers for a Context and a LoggingManager, builds a new
 * TripsRepository from them, then passes it through the members injector before returning it.
 * Nothing is cached, so each get() returns a separate instance that opens its own
 * DataAccessLayer_2. create() does the same as calling the constructor.
 */
package Repositories;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new TripsRepository on every get() and then runs its members injector.
 */
public final class TripsRepository_Factory implements Factory<TripsRepository> {
  private final MembersInjector<TripsRepository> tripsRepositoryMembersInjector;

  private final Provider<Context> ctxProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  public TripsRepository_Factory(
      MembersInjector<TripsRepository> tripsRepositoryMembersInjector,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    this.tripsRepositoryMembersInjector = tripsRepositoryMembersInjector;
    this.ctxProvider = ctxProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  @Override
  public TripsRepository get() {
    // The object is constructed before injection, so no injected field is set yet while the
    // TripsRepository constructor runs.
    return MembersInjectors.injectMembers(
        tripsRepositoryMembersInjector,
        new TripsRepository(ctxProvider.get(), loggingManagerProvider.get()));
  }

  public static Factory<TripsRepository> create(
      MembersInjector<TripsRepository> tripsRepositoryMembersInjector,
      Provider<Context> ctxProvider,
      Provider<LoggingManager> loggingManagerProvider) {
    return new TripsRepository_Factory(
        tripsRepositoryMembersInjector, ctxProvider, loggingManagerProvider);
  }
}
