/*
 * Builds a FilePreviewInteractor from a DownloadFileUseCaseCo and a FileHelper. The factory stores
 * only the two providers. Every get() call resolves each provider once, in constructor order, and
 * passes the results to newInstance, which calls the interactor constructor directly.
 */
package com.vallelix.feature.filepreview;

import com.vallelix.usecase.DownloadFileUseCaseCo;
import com.vallelix.util.FileHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilePreviewInteractor_Factory implements Factory<FilePreviewInteractor> {
  private final Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider;

  private final Provider<FileHelper> fileHelperProvider;

  public FilePreviewInteractor_Factory(Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider,
      Provider<FileHelper> fileHelperProvider) {
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
    this.fileHelperProvider = fileHelperProvider;
  }

  @Override
  public FilePreviewInteractor get() {
    // Argument order must match newInstance and the constructor; since the two types differ, a
    // swap fails to compile.
    return newInstance(downloadFileUseCaseProvider.get(), fileHelperProvider.get());
  }

  public static FilePreviewInteractor_Factory create(
      Provider<DownloadFileUseCaseCo> downloadFileUseCaseProvider,
      Provider<FileHelper> fileHelperProvider) {
    return new FilePreviewInteractor_Factory(downloadFileUseCaseProvider, fileHelperProvider);
  }

  /**
   * Static so that callers holding both dependencies can build an interactor without providers.
   */
  public static FilePreviewInteractor newInstance(DownloadFileUseCaseCo downloadFileUseCase,
      FileHelper fileHelper) {
    return new FilePreviewInteractor(downloadFileUseCase, fileHelper);
  }
}
