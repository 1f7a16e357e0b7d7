/*
 * Creates SearchNavigationHandler objects from an analytics provider and a feature-toggle
 * provider. create stores the providers, and get resolves both and calls newInstance. newInstance
 * alone builds a handler from objects already at hand.
 */
package com.vallelix.feature.search.global;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchNavigationHandler_Factory implements Factory<SearchNavigationHandler> {
  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public SearchNavigationHandler_Factory(Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public SearchNavigationHandler get() {
    // Every call resolves both providers again, analytics first, and returns a new handler.
    return newInstance(analyticsWrapperProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  public static SearchNavigationHandler_Factory create(
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new SearchNavigationHandler_Factory(analyticsWrapperProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * The only call to the SearchNavigationHandler constructor in this class. The two arguments are
   * passed in the same order the constructor takes them.
   */
  public static SearchNavigationHandler newInstance(AnalyticsWrapper analyticsWrapper,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new SearchNavigationHandler(analyticsWrapper, featureToggleRepositoryCo);
  }
}
