package com.beldarex.marea.ui.land.list;

/**
 * Entry point through which the component fills LandListActivity's injected fields.
 */
public interface LandListActivity_GeneratedInjector {
  void injectLandListActivity(LandListActivity landListActivity);
}
