/*
 * Creates SaveTaskUseCase objects from providers of TaskRepository, IDBHandler and a
 * CoroutineDispatcher. get() resolves them in that order each time it runs and hands them to
 * newInstance; the constructor and create only store the providers.
 */
package com.vallelix.usecase;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.task.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SaveTaskUseCase_Factory implements Factory<SaveTaskUseCase> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * Provider of the kotlinx CoroutineDispatcher that becomes the use case's third constructor
   * argument. Which dispatcher it yields is decided by whatever binding supplies it.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SaveTaskUseCase_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SaveTaskUseCase get() {
    return newInstance(taskRepositoryProvider.get(), dbHandlerProvider.get(), ioDispatcherProvider.get());
  }

  public static SaveTaskUseCase_Factory create(Provider<TaskRepository> taskRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SaveTaskUseCase_Factory(taskRepositoryProvider, dbHandlerProvider, ioDispatcherProvider);
  }

  /**
   * The argument order must match SaveTaskUseCase's constructor, to which this forwards the values
   * unchanged.
   */
  public static SaveTaskUseCase newInstance(TaskRepository taskRepository, IDBHandler dbHandler,
      CoroutineDispatcher ioDispatcher) {
    return new SaveTaskUseCase(taskRepository, dbHandler, ioDispatcher);
  }
}
