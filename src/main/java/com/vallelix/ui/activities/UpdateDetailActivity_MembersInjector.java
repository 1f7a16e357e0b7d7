/*
 * Supplies an existing UpdateDetailActivity with its six dependencies by writing them into the
 * activity's fields. injectMembers reads one value from each stored provider and routes it through
 * one static inject method per field. Those static methods are public, so a single field can also
 * be set on its own without the provider set.
 */
package com.vallelix.ui.activities;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateDetailActivity_MembersInjector implements MembersInjector<UpdateDetailActivity> {
  // Source of the ViewModelProvider.Factory that the activity keeps. This injector only hands the
  // factory over and does not create any view model itself.
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  // Only stores the providers. No provider is called until injectMembers runs.
  public UpdateDetailActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<UpdateDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider) {
    return new UpdateDetailActivity_MembersInjector(viewModelFactoryProvider, stringProvider, dateUtilProvider, featureToggleRepositoryCoProvider, analyticsProvider, markwonProvider);
  }

  @Override
  public void injectMembers(UpdateDetailActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  public static void injectViewModelFactory(UpdateDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct assignment, so the matching field in UpdateDetailActivity must be reachable from this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectStringProvider(UpdateDetailActivity instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(UpdateDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectFeatureToggleRepositoryCo(UpdateDetailActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectAnalytics(UpdateDetailActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  // Stores the Markwon instance, the library's Markdown renderer. How it is used is decided by the
  // activity, not here.
  public static void injectMarkwon(UpdateDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
