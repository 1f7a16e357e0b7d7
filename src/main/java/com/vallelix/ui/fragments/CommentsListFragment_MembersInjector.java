/*
 * Fills the injectable fields of an already-created CommentsListFragment for Dagger. Five
 * providers are kept from construction, and injectMembers asks each for a value and hands it to a
 * static setter that assigns the matching fragment field. Each static inject method can also be
 * called on its own to set just one field. The fields hold values only after injectMembers, or the
 * matching setter, has run.
 */
package com.vallelix.ui.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class CommentsListFragment_MembersInjector implements MembersInjector<CommentsListFragment> {
  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  public CommentsListFragment_MembersInjector(Provider<DateUtil> dateUtilProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    this.dateUtilProvider = dateUtilProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
  }

  public static MembersInjector<CommentsListFragment> create(Provider<DateUtil> dateUtilProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider) {
    return new CommentsListFragment_MembersInjector(dateUtilProvider, viewModelFactoryProvider, analyticsProvider, markwonProvider, featureToggleRepositoryProvider);
  }

  @Override
  public void injectMembers(CommentsListFragment instance) {
    // Fields are set in this fixed order, with one provider call each; if a provider throws, the
    // fields after it stay unset.
    injectDateUtil(instance, dateUtilProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
  }

  public static void injectDateUtil(CommentsListFragment instance, DateUtil dateUtil) {
    // Assigning the field directly requires dateUtil to be non-private in CommentsListFragment,
    // which shares this package; the same holds for every field set below.
    instance.dateUtil = dateUtil;
  }

  public static void injectViewModelFactory(CommentsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(CommentsListFragment instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectMarkwon(CommentsListFragment instance, Markwon markwon) {
    instance.markwon = markwon;
  }

  public static void injectFeatureToggleRepository(CommentsListFragment instance,
      FeatureToggleRepositoryCo featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }
}
