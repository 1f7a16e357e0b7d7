/*
 * Creates a TaskAssigneesListViewModel around an interactor taken from a provider. get() resolves
 * the provider and delegates to newInstance, which always constructs a new view model, so each
 * get() call also requests a value from interactorProvider.
 */
package com.vallelix.feature.tasks.assignees;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskAssigneesListViewModel_Factory implements Factory<TaskAssigneesListViewModel> {
    private final Provider<TaskAssigneesListInteractor> interactorProvider;

    public TaskAssigneesListViewModel_Factory(Provider<TaskAssigneesListInteractor> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    @Override
    public TaskAssigneesListViewModel get() {
        return newInstance(interactorProvider.get());
    }

    public static TaskAssigneesListViewModel_Factory create(
            Provider<TaskAssigneesListInteractor> interactorProvider) {
        return new TaskAssigneesListViewModel_Factory(interactorProvider);
    }

    /**
     * Usable without a provider when an interactor is already at hand.
     */
    public static TaskAssigneesListViewModel newInstance(TaskAssigneesListInteractor interactor) {
        return new TaskAssigneesListViewModel(interactor);
    }
}
