/*
 * Sets the view-model factory on a PronounSelectionActivity by writing it directly into the
 * activity's viewModelsFactory field, so that field cannot be private. injectMembers takes a
 * factory from the held Provider on each call. injectViewModelsFactory makes the same assignment
 * with a factory the caller already has.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PronounSelectionActivity_MembersInjector implements MembersInjector<PronounSelectionActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public PronounSelectionActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<PronounSelectionActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new PronounSelectionActivity_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(PronounSelectionActivity instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(PronounSelectionActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
