/*
 * Gives a JourneyStepPageFragment its ViewModelProvider.Factory through member injection. The
 * provider captured at construction is asked once per injectMembers call. The result is written
 * into the fragment's viewModelsFactory field.
 */
package com.vallelix.feature.journeys.page;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyStepPageFragment_MembersInjector implements MembersInjector<JourneyStepPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public JourneyStepPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<JourneyStepPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new JourneyStepPageFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(JourneyStepPageFragment instance) {
    // The factory is fetched at injection time rather than at construction, so each fragment
    // injected gets whatever the binding yields at that moment.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(JourneyStepPageFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // This is a direct field write with no null check, so the field must stay visible to this
    // package.
    instance.viewModelsFactory = viewModelsFactory;
  }
}
