/*
 * Dagger factory for ComposeTaskUseCase, which needs eight dependencies, including another use
 * case, SaveTaskUseCase, and CloneAttachmentUseCase. The constructor and create only keep the
 * providers, so nothing is resolved until get is called. Each get call asks every provider for a
 * value once and hands the results to newInstance in constructor order. newInstance is the single
 * place where the use case constructor is called, so the parameter order here must match the use
 * case constructor. Whether get returns shared or fresh dependencies is decided by the providers,
 * not by this class.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.task.ComposeTaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.uploader.CloneAttachmentUseCase;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeTaskUseCase_Factory implements Factory<ComposeTaskUseCase> {
  /**
   * Providers are stored instead of values, so building the factory does not trigger any
   * construction of the dependencies.
   */
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<SaveTaskUseCase> saveTaskUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  private final Provider<ComposeTaskRepository> composeTaskRepositoryProvider;

  private final Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Stores all eight providers unchanged, with no null checks and no calls to them.
   */
  public ComposeTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.saveTaskUseCaseProvider = saveTaskUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
    this.composeTaskRepositoryProvider = composeTaskRepositoryProvider;
    this.cloneAttachmentUseCaseProvider = cloneAttachmentUseCaseProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public ComposeTaskUseCase get() {
    // The providers are called left to right, so a dependency that builds other use cases, such as
    // SaveTaskUseCase, is resolved before the repositories that follow it.
    return newInstance(taskServiceProvider.get(), dbHandlerProvider.get(), sharedStorageUtilsProvider.get(), saveTaskUseCaseProvider.get(), tasksTabCountRepositoryProvider.get(), composeTaskRepositoryProvider.get(), cloneAttachmentUseCaseProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same eight providers in the same order.
   */
  public static ComposeTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SaveTaskUseCase> saveTaskUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider,
      Provider<ComposeTaskRepository> composeTaskRepositoryProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ComposeTaskUseCase_Factory(taskServiceProvider, dbHandlerProvider, sharedStorageUtilsProvider, saveTaskUseCaseProvider, tasksTabCountRepositoryProvider, composeTaskRepositoryProvider, cloneAttachmentUseCaseProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * The only place that calls the ComposeTaskUseCase constructor; get and any direct callers both
   * pass through here, so a change in the constructor's signature only needs to be mirrored here
   * and in the argument list of get.
   */
  public static ComposeTaskUseCase newInstance(TaskService taskService, IDBHandler dbHandler,
      SharedStorageUtils sharedStorageUtils, SaveTaskUseCase saveTaskUseCase,
      TasksTabCountRepository tasksTabCountRepository, ComposeTaskRepository composeTaskRepository,
      CloneAttachmentUseCase cloneAttachmentUseCase,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new ComposeTaskUseCase(taskService, dbHandler, sharedStorageUtils, saveTaskUseCase, tasksTabCountRepository, composeTaskRepository, cloneAttachmentUseCase, featureToggleRepositoryCo);
  }
}
