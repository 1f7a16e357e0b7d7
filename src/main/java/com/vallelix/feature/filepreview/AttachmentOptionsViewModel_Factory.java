/*
 * Builds an AttachmentOptionsViewModel around a single interactor. Each get() call asks the
 * provider for an interactor and passes it to newInstance, so the view model receives whatever the
 * provider supplies at that moment.
 */
package com.vallelix.feature.filepreview;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentOptionsViewModel_Factory implements Factory<AttachmentOptionsViewModel> {
  private final Provider<AttachmentOptionsInteractor> interactorProvider;

  public AttachmentOptionsViewModel_Factory(Provider<AttachmentOptionsInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public AttachmentOptionsViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Only wraps the provider; no interactor is created until get() runs.
   */
  public static AttachmentOptionsViewModel_Factory create(
      Provider<AttachmentOptionsInteractor> interactorProvider) {
    return new AttachmentOptionsViewModel_Factory(interactorProvider);
  }

  public static AttachmentOptionsViewModel newInstance(AttachmentOptionsInteractor interactor) {
    return new AttachmentOptionsViewModel(interactor);
  }
}
