/*
 * Creates a PronounSelectionViewModel around a PronounSelectionInteractor taken from the held
 * provider.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PronounSelectionViewModel_Factory implements Factory<PronounSelectionViewModel> {
  private final Provider<PronounSelectionInteractor> interactorProvider;

  public PronounSelectionViewModel_Factory(
      Provider<PronounSelectionInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PronounSelectionViewModel get() {
    // Each call resolves the interactor again and returns a new view model. newInstance does the
    // same construction for an interactor already in hand.
    return newInstance(interactorProvider.get());
  }

  public static PronounSelectionViewModel_Factory create(
      Provider<PronounSelectionInteractor> interactorProvider) {
    return new PronounSelectionViewModel_Factory(interactorProvider);
  }

  public static PronounSelectionViewModel newInstance(PronounSelectionInteractor interactor) {
    return new PronounSelectionViewModel(interactor);
  }
}
