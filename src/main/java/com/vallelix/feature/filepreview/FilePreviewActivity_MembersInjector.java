/*
 * Fills the viewModelsFactory field of a FilePreviewActivity. injectMembers fetches a factory from
 * the provider on every call and hands it to the static injectViewModelsFactory, which assigns the
 * field directly. The field therefore cannot be private, and it stays null until injection has
 * run.
 */
package com.vallelix.feature.filepreview;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilePreviewActivity_MembersInjector implements MembersInjector<FilePreviewActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public FilePreviewActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<FilePreviewActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new FilePreviewActivity_MembersInjector(viewModelsFactoryProvider);
  }

  @Override
  public void injectMembers(FilePreviewActivity instance) {
    // The provider is queried per injection, so reinjecting can assign a different factory if the
    // provider is unscoped.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(FilePreviewActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
