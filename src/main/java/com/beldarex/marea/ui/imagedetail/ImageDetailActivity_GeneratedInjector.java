package com.beldarex.marea.ui.imagedetail;

/**
 * Entry point for filling ImageDetailActivity's injected members.
 */
public interface ImageDetailActivity_GeneratedInjector {
  void injectImageDetailActivity(ImageDetailActivity imageDetailActivity);
}
