/*
 * Sets five fields on an existing TaskSortFilterOptionsFragment: a view model factory, shared
 * storage utilities, an analytics wrapper, a feature toggle repository and a coroutine dispatcher.
 * The constructor and create store one provider per field. injectMembers later resolves each
 * provider and passes the value to a matching static setter, one field at a time in a fixed order.
 * Each setter writes directly to a non-private field of the fragment, so those fields must stay
 * reachable from this package.
 */
package com.vallelix.feature.tasks.sorting;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskSortFilterOptionsFragment_MembersInjector implements MembersInjector<TaskSortFilterOptionsFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

    private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

    private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

    private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    public TaskSortFilterOptionsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
            Provider<SharedStorageUtils> sharedStorageUtilsProvider,
            Provider<AnalyticsWrapper> analyticsWrapperProvider,
            Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider) {
        this.viewModelsFactoryProvider = viewModelsFactoryProvider;
        this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
        this.analyticsWrapperProvider = analyticsWrapperProvider;
        this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
    }

    /**
     * Equivalent to the constructor. The five providers must be passed in the order the fields are
     * later injected.
     */
    public static MembersInjector<TaskSortFilterOptionsFragment> create(
            Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
            Provider<SharedStorageUtils> sharedStorageUtilsProvider,
            Provider<AnalyticsWrapper> analyticsWrapperProvider,
            Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
            Provider<CoroutineDispatcher> mainDispatcherProvider) {
        return new TaskSortFilterOptionsFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider,
                analyticsWrapperProvider, featureToggleRepositoryCoProvider, mainDispatcherProvider);
    }

    @Override
    public void injectMembers(TaskSortFilterOptionsFragment instance) {
        // Providers are read in the same order as the fields are assigned. If any get() throws,
        // the fields before it are already set and the rest are left unassigned.
        injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
        injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
        injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
        injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
        injectMainDispatcher(instance, mainDispatcherProvider.get());
    }

    public static void injectViewModelsFactory(TaskSortFilterOptionsFragment instance,
            ViewModelProvider.Factory viewModelsFactory) {
        instance.viewModelsFactory = viewModelsFactory;
    }

    public static void injectSharedStorageUtils(TaskSortFilterOptionsFragment instance,
            SharedStorageUtils sharedStorageUtils) {
        instance.sharedStorageUtils = sharedStorageUtils;
    }

    public static void injectAnalyticsWrapper(TaskSortFilterOptionsFragment instance,
            AnalyticsWrapper analyticsWrapper) {
        instance.analyticsWrapper = analyticsWrapper;
    }

    public static void injectFeatureToggleRepositoryCo(TaskSortFilterOptionsFragment instance,
            FeatureToggleRepositoryCo featureToggleRepositoryCo) {
        instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
    }

    /**
     * Receives the dispatcher that injectMembers obtains from mainDispatcherProvider. Calling it
     * directly with another CoroutineDispatcher replaces the fragment's dispatcher without any
     * check.
     */
    @MainDispatcher
    public static void injectMainDispatcher(TaskSortFilterOptionsFragment instance,
        CoroutineDispatcher mainDispatcher) {
        instance.mainDispatcher = mainDispatcher;
    }
}
