/*
 * Gives a JourneyPagerFragment its ViewModelProvider.Factory and its AnalyticsWrapper through
 * Dagger member injection. The constructor or create captures two providers. injectMembers then
 * resolves each provider and passes the value to a static inject method, which writes the matching
 * fragment field. Either static method can also be called alone to set a single field.
 */
package com.vallelix.feature.journeys.page;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyPagerFragment_MembersInjector implements MembersInjector<JourneyPagerFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyPagerFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyPagerFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyPagerFragment_MembersInjector(viewModelsFactoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(JourneyPagerFragment instance) {
    // The factory is resolved and set before the wrapper; if the analytics provider then throws,
    // the fragment keeps the factory but its analytics field stays unset.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectViewModelsFactory(JourneyPagerFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  /**
   * The assignment goes straight to the field, so the field must remain reachable from this
   * package.
   */
  public static void injectAnalytics(JourneyPagerFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
