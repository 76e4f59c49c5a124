package com.beldarex.marea.ui.land.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LandListViewModel_HiltModules {
  private LandListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.beldarex.marea.ui.land.list.LandListViewModel")
    public abstract ViewModel binds(LandListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds character for character, or the two entries no longer
      // pair.
      return "com.beldarex.marea.ui.land.list.LandListViewModel";
    }
  }
}
