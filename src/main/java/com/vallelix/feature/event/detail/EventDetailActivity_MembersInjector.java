/*
 * Supplies an EventDetailActivity with four fields after it is created: a
 * ViewModelProvider.Factory, a StringProvider, an AnalyticsWrapper and a Markwon instance. Four
 * Providers are stored at construction. injectMembers reads one value from each and hands it to a
 * static setter for that field, which assigns the field directly.
 */
package com.vallelix.feature.event.detail;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import io.noties.markwon.Markwon;

import javax.inject.Provider;

public final class EventDetailActivity_MembersInjector implements MembersInjector<EventDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Despite its name, this field is a Provider of StringProvider, not a StringProvider itself, so
   * get() must be called to obtain the value.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<AnalyticsWrapper> analyticsProvider;

  private final Provider<Markwon> markwonProvider;

  public EventDetailActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<Markwon> markwonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.stringProvider = stringProvider;
    this.analyticsProvider = analyticsProvider;
    this.markwonProvider = markwonProvider;
  }

  public static MembersInjector<EventDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<StringProvider> stringProvider, Provider<AnalyticsWrapper> analyticsProvider,
      Provider<Markwon> markwonProvider) {
    return new EventDetailActivity_MembersInjector(viewModelFactoryProvider, stringProvider, analyticsProvider, markwonProvider);
  }

  @Override
  public void injectMembers(EventDetailActivity instance) {
    // The four fields are written one after another in this order. Each setter touches only its
    // own field, and all four are set before injectMembers returns.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectMarkwon(instance, markwonProvider.get());
  }

  public static void injectViewModelFactory(EventDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectStringProvider(EventDetailActivity instance,
      StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectAnalytics(EventDetailActivity instance, AnalyticsWrapper analytics) {
    instance.analytics = analytics;
  }

  /**
   * Markwon is the Markdown rendering library's entry object. The activity receives exactly the
   * instance the Provider returns, with no setup done here.
   */
  public static void injectMarkwon(EventDetailActivity instance, Markwon markwon) {
    instance.markwon = markwon;
  }
}
