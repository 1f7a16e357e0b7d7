/*
 * Fills the four injectable fields of a TasksFragment by implementing Dagger's MembersInjector.
 * The providers handed to the constructor or to create are stored. Each injectMembers call draws
 * one value from every provider and passes it to a public static setter that assigns the fragment
 * field directly, so repeated calls overwrite the previous values.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.MainDispatcher;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TasksFragment_MembersInjector implements MembersInjector<TasksFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * A provider rather than an instance, so each injection gets whatever the use case binding
   * supplies at that moment.
   */
  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public TasksFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Stores the providers as given, without null checks or calls to get.
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  public static MembersInjector<TasksFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new TasksFragment_MembersInjector(viewModelsFactoryProvider, analyticsWrapperProvider, listenForTaskUpdatesUseCaseProvider, mainDispatcherProvider);
  }

  @Override
  public void injectMembers(TasksFragment instance) {
    // Set in declaration order; if a get throws, the fields already set stay set and the later
    // ones keep their old values.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectListenForTaskUpdatesUseCase(instance, listenForTaskUpdatesUseCaseProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  /**
   * Each static setter can also be called on its own to set a single field.
   */
  public static void injectViewModelsFactory(TasksFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectAnalyticsWrapper(TasksFragment instance, AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectListenForTaskUpdatesUseCase(TasksFragment instance,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase) {
    instance.listenForTaskUpdatesUseCase = listenForTaskUpdatesUseCase;
  }

  /**
   * The MainDispatcher qualifier marks this field as taking that qualified CoroutineDispatcher, as
   * in the task detail injector.
   */
  @MainDispatcher
  public static void injectMainDispatcher(TasksFragment instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
