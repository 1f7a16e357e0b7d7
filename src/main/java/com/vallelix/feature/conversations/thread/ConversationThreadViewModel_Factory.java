/*
 * Builds ConversationThreadViewModel objects for Dagger from a ConversationThreadInteractor
 * provider and a ConversationUiMapper provider. get() resolves both and hands them to newInstance,
 * which calls the view model's constructor. The static create mirrors the constructor, and
 * newInstance can be used directly with dependencies the caller already holds.
 */
package com.vallelix.feature.conversations.thread;

import com.vallelix.feature.conversations.ConversationUiMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationThreadViewModel_Factory implements Factory<ConversationThreadViewModel> {
  private final Provider<ConversationThreadInteractor> interactorProvider;

  private final Provider<ConversationUiMapper> conversationUiMapperProvider;

  public ConversationThreadViewModel_Factory(
      Provider<ConversationThreadInteractor> interactorProvider,
      Provider<ConversationUiMapper> conversationUiMapperProvider) {
    this.interactorProvider = interactorProvider;
    this.conversationUiMapperProvider = conversationUiMapperProvider;
  }

  /**
   * The interactor is resolved before the mapper, and a new view model is returned on each call.
   * Nothing is cached in this factory, so reuse must come from whoever holds the result.
   */
  @Override
  public ConversationThreadViewModel get() {
    return newInstance(interactorProvider.get(), conversationUiMapperProvider.get());
  }

  public static ConversationThreadViewModel_Factory create(
      Provider<ConversationThreadInteractor> interactorProvider,
      Provider<ConversationUiMapper> conversationUiMapperProvider) {
    return new ConversationThreadViewModel_Factory(interactorProvider, conversationUiMapperProvider);
  }

  public static ConversationThreadViewModel newInstance(ConversationThreadInteractor interactor,
      ConversationUiMapper conversationUiMapper) {
    return new ConversationThreadViewModel(interactor, conversationUiMapper);
  }
}
