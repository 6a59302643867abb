/*
 * Fills SignupActivity's three injected fields, the logger, the UI helper and the members
 * repository, from Dagger providers. injectMembers sets all three at once, and the static helpers
 * each set one field. Every call asks its provider again, so whether instances are shared depends
 * on how the providers are scoped.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  private final Provider<LoggingManager> loggingManagerProvider;
  private final Provider<UIHelper> uiHelperProvider;
  private final Provider<MembersRepository> membersRepositoryProvider;

  public SignupActivity_MembersInjector(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<UIHelper> uiHelperProvider,
      Provider<MembersRepository> membersRepositoryProvider) {
    this.loggingManagerProvider = loggingManagerProvider;
    this.uiHelperProvider = uiHelperProvider;
    this.membersRepositoryProvider = membersRepositoryProvider;
  }

  public static MembersInjector<SignupActivity> create(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<UIHelper> uiHelperProvider,
      Provider<MembersRepository> membersRepositoryProvider) {
    return new SignupActivity_MembersInjector(
        loggingManagerProvider, uiHelperProvider, membersRepositoryProvider);
  }

  @Override
  public void injectMembers(SignupActivity instance) {
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, and the field is overwritten with the result.
    instance.loggingManager = loggingManagerProvider.get();
    instance.uiHelper = uiHelperProvider.get();
    instance.MembersRepository = membersRepositoryProvider.get();
  }

  /**
   * Sets only the logger field; the other two fields keep their current values.
   */
  public static void injectLoggingManager(
      SignupActivity instance, Provider<LoggingManager> loggingManagerProvider) {
    instance.loggingManager = loggingManagerProvider.get();
  }

  public static void injectUiHelper(SignupActivity instance, Provider<UIHelper> uiHelperProvider) {
    instance.uiHelper = uiHelperProvider.get();
  }

  public static void injectMembersRepository(
      SignupActivity instance, Provider<MembersRepository> membersRepositoryProvider) {
    instance.MembersRepository = membersRepositoryProvider.get();
  }
}
