/*
 * Fills LoginActivity's two injected fields from providers. injectMembers first rejects a null
 * activity, then takes one value from each provider, while each static helper sets a single field;
 * create only wraps the two providers in a new injector.
 */
package com.jm.livetrips;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoggingManager> loggingManagerProvider;

    private final Provider<MembersRepository> membersRepositoryProvider;

    public LoginActivity_MembersInjector(
            Provider<LoggingManager> loggingManagerProvider,
            Provider<MembersRepository> membersRepositoryProvider) {
        this.loggingManagerProvider = loggingManagerProvider;
        this.membersRepositoryProvider = membersRepositoryProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<LoggingManager> loggingManagerProvider,
            Provider<MembersRepository> membersRepositoryProvider) {
        return new LoginActivity_MembersInjector(loggingManagerProvider, membersRepositoryProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // A null activity fails at once with an explicit message instead of on the first field
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the providers again, so whether activities share instances depends on how
        // the providers are scoped.
        instance.loggingManager = loggingManagerProvider.get();
        instance.membersRepository = membersRepositoryProvider.get();
    }

    public static void injectLoggingManager(
            LoginActivity instance, Provider<LoggingManager> loggingManagerProvider) {
        instance.loggingManager = loggingManagerProvider.get();
    }

    public static void injectMembersRepository(
            LoginActivity instance, Provider<MembersRepository> membersRepositoryProvider) {
        instance.membersRepository = membersRepositoryProvider.get();
    }
}
