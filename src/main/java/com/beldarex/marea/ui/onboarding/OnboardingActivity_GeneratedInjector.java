package com.beldarex.marea.ui.onboarding;

/**
 * Entry point through which the component injects OnboardingActivity's members.
 */
public interface OnboardingActivity_GeneratedInjector {
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
