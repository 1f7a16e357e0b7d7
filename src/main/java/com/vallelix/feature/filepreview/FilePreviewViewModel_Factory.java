/*
 * Builds a FilePreviewViewModel from one interactor provider. Each get() call resolves the
 * provider and passes the interactor to newInstance, which calls the view model constructor.
 */
package com.vallelix.feature.filepreview;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilePreviewViewModel_Factory implements Factory<FilePreviewViewModel> {
  private final Provider<FilePreviewInteractor> interactorProvider;

  public FilePreviewViewModel_Factory(Provider<FilePreviewInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FilePreviewViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Only stores the provider; no interactor is resolved until get() is called.
   */
  public static FilePreviewViewModel_Factory create(
      Provider<FilePreviewInteractor> interactorProvider) {
    return new FilePreviewViewModel_Factory(interactorProvider);
  }

  public static FilePreviewViewModel newInstance(FilePreviewInteractor interactor) {
    return new FilePreviewViewModel(interactor);
  }
}
