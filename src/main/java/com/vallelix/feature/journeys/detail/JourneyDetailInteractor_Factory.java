/*
 * Supplies JourneyDetailInteractor instances to Dagger, each built from a JourneysRepository that
 * the held provider resolves at the moment get() runs.
 */
package com.vallelix.feature.journeys.detail;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyDetailInteractor_Factory implements Factory<JourneyDetailInteractor> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public JourneyDetailInteractor_Factory(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public JourneyDetailInteractor get() {
    return newInstance(journeysRepositoryProvider.get());
  }

  public static JourneyDetailInteractor_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new JourneyDetailInteractor_Factory(journeysRepositoryProvider);
  }

  /**
   * Static path for when the repository is already resolved; it does no lookup and just calls the
   * constructor.
   */
  public static JourneyDetailInteractor newInstance(JourneysRepository journeysRepository) {
    return new JourneyDetailInteractor(journeysRepository);
  }
}
