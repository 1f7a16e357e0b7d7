/*
 * Supplies ExtractGroupAssigneesFromTaskUseCase to Dagger, built from a group-selection assignees
 * repository, a task repository and shared storage utilities. Each dependency arrives as a
 * provider and stays unresolved until get fetches all three and forwards them to newInstance.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.task.GroupSelectionTaskAssigneesRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExtractGroupAssigneesFromTaskUseCase_Factory implements Factory<ExtractGroupAssigneesFromTaskUseCase> {
  private final Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public ExtractGroupAssigneesFromTaskUseCase_Factory(
      Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.groupSelectionTaskAssigneesRepositoryProvider = groupSelectionTaskAssigneesRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public ExtractGroupAssigneesFromTaskUseCase get() {
    // Each invocation resolves the three providers in field order and returns a new use case
    // instance.
    return newInstance(groupSelectionTaskAssigneesRepositoryProvider.get(), taskRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  /**
   * Builds a factory around the providers without resolving any of them.
   */
  public static ExtractGroupAssigneesFromTaskUseCase_Factory create(
      Provider<GroupSelectionTaskAssigneesRepository> groupSelectionTaskAssigneesRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ExtractGroupAssigneesFromTaskUseCase_Factory(groupSelectionTaskAssigneesRepositoryProvider, taskRepositoryProvider, sharedStorageUtilsProvider);
  }

  /**
   * Bypasses the providers for callers that hold concrete dependencies. The parameter order
   * matches the use case constructor.
   */
  public static ExtractGroupAssigneesFromTaskUseCase newInstance(
      GroupSelectionTaskAssigneesRepository groupSelectionTaskAssigneesRepository,
      TaskRepository taskRepository, SharedStorageUtils sharedStorageUtils) {
    return new ExtractGroupAssigneesFromTaskUseCase(groupSelectionTaskAssigneesRepository, taskRepository, sharedStorageUtils);
  }
}
