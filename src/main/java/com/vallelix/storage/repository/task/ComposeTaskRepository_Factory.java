/*
 * Builds ComposeTaskRepository objects for Dagger from three stored providers. Nothing is fetched
 * when the factory is made with create() or the constructor. Each get() asks the providers for a
 * dispatcher, an upload repository and a database handler, in that order, and passes them to
 * newInstance, which calls the repository constructor. Because every provider is read again on
 * each get(), the providers passed in decide whether repositories share these dependencies.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.IDBHandler;
import com.vallelix.usecase.uploader.UploadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComposeTaskRepository_Factory implements Factory<ComposeTaskRepository> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public ComposeTaskRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public ComposeTaskRepository get() {
    return newInstance(dispatcherProvider.get(), uploadRepositoryProvider.get(), dbHandlerProvider.get());
  }

  public static ComposeTaskRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    return new ComposeTaskRepository_Factory(dispatcherProvider, uploadRepositoryProvider, dbHandlerProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all three dependencies.
   */
  public static ComposeTaskRepository newInstance(CoroutineDispatcher dispatcher,
      UploadRepository uploadRepository, IDBHandler dbHandler) {
    return new ComposeTaskRepository(dispatcher, uploadRepository, dbHandler);
  }
}
