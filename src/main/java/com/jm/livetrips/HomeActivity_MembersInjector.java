/*
 * Dagger members injector that assigns HomeActivity's three injected fields from their providers.
 * injectMembers calls get() on each provider per injection, so whether objects are shared depends
 * on the providers. It writes the fields directly, which is why they cannot be private in
 * HomeActivity.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.TripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<LoggingManager> loggingManagerProvider;

  private final Provider<TripsRepository> tripsRepositoryProvider;

  private final Provider<UIHelper> uiHelperProvider;

  public HomeActivity_MembersInjector(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TripsRepository> tripsRepositoryProvider,
      Provider<UIHelper> uiHelperProvider) {
    this.loggingManagerProvider = loggingManagerProvider;
    this.tripsRepositoryProvider = tripsRepositoryProvider;
    this.uiHelperProvider = uiHelperProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TripsRepository> tripsRepositoryProvider,
      Provider<UIHelper> uiHelperProvider) {
    return new HomeActivity_MembersInjector(
        loggingManagerProvider, tripsRepositoryProvider, uiHelperProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Fails before any provider is called, so a null activity never triggers object creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loggingManager = loggingManagerProvider.get();
    instance.tripsRepository = tripsRepositoryProvider.get();
    instance.uiHelper = uiHelperProvider.get();
  }

  /**
   * Single-field setters for the logging manager and the trips repository, each reading one value
   * from its provider.
   */
  public static void injectLoggingManager(
      HomeActivity instance, Provider<LoggingManager> loggingManagerProvider) {
    instance.loggingManager = loggingManagerProvider.get();
  }

  public static void injectTripsRepository(
      HomeActivity instance, Provider<TripsRepository> tripsRepositoryProvider) {
    instance.tripsRepository = tripsRepositoryProvider.get();
  }
}
