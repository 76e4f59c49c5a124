/*
 * Supplies an ImageDetailActivity with its AppDatabase by writing directly into its database
 * field. injectMembers asks the provider for a database on each call, while the static
 * injectDatabase sets a given database without a provider.
 */
package com.beldarex.marea.ui.imagedetail;

import com.beldarex.marea.data.model.AppDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageDetailActivity_MembersInjector implements MembersInjector<ImageDetailActivity> {
  private final Provider<AppDatabase> databaseProvider;

  public ImageDetailActivity_MembersInjector(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<ImageDetailActivity> create(
      Provider<AppDatabase> databaseProvider) {
    return new ImageDetailActivity_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(ImageDetailActivity instance) {
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(ImageDetailActivity instance, AppDatabase database) {
    instance.database = database;
  }
}
