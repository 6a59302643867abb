/*
 * Fills the two injectable fields of a MessagesActivity, the UI helper and the logging manager,
 * from Dagger providers stored at construction. injectMembers rejects a null instance and then
 * assigns one value from each provider, in that order. The static helpers set a single field from
 * a provider passed in.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesActivity_MembersInjector implements MembersInjector<MessagesActivity> {

  private final Provider<UIHelper> uiHelperProvider;
  private final Provider<LoggingManager> loggingManagerProvider;

  public MessagesActivity_MembersInjector(
      Provider<UIHelper> uiHelperProvider, Provider<LoggingManager> loggingManagerProvider) {
    this.uiHelperProvider = uiHelperProvider;
    this.loggingManagerProvider = loggingManagerProvider;
  }

  public static MembersInjector<MessagesActivity> create(
      Provider<UIHelper> uiHelperProvider, Provider<LoggingManager> loggingManagerProvider) {
    return new MessagesActivity_MembersInjector(uiHelperProvider, loggingManagerProvider);}

  @Override
  public void injectMembers(MessagesActivity instance) {
    // The check runs before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uiHelper = uiHelperProvider.get();
    instance.loggingManager = loggingManagerProvider.get();
  }

  /**
   * These helpers have no null check, so a null instance fails at the field assignment.
   */
  public static void injectUiHelper(
      MessagesActivity instance, Provider<UIHelper> uiHelperProvider) {
    instance.uiHelper = uiHelperProvider.get();
  }

  public static void injectLoggingManager(
      MessagesActivity instance, Provider<LoggingManager> loggingManagerProvider) {
    instance.loggingManager = loggingManagerProvider.get();
  }
}
