package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MessagesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a PostMessageActivity's messages repository, LoggingManager and UI helper fields from
 * Dagger providers. The constructor, or the static create factory, stores one provider per field.
 * injectMembers rejects a null instance and then assigns one value from each provider, in that
 * order. The field the logging manager goes into is named LoggingManager, the same as its type.
 * injectUiHelper is a static helper that sets only the UI helper, from a provider passed in.
 */
public final class PostMessageActivity_MembersInjector implements MembersInjector<PostMessageActivity> {

  private final Provider<MessagesRepository> messagesRepositoryProvider;
  private final Provider<LoggingManager> loggingManagerProvider;
  private final Provider<UIHelper> uiHelperProvider;

  public PostMessageActivity_MembersInjector(
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<UIHelper> uiHelperProvider) {
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.loggingManagerProvider = loggingManagerProvider;
    this.uiHelperProvider = uiHelperProvider;
  }

  public static MembersInjector<PostMessageActivity> create(
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<UIHelper> uiHelperProvider) {
    return new PostMessageActivity_MembersInjector(
        messagesRepositoryProvider, loggingManagerProvider, uiHelperProvider);}

  @Override
  public void injectMembers(PostMessageActivity instance) {
    // The check runs before any provider is asked for a value, so a null instance changes nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messagesRepository = messagesRepositoryProvider.get();
    // Assigns to the activity field named LoggingManager, not loggingManager as in the other
    // injectors.
    instance.LoggingManager = loggingManagerProvider.get();
    instance.uiHelper = uiHelperProvider.get();
  }

  /**
   * No null check here, so a null instance fails at the assignment, after the provider has been
   * called.
   */
  public static void injectUiHelper(
      PostMessageActivity instance, Provider<UIHelper> uiHelperProvider) {
    instance.uiHelper = uiHelperProvider.get();
  }
}
