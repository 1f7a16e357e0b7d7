/*
 * Fills the two injected fields of a ConversationThreadActivity, the ViewModelProvider.Factory and
 * the NetworkRepositoryCo, by assigning them directly. injectMembers resolves each provider and
 * hands the value to a static setter, and the setters can also be called alone with values the
 * caller already holds. Because the fields are assigned directly, they must be visible from this
 * package; making them private would stop these setters from compiling.
 */
package com.vallelix.feature.conversations.thread;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.network.NetworkRepositoryCo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationThreadActivity_MembersInjector implements MembersInjector<ConversationThreadActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  public ConversationThreadActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  public static MembersInjector<ConversationThreadActivity> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider) {
    return new ConversationThreadActivity_MembersInjector(viewModelsFactoryProvider, networkRepositoryProvider);
  }

  /**
   * Sets viewModelsFactory before networkRepository, so if the first provider throws, the network
   * repository field is left unset. Repeated calls resolve both providers again and overwrite both
   * fields.
   */
  @Override
  public void injectMembers(ConversationThreadActivity instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
  }

  public static void injectViewModelsFactory(ConversationThreadActivity instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  /**
   * Overwrites any value already in the field without checking it, so passing null clears the
   * field.
   */
  public static void injectNetworkRepository(ConversationThreadActivity instance,
      NetworkRepositoryCo networkRepository) {
    instance.networkRepository = networkRepository;
  }
}
