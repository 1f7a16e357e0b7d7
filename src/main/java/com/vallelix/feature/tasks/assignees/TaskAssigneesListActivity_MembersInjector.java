/*
 * Fills the sharedStorageUtils and viewModelsFactory fields of an already-created
 * TaskAssigneesListActivity from two providers. The constructor and create only store the
 * providers. injectMembers pulls one value from each provider and hands it to a static setter. The
 * static setters can also be called on their own with values supplied directly.
 */
package com.vallelix.feature.tasks.assignees;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskAssigneesListActivity_MembersInjector implements MembersInjector<TaskAssigneesListActivity> {

    private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

    private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

    public TaskAssigneesListActivity_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
        this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
        this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    }

    public static MembersInjector<TaskAssigneesListActivity> create(Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
        return new TaskAssigneesListActivity_MembersInjector(sharedStorageUtilsProvider, viewModelsFactoryProvider);
    }

    @Override
    public void injectMembers(TaskAssigneesListActivity instance) {
        // Each call asks the provider again. If the first get() throws, no field is set; if the
        // second throws, sharedStorageUtils is already assigned on the activity.
        injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
        injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    }

    public static void injectSharedStorageUtils(TaskAssigneesListActivity instance, SharedStorageUtils sharedStorageUtils) {
        instance.sharedStorageUtils = sharedStorageUtils;
    }

    public static void injectViewModelsFactory(TaskAssigneesListActivity instance,
            ViewModelProvider.Factory viewModelsFactory) {
        instance.viewModelsFactory = viewModelsFactory;
    }
}
