/*
 * Constructs TaskSortAndFilterInteractor objects from a sort-and-filter repository, a use case
 * that observes sort and filter settings, and a feature toggle repository. The constructor and
 * create only keep the three providers. get() reads each of them in that order and forwards the
 * values to newInstance, which calls the interactor's constructor.
 */
package com.vallelix.feature.tasks.sorting;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;
import com.vallelix.usecase.tasks.ObserveTaskSortAndFilterUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSortAndFilterInteractor_Factory implements Factory<TaskSortAndFilterInteractor> {
    private final Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider;

    private final Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider;

    private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

    public TaskSortAndFilterInteractor_Factory(Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
            Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
            Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
        this.taskSortAndFilterRepositoryProvider = taskSortAndFilterRepositoryProvider;
        this.observeTaskSortAndFilterUseCaseProvider = observeTaskSortAndFilterUseCaseProvider;
        this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    }

    /**
     * Returns a distinct interactor on each call. The providers are queried every time, so a
     * provider that throws makes get() fail before any interactor exists.
     */
    @Override
    public TaskSortAndFilterInteractor get() {
        return newInstance(taskSortAndFilterRepositoryProvider.get(), observeTaskSortAndFilterUseCaseProvider.get(),
                featureToggleRepositoryCoProvider.get());
    }

    public static TaskSortAndFilterInteractor_Factory create(
            Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
            Provider<ObserveTaskSortAndFilterUseCase> observeTaskSortAndFilterUseCaseProvider,
            Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
        return new TaskSortAndFilterInteractor_Factory(taskSortAndFilterRepositoryProvider,
                observeTaskSortAndFilterUseCaseProvider, featureToggleRepositoryCoProvider);
    }

    /**
     * Lets callers holding the three dependencies build the interactor directly. The parameter
     * order must stay aligned with the interactor constructor, repository first and feature toggle
     * repository last.
     */
    public static TaskSortAndFilterInteractor newInstance(TaskSortAndFilterRepository taskSortAndFilterRepository,
            ObserveTaskSortAndFilterUseCase observeTaskSortAndFilterUseCase,
            FeatureToggleRepositoryCo featureToggleRepositoryCo) {
        return new TaskSortAndFilterInteractor(taskSortAndFilterRepository, observeTaskSortAndFilterUseCase,
                featureToggleRepositoryCo);
    }
}
