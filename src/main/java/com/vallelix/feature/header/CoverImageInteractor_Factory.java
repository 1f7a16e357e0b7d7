/*
 * Builds a CoverImageInteractor through Dagger: the held provider supplies an
 * UploadHeaderBackgroundUseCase each time get() runs, and newInstance hands it to the constructor.
 */
package com.vallelix.feature.header;

import com.vallelix.usecase.UploadHeaderBackgroundUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoverImageInteractor_Factory implements Factory<CoverImageInteractor> {
  /**
   * Queried on every get() call, so whether interactors share one use case depends on how this
   * provider is scoped.
   */
  private final Provider<UploadHeaderBackgroundUseCase> uploadHeaderBackgroundUseCaseProvider;

  public CoverImageInteractor_Factory(
      Provider<UploadHeaderBackgroundUseCase> uploadHeaderBackgroundUseCaseProvider) {
    this.uploadHeaderBackgroundUseCaseProvider = uploadHeaderBackgroundUseCaseProvider;
  }

  @Override
  public CoverImageInteractor get() {
    return newInstance(uploadHeaderBackgroundUseCaseProvider.get());
  }

  public static CoverImageInteractor_Factory create(
      Provider<UploadHeaderBackgroundUseCase> uploadHeaderBackgroundUseCaseProvider) {
    return new CoverImageInteractor_Factory(uploadHeaderBackgroundUseCaseProvider);
  }

  /**
   * Direct construction path that skips the provider, usable when a use case is already at hand.
   */
  public static CoverImageInteractor newInstance(
      UploadHeaderBackgroundUseCase uploadHeaderBackgroundUseCase) {
    return new CoverImageInteractor(uploadHeaderBackgroundUseCase);
  }
}
