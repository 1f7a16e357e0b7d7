/*
 * Builds ConversationsListViewModel objects for Dagger from two providers, one for the list
 * interactor and one for ConversationUiMapper. get() resolves both and passes them to newInstance,
 * which calls the view model's constructor. newInstance can also be called directly with
 * dependencies the caller already holds.
 */
package com.vallelix.feature.conversations.list;

import com.vallelix.feature.conversations.ConversationUiMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationsListViewModel_Factory implements Factory<ConversationsListViewModel> {
  private final Provider<ConversationsListInteractor> interactorProvider;

  private final Provider<ConversationUiMapper> conversationUiMapperProvider;

  public ConversationsListViewModel_Factory(
      Provider<ConversationsListInteractor> interactorProvider,
      Provider<ConversationUiMapper> conversationUiMapperProvider) {
    this.interactorProvider = interactorProvider;
    this.conversationUiMapperProvider = conversationUiMapperProvider;
  }

  /**
   * Resolves the interactor first, then the mapper, and returns a new view model on each call. No
   * instance is cached in this factory.
   */
  @Override
  public ConversationsListViewModel get() {
    return newInstance(interactorProvider.get(), conversationUiMapperProvider.get());
  }

  public static ConversationsListViewModel_Factory create(
      Provider<ConversationsListInteractor> interactorProvider,
      Provider<ConversationUiMapper> conversationUiMapperProvider) {
    return new ConversationsListViewModel_Factory(interactorProvider, conversationUiMapperProvider);
  }

  public static ConversationsListViewModel newInstance(ConversationsListInteractor interactor,
      ConversationUiMapper conversationUiMapper) {
    return new ConversationsListViewModel(interactor, conversationUiMapper);
  }
}
