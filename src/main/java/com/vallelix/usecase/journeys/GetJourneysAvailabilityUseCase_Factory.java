/*
 * Lets Dagger build GetJourneysAvailabilityUseCase instances: get pulls a JourneysRepository from
 * the held provider and hands it to newInstance, which calls the constructor.
 */
package com.vallelix.usecase.journeys;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetJourneysAvailabilityUseCase_Factory implements Factory<GetJourneysAvailabilityUseCase> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public GetJourneysAvailabilityUseCase_Factory(Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public GetJourneysAvailabilityUseCase get() {
    return newInstance(journeysRepositoryProvider.get());
  }

  /**
   * create only wraps the provider; no repository is resolved until get is called.
   */
  public static GetJourneysAvailabilityUseCase_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new GetJourneysAvailabilityUseCase_Factory(journeysRepositoryProvider);
  }

  /**
   * newInstance takes a ready repository, so code that already holds one can build the use case
   * without going through a provider.
   */
  public static GetJourneysAvailabilityUseCase newInstance(JourneysRepository journeysRepository) {
    return new GetJourneysAvailabilityUseCase(journeysRepository);
  }
}
