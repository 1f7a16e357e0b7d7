/*
 * Fills the seven injectable fields of a TimelineFragment by implementing Dagger's
 * MembersInjector. Providers are handed in once, through the constructor or the equivalent static
 * create factory, and are kept for the injector's life. injectMembers asks each provider for a
 * value on every call and passes it to a public static setter. That setter writes the matching
 * fragment field directly, so those fields must be reachable from this package and are overwritten
 * each time the fragment is injected.
 */
package com.vallelix.ui.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * Providers are stored rather than values, so each injectMembers call gets a fresh value whose
   * lifetime depends on how that binding is scoped.
   */
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<Markwon> markwonProvider;

  /**
   * Arguments are stored as given with no null checks; a null provider fails only when
   * injectMembers calls get on it.
   */
  public TimelineFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<Markwon> markwonProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.markwonProvider = markwonProvider;
  }

  /**
   * Returns a new injector built from the same seven providers, with no caching or checks added.
   */
  public static MembersInjector<TimelineFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<Markwon> markwonProvider) {
    return new TimelineFragment_MembersInjector(viewModelsFactoryProvider, stringProvider, dateUtilProvider, analyticsProvider, sharedStorageUtilsProvider, featureToggleRepositoryCoProvider, markwonProvider);
  }

  @Override
  public void injectMembers(TimelineFragment instance) {
    // Fields are set in declaration order. If one get throws, the fields before it are already set
    // and the rest are left untouched.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * Each static setter can also be called alone to set one field without touching the other
   * providers.
   */
  public static void injectViewModelsFactory(TimelineFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectStringProvider(TimelineFragment instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(TimelineFragment instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalytics(TimelineFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectSharedStorageUtils(TimelineFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectFeatureToggleRepositoryCo(TimelineFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectMarkwon(TimelineFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
