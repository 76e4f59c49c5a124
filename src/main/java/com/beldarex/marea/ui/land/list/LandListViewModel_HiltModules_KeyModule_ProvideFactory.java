package com.beldarex.marea.ui.land.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LandListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LandListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A provides method without a nullable marker may not yield null; this check fails at once if
    // it does.
    return Preconditions.checkNotNullFromProvides(LandListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LandListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LandListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
