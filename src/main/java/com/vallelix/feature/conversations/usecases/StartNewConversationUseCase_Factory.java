/*
 * Sets up StartNewConversationUseCase objects from four dependencies: a chat web service, chat and
 * user repositories, and a user lookup use case. The factory keeps one Provider for each
 * dependency. get() asks each Provider for a value and passes the four values to newInstance,
 * which calls the use case constructor in that fixed order.
 */
package com.vallelix.feature.conversations.usecases;

import com.vallelix.api.webservice.ChatService;
import com.vallelix.storage.repository.ChatRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.usecase.GetUserUseCaseCo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartNewConversationUseCase_Factory implements Factory<StartNewConversationUseCase> {
  private final Provider<ChatService> chatServiceProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GetUserUseCaseCo> getUserUseCaseCoProvider;

  public StartNewConversationUseCase_Factory(Provider<ChatService> chatServiceProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseCoProvider) {
    this.chatServiceProvider = chatServiceProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.getUserUseCaseCoProvider = getUserUseCaseCoProvider;
  }

  @Override
  public StartNewConversationUseCase get() {
    // Every Provider is asked again on each call and nothing is kept here. Whether two use cases
    // share a dependency therefore depends on its Provider, not on this factory.
    return newInstance(chatServiceProvider.get(), chatRepositoryProvider.get(), userRepositoryProvider.get(), getUserUseCaseCoProvider.get());
  }

  public static StartNewConversationUseCase_Factory create(
      Provider<ChatService> chatServiceProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseCoProvider) {
    return new StartNewConversationUseCase_Factory(chatServiceProvider, chatRepositoryProvider, userRepositoryProvider, getUserUseCaseCoProvider);
  }

  /**
   * Static path for callers that already hold the four values. It passes them straight to the
   * constructor in the order received, with no null checks.
   */
  public static StartNewConversationUseCase newInstance(ChatService chatService,
      ChatRepository chatRepository, UserRepository userRepository,
      GetUserUseCaseCo getUserUseCaseCo) {
    return new StartNewConversationUseCase(chatService, chatRepository, userRepository, getUserUseCaseCo);
  }
}
