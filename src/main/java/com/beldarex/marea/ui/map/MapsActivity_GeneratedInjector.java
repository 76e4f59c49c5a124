package com.beldarex.marea.ui.map;

/**
 * Entry point through which the component fills MapsActivity's injected fields.
 */
public interface MapsActivity_GeneratedInjector {
  void injectMapsActivity(MapsActivity mapsActivity);
}
