/*
 * Builds an AttachmentOptionsInteractor from two providers: shared storage utilities and a
 * DownloadFileUseCaseCo. The factory holds only the providers. Each get() resolves both, in
 * constructor order, and passes them to newInstance, which invokes the interactor constructor
 * directly.
 */
package com.vallelix.feature.filepreview;

import com.vallelix.usecase.DownloadFileUseCaseCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentOptionsInteractor_Factory implements Factory<AttachmentOptionsInteractor> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider;

  public AttachmentOptionsInteractor_Factory(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
  }

  @Override
  public AttachmentOptionsInteractor get() {
    // Both providers are read on every call, so each interactor receives whatever instances the
    // providers return at that moment.
    return newInstance(sharedStorageUtilsProvider.get(), downloadFileUseCaseProvider.get());
  }

  public static AttachmentOptionsInteractor_Factory create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider) {
    return new AttachmentOptionsInteractor_Factory(sharedStorageUtilsProvider, downloadFileUseCaseProvider);
  }

  /**
   * Static entry point for callers that already hold both dependencies and need no providers.
   */
  public static AttachmentOptionsInteractor newInstance(SharedStorageUtils sharedStorageUtils,
      DownloadFileUseCaseCo downloadFileUseCase) {
    return new AttachmentOptionsInteractor(sharedStorageUtils, downloadFileUseCase);
  }
}
