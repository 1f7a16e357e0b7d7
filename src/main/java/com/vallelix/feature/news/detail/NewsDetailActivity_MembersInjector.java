/*
 * Fills five fields of a NewsDetailActivity from providers held by one injector object. The
 * constructor or create stores the providers, and injectMembers later takes one value from each
 * and hands it to a static setter that writes the matching field. The static inject methods can
 * also be called on their own with values already in hand, so a caller can set a single field
 * without building the injector. The activity's fields are written directly from this class, so
 * they cannot be private.
 */
package com.vallelix.feature.news.detail;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Markwon> markwonProvider;

  /**
   * Keeps the providers rather than the values, so no dependency is resolved until injectMembers
   * runs.
   */
  public NewsDetailActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.stringProvider = stringProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<NewsDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<DateUtil> dateUtilProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Markwon> markwonProvider) {
    return new NewsDetailActivity_MembersInjector(viewModelFactoryProvider, stringProvider, dateUtilProvider, analyticsWrapperProvider, markwonProvider);
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  public static void injectViewModelFactory(NewsDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectStringProvider(NewsDetailActivity instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectDateUtil(NewsDetailActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  public static void injectAnalyticsWrapper(NewsDetailActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectMarkwon(NewsDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
