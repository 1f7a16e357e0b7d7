/*
 * Sets the one dependency field of an existing ReactionsActivity. injectMembers reads the provider
 * once per call and passes the value to the static setter, which can also be used on its own.
 */
package com.vallelix.feature.reactions;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactionsActivity_MembersInjector implements MembersInjector<ReactionsActivity> {
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public ReactionsActivity_MembersInjector(
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<ReactionsActivity> create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new ReactionsActivity_MembersInjector(analyticsWrapperProvider);
  }

  @Override
  public void injectMembers(ReactionsActivity instance) {
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  public static void injectAnalyticsWrapper(ReactionsActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    // Writes the field directly, so it must be reachable from this package. No null check is made.
    instance.analyticsWrapper = analyticsWrapper;
  }
}
