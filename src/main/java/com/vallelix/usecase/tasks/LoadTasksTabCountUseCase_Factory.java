/*
 * Supplies LoadTasksTabCountUseCase to Dagger by pairing a shared-preference repository provider
 * with a provider of FetchAndStoreTasksUseCase, which is itself another use case. Both
 * dependencies are resolved only in get.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.usecase.FetchAndStoreTasksUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadTasksTabCountUseCase_Factory implements Factory<LoadTasksTabCountUseCase> {
  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider;

  public LoadTasksTabCountUseCase_Factory(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider) {
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.fetchAndStoreTasksUseCaseProvider = fetchAndStoreTasksUseCaseProvider;
  }

  @Override
  public LoadTasksTabCountUseCase get() {
    // Each call pulls both dependencies again from their providers and returns a new tab-count use
    // case.
    return newInstance(sharedPreferenceRepositoryProvider.get(), fetchAndStoreTasksUseCaseProvider.get());
  }

  public static LoadTasksTabCountUseCase_Factory create(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<FetchAndStoreTasksUseCase> fetchAndStoreTasksUseCaseProvider) {
    return new LoadTasksTabCountUseCase_Factory(sharedPreferenceRepositoryProvider, fetchAndStoreTasksUseCaseProvider);
  }

  public static LoadTasksTabCountUseCase newInstance(
      SharedPreferenceRepository sharedPreferenceRepository,
      FetchAndStoreTasksUseCase fetchAndStoreTasksUseCase) {
    // Arguments follow the constructor order: the preferences repository first, then the
    // fetch-and-store use case.
    return new LoadTasksTabCountUseCase(sharedPreferenceRepository, fetchAndStoreTasksUseCase);
  }
}
