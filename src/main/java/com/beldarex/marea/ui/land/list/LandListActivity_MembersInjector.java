/*
 * Fills the settings field of a LandListActivity. create wraps a Provider of Settings, and
 * injectMembers takes one value from it on each call and hands it to injectSettings.
 */
package com.beldarex.marea.ui.land.list;

import com.beldarex.marea.data.storage.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandListActivity_MembersInjector implements MembersInjector<LandListActivity> {
  private final Provider<Settings> settingsProvider;

  public LandListActivity_MembersInjector(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<LandListActivity> create(Provider<Settings> settingsProvider) {
    return new LandListActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(LandListActivity instance) {
    // Calls get on every injection, so whether two activities share one Settings object depends on
    // the provider.
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(LandListActivity instance, Settings settings) {
    instance.settings = settings;
  }
}
