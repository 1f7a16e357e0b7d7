/*
 * Gives Dagger a FetchAndStoreJourneysUseCase by taking a JourneysRepository from the stored
 * provider and passing it to the use case constructor.
 */
package com.vallelix.usecase.journeys;

import com.vallelix.storage.repository.journeys.JourneysRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndStoreJourneysUseCase_Factory implements Factory<FetchAndStoreJourneysUseCase> {
  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public FetchAndStoreJourneysUseCase_Factory(Provider<JourneysRepository> journeysRepositoryProvider) {
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public FetchAndStoreJourneysUseCase get() {
    // The provider is asked again on every call, so each get builds a fresh use case; whether the
    // repository is shared follows the provider's own scope.
    return newInstance(journeysRepositoryProvider.get());
  }

  public static FetchAndStoreJourneysUseCase_Factory create(
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new FetchAndStoreJourneysUseCase_Factory(journeysRepositoryProvider);
  }

  public static FetchAndStoreJourneysUseCase newInstance(JourneysRepository journeysRepository) {
    return new FetchAndStoreJourneysUseCase(journeysRepository);
  }
}
