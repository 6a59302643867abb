/*
 * Fills the four injectable fields of a MessageActivity from Dagger providers. The constructor, or
 * the static create factory, stores one provider per field. injectMembers then calls get() on each
 * provider and assigns the result straight into the activity, in this order: logging manager,
 * messages repository, UI helper, message photos repository. Each static inject method sets one of
 * those fields the same way from a provider passed in. Because the fields are assigned directly
 * from another class, they cannot be private in MessageActivity.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MessagePhotosRepository;
import Repositories.MessagesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {

  /**
   * One provider per injected field; they are final, so an injector always fills from the
   * providers it was built with.
   */
  private final Provider<LoggingManager> loggingManagerProvider;
  private final Provider<MessagesRepository> messagesRepositoryProvider;
  private final Provider<UIHelper> uiHelperProvider;
  private final Provider<MessagePhotosRepository> messagePhotosRepositoryProvider;

  public MessageActivity_MembersInjector(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UIHelper> uiHelperProvider,
      Provider<MessagePhotosRepository> messagePhotosRepositoryProvider) {
    this.loggingManagerProvider = loggingManagerProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.uiHelperProvider = uiHelperProvider;
    this.messagePhotosRepositoryProvider = messagePhotosRepositoryProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so both ways of building an injector
   * behave the same.
   */
  public static MembersInjector<MessageActivity> create(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UIHelper> uiHelperProvider,
      Provider<MessagePhotosRepository> messagePhotosRepositoryProvider) {
    return new MessageActivity_MembersInjector(
        loggingManagerProvider,
        messagesRepositoryProvider,
        uiHelperProvider,
        messagePhotosRepositoryProvider);}

  @Override
  public void injectMembers(MessageActivity instance) {
    // The null check runs before any provider is asked for a value, so a null instance leaves
    // every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider is asked for a value once per field on each injectMembers call; whether repeated
    // calls give the same object depends on how that provider was built.
    instance.loggingManager = loggingManagerProvider.get();
    instance.messagesRepository = messagesRepositoryProvider.get();
    instance.uiHelper = uiHelperProvider.get();
    instance.messagePhotosRepository = messagePhotosRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers have no null check, so a null instance fails with a
   * NullPointerException at the field assignment, after get() has already been called.
   */
  public static void injectLoggingManager(
      MessageActivity instance, Provider<LoggingManager> loggingManagerProvider) {
    instance.loggingManager = loggingManagerProvider.get();
  }

  public static void injectMessagesRepository(
      MessageActivity instance, Provider<MessagesRepository> messagesRepositoryProvider) {
    instance.messagesRepository = messagesRepositoryProvider.get();
  }

  public static void injectUiHelper(MessageActivity instance, Provider<UIHelper> uiHelperProvider) {
    instance.uiHelper = uiHelperProvider.get();
  }

  public static void injectMessagePhotosRepository(
      MessageActivity instance, Provider<MessagePhotosRepository> messagePhotosRepositoryProvider) {
    instance.messagePhotosRepository = messagePhotosRepositoryProvider.get();
  }
}
