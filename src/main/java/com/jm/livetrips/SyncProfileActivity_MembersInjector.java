/*
 * Dagger member injector for SyncProfileActivity: it keeps one provider per injected field and, in
 * injectMembers, assigns each field the value from its provider's get(). Static helpers that set a
 * single field exist for membersRepository and loggingManager.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MembersRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncProfileActivity_MembersInjector implements MembersInjector<SyncProfileActivity> {
    private final Provider<MembersRepository> membersRepositoryProvider;
    private final Provider<LoggingManager> loggingManagerProvider;
    private final Provider<UIHelper> uiHelperProvider;

    public SyncProfileActivity_MembersInjector(
            Provider<MembersRepository> membersRepositoryProvider,
            Provider<LoggingManager> loggingManagerProvider,
            Provider<UIHelper> uiHelperProvider) {
        this.membersRepositoryProvider = membersRepositoryProvider;
        this.loggingManagerProvider = loggingManagerProvider;
        this.uiHelperProvider = uiHelperProvider;
    }

    /**
     * Static factory that only wraps the three providers, the same as calling the constructor.
     */
    public static MembersInjector<SyncProfileActivity> create(
            Provider<MembersRepository> membersRepositoryProvider,
            Provider<LoggingManager> loggingManagerProvider,
            Provider<UIHelper> uiHelperProvider) {
        return new SyncProfileActivity_MembersInjector(
                membersRepositoryProvider, loggingManagerProvider, uiHelperProvider);
    }

    @Override
    public void injectMembers(SyncProfileActivity instance) {
        // Rejects null before any field is written, so a missing activity fails here with a clear
        // message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These fields are package-private or public, which is why this class sits in the
        // activity's package.
        instance.membersRepository = membersRepositoryProvider.get();
        instance.loggingManager = loggingManagerProvider.get();
        instance.uiHelper = uiHelperProvider.get();
    }

    public static void injectMembersRepository(
            SyncProfileActivity instance, Provider<MembersRepository> membersRepositoryProvider) {
        instance.membersRepository = membersRepositoryProvider.get();
    }

    public static void injectLoggingManager(
            SyncProfileActivity instance, Provider<LoggingManager> loggingManagerProvider) {
        instance.loggingManager = loggingManagerProvider.get();
    }
}
