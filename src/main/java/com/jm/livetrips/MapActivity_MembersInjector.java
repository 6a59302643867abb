/*
 * Sets MapActivity's public uiHelper field from a provider; injectMembers rejects a null activity
 * with a NullPointerException before taking one UIHelper from the provider.
 */
package com.jm.livetrips;

import Helpers.UIHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
    private final Provider<UIHelper> uiHelperProvider;

    public MapActivity_MembersInjector(Provider<UIHelper> uiHelperProvider) {
        this.uiHelperProvider = uiHelperProvider;
    }

    public static MembersInjector<MapActivity> create(Provider<UIHelper> uiHelperProvider) {
        return new MapActivity_MembersInjector(uiHelperProvider);
    }

    @Override
    public void injectMembers(MapActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.uiHelper = uiHelperProvider.get();
    }
}
