/*
 * Builds LandListViewModel instances on demand: get draws an AppDatabase from the stored provider
 * and passes it to newInstance, which calls the constructor, so each get returns a new view model.
 */
package com.beldarex.marea.ui.land.list;

import com.beldarex.marea.data.model.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LandListViewModel_Factory implements Factory<LandListViewModel> {
  private final Provider<AppDatabase> databaseProvider;

  public LandListViewModel_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LandListViewModel get() {
    return newInstance(databaseProvider.get());
  }

  public static LandListViewModel_Factory create(Provider<AppDatabase> databaseProvider) {
    return new LandListViewModel_Factory(databaseProvider);
  }

  /**
   * Static path for callers that already have a database and need no provider.
   */
  public static LandListViewModel newInstance(AppDatabase database) {
    return new LandListViewModel(database);
  }
}
