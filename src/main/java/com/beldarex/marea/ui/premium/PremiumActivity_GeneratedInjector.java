package com.beldarex.marea.ui.premium;

/**
 * Entry point through which the component injects PremiumActivity's members.
 */
public interface PremiumActivity_GeneratedInjector {
  void injectPremiumActivity(PremiumActivity premiumActivity);
}
