/*
 * Dagger member injector for TripActivity: it holds providers for the logging manager, the trips
 * and messages repositories and the UI helper, and injectMembers assigns all four fields from
 * their providers in declaration order. A static helper for each field sets that field alone from
 * a chosen provider.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import Repositories.LoggingManager;
import Repositories.MessagesRepository;
import Repositories.TripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripActivity_MembersInjector implements MembersInjector<TripActivity> {
    private final Provider<LoggingManager> loggingManagerProvider;
    private final Provider<TripsRepository> tripsRepositoryProvider;
    private final Provider<MessagesRepository> messagesRepositoryProvider;
    private final Provider<UIHelper> uiHelperProvider;

    public TripActivity_MembersInjector(
            Provider<LoggingManager> loggingManagerProvider,
            Provider<TripsRepository> tripsRepositoryProvider,
            Provider<MessagesRepository> messagesRepositoryProvider,
            Provider<UIHelper> uiHelperProvider) {
        this.loggingManagerProvider = loggingManagerProvider;
        this.tripsRepositoryProvider = tripsRepositoryProvider;
        this.messagesRepositoryProvider = messagesRepositoryProvider;
        this.uiHelperProvider = uiHelperProvider;
    }

    /**
     * Static factory, giving the same result as the constructor.
     */
    public static MembersInjector<TripActivity> create(
            Provider<LoggingManager> loggingManagerProvider,
            Provider<TripsRepository> tripsRepositoryProvider,
            Provider<MessagesRepository> messagesRepositoryProvider,
            Provider<UIHelper> uiHelperProvider) {
        return new TripActivity_MembersInjector(
                loggingManagerProvider, tripsRepositoryProvider, messagesRepositoryProvider, uiHelperProvider);
    }

    @Override
    public void injectMembers(TripActivity instance) {
        // The null check comes before any get(), so no provider is called for a missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() asks the provider for a value at injection time; whether that value is shared
        // or new depends on the provider's binding.
        instance.loggingManager = loggingManagerProvider.get();
        instance.tripsRepository = tripsRepositoryProvider.get();
        instance.messagesRepository = messagesRepositoryProvider.get();
        instance.uiHelper = uiHelperProvider.get();
    }

    public static void injectLoggingManager(
            TripActivity instance, Provider<LoggingManager> loggingManagerProvider) {
        instance.loggingManager = loggingManagerProvider.get();
    }

    public static void injectTripsRepository(
            TripActivity instance, Provider<TripsRepository> tripsRepositoryProvider) {
        instance.tripsRepository = tripsRepositoryProvider.get();
    }

    public static void injectMessagesRepository(
            TripActivity instance, Provider<MessagesRepository> messagesRepositoryProvider) {
        instance.messagesRepository = messagesRepositoryProvider.get();
    }

    /**
     * Like the other helpers, it writes only its own field and leaves the rest untouched.
     */
    public static void injectUiHelper(
            TripActivity instance, Provider<UIHelper> uiHelperProvider) {
        instance.uiHelper = uiHelperProvider.get();
    }
}
