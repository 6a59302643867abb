/*
 * Fills TripsActivity's two injected fields, loggingManager and tripsRepository, from the
 * providers given at construction. injectMembers sets both fields, and the static helpers set one
 * field each.
 */
package com.jm.livetrips;

import Repositories.LoggingManager;
import Repositories.TripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripsActivity_MembersInjector implements MembersInjector<TripsActivity> {
  private final Provider<LoggingManager> loggingManagerProvider;
  private final Provider<TripsRepository> tripsRepositoryProvider;

  public TripsActivity_MembersInjector(Provider<LoggingManager> loggingManagerProvider, Provider<TripsRepository> tripsRepositoryProvider) {  
    this.loggingManagerProvider = loggingManagerProvider;
    this.tripsRepositoryProvider = tripsRepositoryProvider;
  }

  public static MembersInjector<TripsActivity> create(Provider<LoggingManager> loggingManagerProvider, Provider<TripsRepository> tripsRepositoryProvider) {  
      return new TripsActivity_MembersInjector(loggingManagerProvider, tripsRepositoryProvider);
  }

  @Override
  public void injectMembers(TripsActivity instance) {  
    // Refuses a null target before touching either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get() from its provider, so whether the instance is shared depends
    // on the provider.
    instance.loggingManager = loggingManagerProvider.get();
    instance.tripsRepository = tripsRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do no null check on the instance.
   */
  public static void injectLoggingManager(TripsActivity instance, Provider<LoggingManager> loggingManagerProvider) {  
    instance.loggingManager = loggingManagerProvider.get();
  }

  public static void injectTripsRepository(TripsActivity instance, Provider<TripsRepository> tripsRepositoryProvider) {  
    instance.tripsRepository = tripsRepositoryProvider.get();
  }
}
