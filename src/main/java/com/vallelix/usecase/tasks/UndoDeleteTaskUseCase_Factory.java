/*
 * Supplies UndoDeleteTaskUseCase to Dagger from four providers: a task web service, a task
 * repository, a use case for locally associated tasks and a tab-count repository. The providers
 * are captured at construction and resolved together in get. They are then handed to newInstance,
 * which calls the use case constructor with the same argument order.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;
import com.vallelix.usecase.GetLocalAssociatedTasksUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UndoDeleteTaskUseCase_Factory implements Factory<UndoDeleteTaskUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider;

  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  public UndoDeleteTaskUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.getLocalAssociatedTasksUseCaseProvider = getLocalAssociatedTasksUseCaseProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public UndoDeleteTaskUseCase get() {
    // All four providers are queried on each call, in field order, and a new use case is returned
    // every time.
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), getLocalAssociatedTasksUseCaseProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  public static UndoDeleteTaskUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<GetLocalAssociatedTasksUseCase> getLocalAssociatedTasksUseCaseProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    // Wraps the providers without resolving any of them.
    return new UndoDeleteTaskUseCase_Factory(taskServiceProvider, taskRepositoryProvider, getLocalAssociatedTasksUseCaseProvider, tasksTabCountRepositoryProvider);
  }

  public static UndoDeleteTaskUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository,
      GetLocalAssociatedTasksUseCase getLocalAssociatedTasksUseCase,
      TasksTabCountRepository tasksTabCountRepository) {
    // Direct construction for callers that already hold all four dependencies. The order must stay
    // in step with the UndoDeleteTaskUseCase constructor.
    return new UndoDeleteTaskUseCase(taskService, taskRepository, getLocalAssociatedTasksUseCase, tasksTabCountRepository);
  }
}
