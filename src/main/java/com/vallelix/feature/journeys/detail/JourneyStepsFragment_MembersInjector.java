package com.vallelix.feature.journeys.detail;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets viewModelsFactory and analytics on an already constructed JourneyStepsFragment. create
 * keeps the two providers, and each injectMembers call resolves both and routes them through the
 * static helpers. Both helpers can also be called directly with ready values. The fragment sees
 * both fields unset until this injection has happened.
 */
public final class JourneyStepsFragment_MembersInjector implements MembersInjector<JourneyStepsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyStepsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyStepsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyStepsFragment_MembersInjector(viewModelsFactoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(JourneyStepsFragment instance) {
    // Each injection fetches fresh values from the providers, so injecting the same fragment twice
    // overwrites the first pair.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectViewModelsFactory(JourneyStepsFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  /**
   * A direct field write, so the fragment's analytics field has to stay non-private.
   */
  public static void injectAnalytics(JourneyStepsFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }
}
