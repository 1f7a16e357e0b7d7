/*
 * Creates JourneyListInteractor objects for Dagger by resolving a FetchAndStoreJourneysUseCase and
 * a JourneysRepository from their providers on each get() call. create stores the two providers
 * once, and get() may then run many times. Each call yields a new interactor, but the dependencies
 * inside may be shared if their providers are scoped.
 */
package com.vallelix.feature.journeys.list;

import com.vallelix.storage.repository.journeys.JourneysRepository;
import com.vallelix.usecase.journeys.FetchAndStoreJourneysUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyListInteractor_Factory implements Factory<JourneyListInteractor> {
  private final Provider<FetchAndStoreJourneysUseCase> fetchAndStoreJourneysUseCaseProvider;

  private final Provider<JourneysRepository> journeysRepositoryProvider;

  public JourneyListInteractor_Factory(
      Provider<FetchAndStoreJourneysUseCase> fetchAndStoreJourneysUseCaseProvider,
      Provider<JourneysRepository> journeysRepositoryProvider) {
    this.fetchAndStoreJourneysUseCaseProvider = fetchAndStoreJourneysUseCaseProvider;
    this.journeysRepositoryProvider = journeysRepositoryProvider;
  }

  @Override
  public JourneyListInteractor get() {
    // Arguments are evaluated left to right, so the use case is resolved before the repository.
    return newInstance(fetchAndStoreJourneysUseCaseProvider.get(), journeysRepositoryProvider.get());
  }

  public static JourneyListInteractor_Factory create(
      Provider<FetchAndStoreJourneysUseCase> fetchAndStoreJourneysUseCaseProvider,
      Provider<JourneysRepository> journeysRepositoryProvider) {
    return new JourneyListInteractor_Factory(fetchAndStoreJourneysUseCaseProvider, journeysRepositoryProvider);
  }

  /**
   * Parameter order mirrors the constructor: use case first, repository second.
   */
  public static JourneyListInteractor newInstance(
      FetchAndStoreJourneysUseCase fetchAndStoreJourneysUseCase, JourneysRepository journeysRepository) {
    return new JourneyListInteractor(fetchAndStoreJourneysUseCase, journeysRepository);
  }
}
