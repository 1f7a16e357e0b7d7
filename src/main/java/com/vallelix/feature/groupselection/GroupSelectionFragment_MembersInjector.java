/*
 * Fills the two injected fields of a GroupSelectionFragment that already exists, taking the values
 * from the providers given at construction. A caller builds an injector through create or the
 * constructor, then calls injectMembers once the fragment instance is available; the static inject
 * methods let the same field writes happen without holding an injector.
 */
package com.vallelix.feature.groupselection;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupSelectionFragment_MembersInjector implements MembersInjector<GroupSelectionFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public GroupSelectionFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  public static MembersInjector<GroupSelectionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new GroupSelectionFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider);
  }

  @Override
  public void injectMembers(GroupSelectionFragment instance) {
    // Each call pulls from both providers again, so whether the fragment gets a shared or a new
    // object depends on how those providers are bound.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
  }

  public static void injectViewModelsFactory(GroupSelectionFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectSharedStorageUtils(GroupSelectionFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }
}
