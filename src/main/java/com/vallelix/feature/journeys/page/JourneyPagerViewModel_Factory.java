/*
 * Creates JourneyPagerViewModel objects for Dagger: get resolves a JourneyPagerInteractor from its
 * provider and passes it to the view model constructor through newInstance.
 */
package com.vallelix.feature.journeys.page;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyPagerViewModel_Factory implements Factory<JourneyPagerViewModel> {
  private final Provider<JourneyPagerInteractor> interactorProvider;

  public JourneyPagerViewModel_Factory(Provider<JourneyPagerInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public JourneyPagerViewModel get() {
    // Each call yields a distinct view model, since newInstance always constructs one.
    return newInstance(interactorProvider.get());
  }

  public static JourneyPagerViewModel_Factory create(
      Provider<JourneyPagerInteractor> interactorProvider) {
    return new JourneyPagerViewModel_Factory(interactorProvider);
  }

  /**
   * Takes a ready interactor, so it can be used without any provider.
   */
  public static JourneyPagerViewModel newInstance(JourneyPagerInteractor interactor) {
    return new JourneyPagerViewModel(interactor);
  }
}
