/*
 * Supplies the ViewModelProvider.Factory to a ConversationsListFragment by writing its
 * viewModelsFactory field directly. injectMembers resolves the provider and passes the result to
 * the static injectViewModelsFactory, which callers can also use with a factory they already hold.
 */
package com.vallelix.feature.conversations.list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationsListFragment_MembersInjector implements MembersInjector<ConversationsListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public ConversationsListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<ConversationsListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new ConversationsListFragment_MembersInjector(viewModelsFactoryProvider);
  }

  /**
   * The provider is resolved on every call, so injecting the same fragment twice overwrites the
   * field with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(ConversationsListFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(ConversationsListFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
