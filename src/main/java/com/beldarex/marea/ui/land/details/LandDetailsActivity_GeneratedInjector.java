package com.beldarex.marea.ui.land.details;

/**
 * Entry point through which the component fills LandDetailsActivity's injected fields.
 */
public interface LandDetailsActivity_GeneratedInjector {
  void injectLandDetailsActivity(LandDetailsActivity landDetailsActivity);
}
