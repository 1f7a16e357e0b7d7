/*
 * Builds JourneyPagerInteractor objects for Dagger: get resolves a JourneysRepository from the
 * stored provider and passes it to newInstance, which calls the interactor constructor.
 */
package com.vallelix.feature.journeys.page;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyPagerInteractor_Factory implements Factory<JourneyPagerInteractor> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public JourneyPagerInteractor_Factory(Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public JourneyPagerInteractor get() {
    // Every get call builds a new interactor, because newInstance always uses new. Whether the
    // repository inside is shared depends on how its provider is bound.
    return newInstance(journeysRepositoryProvider.get());
  }

  public static JourneyPagerInteractor_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new JourneyPagerInteractor_Factory(journeysRepositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this method directly and skip the provider.
   */
  public static JourneyPagerInteractor newInstance(JourneysRepository journeysRepository) {
    return new JourneyPagerInteractor(journeysRepository);
  }
}
