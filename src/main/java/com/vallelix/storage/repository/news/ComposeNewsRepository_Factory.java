/*
 * Dagger factory that builds a ComposeNewsRepository from four providers: a coroutine dispatcher,
 * an upload repository, the database handler and the coroutine network repository. create wraps
 * the providers once; get then resolves each of them and passes the results to newInstance, which
 * calls the constructor in that same argument order.
 */
package com.vallelix.storage.repository.news;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.uploader.UploadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComposeNewsRepository_Factory implements Factory<ComposeNewsRepository> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public ComposeNewsRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  @Override
  public ComposeNewsRepository get() {
    // Each call to get resolves every provider again and constructs a fresh ComposeNewsRepository;
    // the factory keeps no instance.
    return newInstance(dispatcherProvider.get(), uploadRepositoryProvider.get(), dbHandlerProvider.get(), networkRepositoryCoProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get is called.
   */
  public static ComposeNewsRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<UploadRepository> uploadRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new ComposeNewsRepository_Factory(dispatcherProvider, uploadRepositoryProvider, dbHandlerProvider, networkRepositoryCoProvider);
  }

  /**
   * Argument order here must match the ComposeNewsRepository constructor, since values are passed
   * by position.
   */
  public static ComposeNewsRepository newInstance(CoroutineDispatcher dispatcher,
      UploadRepository uploadRepository, IDBHandler dbHandler,
      NetworkRepositoryCo networkRepositoryCo) {
    return new ComposeNewsRepository(dispatcher, uploadRepository, dbHandler, networkRepositoryCo);
  }
}
