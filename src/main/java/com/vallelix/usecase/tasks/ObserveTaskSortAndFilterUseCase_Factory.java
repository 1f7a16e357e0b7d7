/*
 * Supplies ObserveTaskSortAndFilterUseCase to Dagger from a task sort-and-filter repository and a
 * feature-toggle repository, both held as providers. get resolves them on each call and forwards
 * them to newInstance. create gives static callers a way to build the factory from providers.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObserveTaskSortAndFilterUseCase_Factory implements Factory<ObserveTaskSortAndFilterUseCase> {
  private final Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public ObserveTaskSortAndFilterUseCase_Factory(
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.taskSortAndFilterRepositoryProvider = taskSortAndFilterRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public ObserveTaskSortAndFilterUseCase get() {
    // The factory caches nothing, so every call yields a separate use case. The dependencies are
    // still shared if their providers return the same object.
    return newInstance(taskSortAndFilterRepositoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  public static ObserveTaskSortAndFilterUseCase_Factory create(
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ObserveTaskSortAndFilterUseCase_Factory(taskSortAndFilterRepositoryProvider, featureToggleRepositoryCoProvider);
  }

  public static ObserveTaskSortAndFilterUseCase newInstance(
      TaskSortAndFilterRepository taskSortAndFilterRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    // The sort-and-filter repository comes first and the feature-toggle repository second,
    // mirroring the constructor.
    return new ObserveTaskSortAndFilterUseCase(taskSortAndFilterRepository, featureToggleRepositoryCo);
  }
}
