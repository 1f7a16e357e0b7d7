/*
 * Builds a new TaskAssigneesListInteractor from a task-assignee loading use case, a task assignees
 * repository and shared storage utilities. The three providers are kept from construction and only
 * read in get(), which resolves each one and passes the results to newInstance. newInstance can
 * also be called directly with ready objects.
 */
package com.vallelix.feature.tasks.assignees;

import com.vallelix.storage.repository.task.TaskAssigneesRepository;
import com.vallelix.usecase.LoadTaskAssigneesUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskAssigneesListInteractor_Factory implements Factory<TaskAssigneesListInteractor> {
    private final Provider<LoadTaskAssigneesUseCase> loadTaskAssigneesUseCaseProvider;

    private final Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider;

    private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

    public TaskAssigneesListInteractor_Factory(
        Provider<LoadTaskAssigneesUseCase> loadTaskAssigneesUseCaseProvider,
        Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider,
        Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
        this.loadTaskAssigneesUseCaseProvider = loadTaskAssigneesUseCaseProvider;
        this.taskAssigneesRepositoryProvider = taskAssigneesRepositoryProvider;
        this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    }

    /**
     * Every call yields a fresh interactor because newInstance always uses new. Whether its three
     * dependencies are shared between interactors depends only on what each provider returns.
     */
    @Override
    public TaskAssigneesListInteractor get() {
        return newInstance(loadTaskAssigneesUseCaseProvider.get(), taskAssigneesRepositoryProvider.get(),
                sharedStorageUtilsProvider.get());
    }

    /**
     * Same as calling the constructor; nothing is resolved until get() runs.
     */
    public static TaskAssigneesListInteractor_Factory create(
            Provider<LoadTaskAssigneesUseCase> loadTaskAssigneesUseCaseProvider,
            Provider<TaskAssigneesRepository> taskAssigneesRepositoryProvider,
            Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
        return new TaskAssigneesListInteractor_Factory(loadTaskAssigneesUseCaseProvider,
                taskAssigneesRepositoryProvider, sharedStorageUtilsProvider);
    }

    public static TaskAssigneesListInteractor newInstance(LoadTaskAssigneesUseCase loadTaskAssigneesUseCase,
            TaskAssigneesRepository taskAssigneesRepository, SharedStorageUtils sharedStorageUtils) {
        // Argument order follows the interactor's constructor: use case, repository, then storage
        // utilities.
        return new TaskAssigneesListInteractor(
            loadTaskAssigneesUseCase,
            taskAssigneesRepository,
            sharedStorageUtils);
    }
}
