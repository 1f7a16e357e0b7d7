/*
 * Fills the analytics field of a JourneyCompletionDialogFragment after the fragment already
 * exists: injectMembers asks the stored provider for an AnalyticsWrapper and hands it to
 * injectAnalytics, which writes the field.
 */
package com.vallelix.feature.journeys.page;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyCompletionDialogFragment_MembersInjector implements MembersInjector<JourneyCompletionDialogFragment> {
  private final Provider<AnalyticsWrapper> analyticsProvider;

  public JourneyCompletionDialogFragment_MembersInjector(
      Provider<AnalyticsWrapper> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<JourneyCompletionDialogFragment> create(
      Provider<AnalyticsWrapper> analyticsProvider) {
    return new JourneyCompletionDialogFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(JourneyCompletionDialogFragment instance) {
    // The provider is asked only now, at injection time, so the wrapper the fragment gets is
    // whatever that binding yields on this call.
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(JourneyCompletionDialogFragment instance,
      AnalyticsWrapper analytics) {
    // The field is written directly rather than through a setter, so it must stay visible to this
    // package; a null argument is stored without any check.
    instance.analytics = analytics;
  }
}
