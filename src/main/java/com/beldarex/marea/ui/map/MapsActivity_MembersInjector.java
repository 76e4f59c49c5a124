/*
 * Sets the database and settings fields of a MapsActivity from two providers. injectMembers takes
 * one value from each provider on every call and writes database before settings. Each static
 * inject method can also be called alone to set just its one field.
 */
package com.beldarex.marea.ui.map;

import com.beldarex.marea.data.model.AppDatabase;
import com.beldarex.marea.data.storage.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapsActivity_MembersInjector implements MembersInjector<MapsActivity> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Settings> settingsProvider;

  public MapsActivity_MembersInjector(Provider<AppDatabase> databaseProvider,
      Provider<Settings> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<MapsActivity> create(Provider<AppDatabase> databaseProvider,
      Provider<Settings> settingsProvider) {
    return new MapsActivity_MembersInjector(databaseProvider, settingsProvider);
  }

  @Override
  public void injectMembers(MapsActivity instance) {
    injectDatabase(instance, databaseProvider.get());
    // Each value is assigned unchanged, so a null from a provider ends up in the field.
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectDatabase(MapsActivity instance, AppDatabase database) {
    instance.database = database;
  }

  /**
   * The direct assignment needs settings to be non-private and visible from this package.
   */
  public static void injectSettings(MapsActivity instance, Settings settings) {
    instance.settings = settings;
  }
}
