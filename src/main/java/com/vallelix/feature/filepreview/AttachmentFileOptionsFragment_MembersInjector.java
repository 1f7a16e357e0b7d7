/*
 * Fills the viewModelsFactory field of an AttachmentFileOptionsFragment. injectMembers fetches a
 * factory from the provider on each call and delegates to the static injectViewModelsFactory,
 * which writes the field directly. For that reason the field cannot be private, and it stays null
 * until injection has run.
 */
package com.vallelix.feature.filepreview;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentFileOptionsFragment_MembersInjector implements MembersInjector<AttachmentFileOptionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public AttachmentFileOptionsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<AttachmentFileOptionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new AttachmentFileOptionsFragment_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(AttachmentFileOptionsFragment instance) {
    // A new value is requested from the provider for every injected instance; sharing depends on
    // the provider's scope.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(AttachmentFileOptionsFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
