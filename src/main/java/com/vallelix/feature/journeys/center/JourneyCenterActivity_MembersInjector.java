/*
 * Fills the two injectable fields of a JourneyCenterActivity after the activity already exists:
 * injectMembers reads one value from each provider and stores it through the static helpers. Until
 * injectMembers runs, viewModelsFactory and analytics on the instance stay unset, so the activity
 * must be injected before it uses either.
 */
package com.vallelix.feature.journeys.center;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyCenterActivity_MembersInjector implements MembersInjector<JourneyCenterActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyCenterActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyCenterActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyCenterActivity_MembersInjector(viewModelsFactoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(JourneyCenterActivity instance) {
    // The view-model factory is resolved and assigned before the analytics wrapper, and each
    // provider is queried once per call.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so JourneyCenterActivity must keep this field non-private for the
   * assignment to compile.
   */
  public static void injectViewModelsFactory(JourneyCenterActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalytics(JourneyCenterActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
