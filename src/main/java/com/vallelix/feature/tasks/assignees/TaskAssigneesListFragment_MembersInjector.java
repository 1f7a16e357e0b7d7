/*
 * Assigns viewModelsFactory and then sharedStorageUtils on an existing TaskAssigneesListFragment,
 * taking each value from a provider held since construction. create is a static route to the same
 * constructor. Each of the two static setters writes a single field, so other code can set one
 * dependency without any provider.
 */
package com.vallelix.feature.tasks.assignees;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskAssigneesListFragment_MembersInjector implements MembersInjector<TaskAssigneesListFragment> {

    private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

    private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

    public TaskAssigneesListFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelsFactoryProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
        this.viewModelsFactoryProvider = viewModelsFactoryProvider;
        this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    }

    public static MembersInjector<TaskAssigneesListFragment> create(Provider<ViewModelProvider.Factory> viewModelsFactoryProvider, Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
        return new TaskAssigneesListFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider);
    }

    @Override
    public void injectMembers(TaskAssigneesListFragment instance) {
        // The factory is fetched and stored before storage utilities are requested, so a failure
        // in the second provider leaves viewModelsFactory already set on the fragment.
        injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
        injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    }

    public static void injectViewModelsFactory(TaskAssigneesListFragment instance,
            ViewModelProvider.Factory viewModelsFactory) {
        instance.viewModelsFactory = viewModelsFactory;
    }

    public static void injectSharedStorageUtils(TaskAssigneesListFragment instance,
            SharedStorageUtils sharedStorageUtils) {
        instance.sharedStorageUtils = sharedStorageUtils;
    }
}
