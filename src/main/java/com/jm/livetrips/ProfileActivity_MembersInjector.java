/*
 * Dagger member injector for ProfileActivity: it holds one provider per @Inject field, and
 * injectMembers assigns each field the value its provider returns.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<LoggingManager> loggingManagerProvider;

  private final Provider<MembersRepository> membersRepositoryProvider;

  private final Provider<UIHelper> uiHelperProvider;

  public ProfileActivity_MembersInjector(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<MembersRepository> membersRepositoryProvider,
      Provider<UIHelper> uiHelperProvider) {
    this.loggingManagerProvider = loggingManagerProvider;
    this.membersRepositoryProvider = membersRepositoryProvider;
    this.uiHelperProvider = uiHelperProvider;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<ProfileActivity> create(
      Provider<LoggingManager> loggingManagerProvider,
      Provider<MembersRepository> membersRepositoryProvider,
      Provider<UIHelper> uiHelperProvider) {
    return new ProfileActivity_MembersInjector(
        loggingManagerProvider, membersRepositoryProvider, uiHelperProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // A null target is refused with an explicit exception before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay non-private; whether each get() returns a
    // new or a shared instance depends on the provider's binding.
    instance.loggingManager = loggingManagerProvider.get();
    instance.membersRepository = membersRepositoryProvider.get();
    instance.uiHelper = uiHelperProvider.get();
  }
}
