/*
 * Fills the database field of a LandDetailsActivity. create wraps a Provider of AppDatabase, and
 * injectMembers takes one value from it on each call and passes it to injectDatabase.
 */
package com.beldarex.marea.ui.land.details;

import com.beldarex.marea.data.model.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandDetailsActivity_MembersInjector implements MembersInjector<LandDetailsActivity> {
  private final Provider<AppDatabase> databaseProvider;

  public LandDetailsActivity_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<LandDetailsActivity> create(Provider<AppDatabase> databaseProvider) {
    return new LandDetailsActivity_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(LandDetailsActivity instance) {
    injectDatabase(instance, databaseProvider.get());
  }

  /**
   * Static, so a caller that already holds an AppDatabase can set the field without a provider;
   * the direct assignment needs the field to be visible in this package.
   */
  public static void injectDatabase(LandDetailsActivity instance, AppDatabase database) {
    instance.database = database;
  }
}
