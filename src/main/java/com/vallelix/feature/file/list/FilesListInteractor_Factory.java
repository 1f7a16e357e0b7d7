/*
 * Builds a FilesListInteractor for Dagger from three providers: the get-files use case, the files
 * repository and a coroutine dispatcher. The factory only stores the providers. Each get() call
 * draws one value from every provider, in constructor order, and passes them to newInstance, so
 * whether instances are shared depends on how each provider is scoped.
 */
package com.vallelix.feature.file.list;

import com.vallelix.storage.repository.FilesRepository;
import com.vallelix.usecase.GetFilesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FilesListInteractor_Factory implements Factory<FilesListInteractor> {
  private final Provider<GetFilesUseCase> getFilesUseCaseProvider;

  private final Provider<FilesRepository> filesRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public FilesListInteractor_Factory(Provider<GetFilesUseCase> getFilesUseCaseProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.getFilesUseCaseProvider = getFilesUseCaseProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public FilesListInteractor get() {
    // Providers are read here on each call rather than in the constructor, so creating the factory
    // resolves nothing until an interactor is actually requested.
    return newInstance(getFilesUseCaseProvider.get(), filesRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static FilesListInteractor_Factory create(Provider<GetFilesUseCase> getFilesUseCaseProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new FilesListInteractor_Factory(getFilesUseCaseProvider, filesRepositoryProvider, dispatcherProvider);
  }

  /**
   * Usable on its own when the caller already holds the three dependencies and needs no providers.
   */
  public static FilesListInteractor newInstance(GetFilesUseCase getFilesUseCase,
      FilesRepository filesRepository, CoroutineDispatcher dispatcher) {
    return new FilesListInteractor(getFilesUseCase, filesRepository, dispatcher);
  }
}
