/*
 * Fills the dependency fields of an already created PollDetailActivity from five providers. A
 * caller builds the injector once, through create or the constructor, and then calls injectMembers
 * on each activity. That call pulls one value from every provider and hands it to the matching
 * static setter. The static setters can also be called on their own to set a single field, for
 * example in a test, without any provider.
 */
package com.vallelix.feature.poll;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class PollDetailActivity_MembersInjector implements MembersInjector<PollDetailActivity> {
  /**
   * The five providers are kept unread. Nothing is fetched until injectMembers runs, so a provider
   * that fails, or a null provider, only shows up then.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  public PollDetailActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<PollDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsProvider, Provider<Markwon> markwonProvider) {
    return new PollDetailActivity_MembersInjector(viewModelFactoryProvider, stringProvider, dateUtilProvider, analyticsProvider, markwonProvider);
  }

  @Override
  public void injectMembers(PollDetailActivity instance) {
    // Each call asks every provider again, so whether two activities share an object depends on
    // how each provider was built. The fields are assigned in the order listed, with the view
    // model factory first.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  /**
   * Writes straight to the activity's field, so that field must be visible from this package. A
   * null argument is stored as it is, with no check.
   */
  public static void injectViewModelFactory(PollDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectStringProvider(PollDetailActivity instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(PollDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalytics(PollDetailActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  public static void injectMarkwon(PollDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
