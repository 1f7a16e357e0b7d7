/*
 * Creates UpdateTaskStatusUseCase instances from four providers: TaskService, TaskRepository,
 * IDBHandler and TasksTabCountRepository. The constructor and create only store them. get()
 * resolves each provider once in that order and passes the results to newInstance, which calls the
 * use case constructor, so every get() yields a new instance.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.TaskService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.storage.repository.task.TasksTabCountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateTaskStatusUseCase_Factory implements Factory<UpdateTaskStatusUseCase> {
  private final Provider<TaskService> taskServiceProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * Provider of the TasksTabCountRepository, the fourth and last constructor argument of the use
   * case.
   */
  private final Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider;

  public UpdateTaskStatusUseCase_Factory(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    this.taskServiceProvider = taskServiceProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.tasksTabCountRepositoryProvider = tasksTabCountRepositoryProvider;
  }

  @Override
  public UpdateTaskStatusUseCase get() {
    return newInstance(taskServiceProvider.get(), taskRepositoryProvider.get(), dbHandlerProvider.get(), tasksTabCountRepositoryProvider.get());
  }

  public static UpdateTaskStatusUseCase_Factory create(Provider<TaskService> taskServiceProvider,
      Provider<TaskRepository> taskRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<TasksTabCountRepository> tasksTabCountRepositoryProvider) {
    return new UpdateTaskStatusUseCase_Factory(taskServiceProvider, taskRepositoryProvider, dbHandlerProvider, tasksTabCountRepositoryProvider);
  }

  /**
   * Can be used on its own with dependencies that are already built; get() follows the same
   * parameter order.
   */
  public static UpdateTaskStatusUseCase newInstance(TaskService taskService,
      TaskRepository taskRepository, IDBHandler dbHandler,
      TasksTabCountRepository tasksTabCountRepository) {
    return new UpdateTaskStatusUseCase(taskService, taskRepository, dbHandler, tasksTabCountRepository);
  }
}
