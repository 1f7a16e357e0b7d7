/*
 * Dagger factory that builds DeleteTaskUseCase from a task service, a task repository, a use case
 * that finds local associated tasks, and the tasks-tab count repository. The constructor and
 * create only keep the providers. get resolves them once per call and hands the values to
 * newInstance, which calls the use case constructor. Because one dependency is itself a use case,
 * resolving it can build that use case's own dependencies as well.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteTaskUseCase_Factory implements Factory<DeleteTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  /**
   * Keeps the four providers unchanged; construction of the dependencies waits until get.
   */
  public DeleteTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.getLocalAssociatedTasksUseCaseProvider = getLocalAssociatedTasksUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public DeleteTaskUseCase get() {
    // The provider calls run in parameter order, and every call to get produces a separate
    // DeleteTaskUseCase.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), getLocalAssociatedTasksUseCaseProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  /**
   * Static form of the constructor with the same four providers, in the same order.
   */
  public static DeleteTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    return new DeleteTaskUseCase_Factory(taskServiceProvider, taskRepositoryProvider, getLocalAssociatedTasksUseCaseProvider, tasksTabCountRepositoryProvider);
  }

  /**
   * Lets tests or other code supply concrete dependencies directly; it is also the path get uses.
   */
  public static DeleteTaskUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository,
      GetLocalAssociatedTasksUseCase getLocalAssociatedTasksUseCase,
      TasksTabCountRepository tasksTabCountRepository) {
    return new DeleteTaskUseCase(taskService, taskRepository, getLocalAssociatedTasksUseCase, tasksTabCountRepository);
  }
}
