/*
 * Builds ConversationThreadInteractor objects from twelve dependencies held as javax.inject
 * Providers. The dependencies are use cases for messages, leaving, marking as read, starting
 * conversations, chat details and update listening, along with the message, chat, shared
 * preference, user and presence repositories and the presence service. The constructor and create
 * only store the providers. get() resolves all twelve on each call and forwards them through
 * newInstance to the interactor's constructor. The same parameter order runs through the fields,
 * the constructor, create, newInstance and the interactor's constructor, so a dependency change
 * must be made in every one of them.
 */
package com.vallelix.feature.conversations.thread;

import com.vallelix.feature.conversations.usecases.StartNewConversationUseCase;
import com.vallelix.service.PresenceService;
import com.vallelix.storage.repository.ChatRepository;
import com.vallelix.storage.repository.PresenceDndRepository;
import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.conversations.ConversationMessageRepository;
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase;
import com.vallelix.usecase.LoadChatDetailsUseCase;
import com.vallelix.usecase.conversations.LeaveConversationUseCase;
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase;
import com.vallelix.usecase.conversations.MarkConversationAsReadUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationThreadInteractor_Factory implements Factory<ConversationThreadInteractor> {
  /**
   * Each field keeps a provider rather than a resolved dependency, so every get() asks again.
   * Whether the same object comes back each time depends on that provider's binding.
   */
  private final Provider<LoadConversationMessagesUseCase> loadConversationMessagesUseCaseProvider;

  private final Provider<ConversationMessageRepository> conversationMessageRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider;

  private final Provider<MarkConversationAsReadUseCase> markConversationAsReadUseCaseProvider;

  private final Provider<StartNewConversationUseCase> startNewConversationUseCaseProvider;

  private final Provider<LoadChatDetailsUseCase> loadChatDetailsUseCaseProvider;

  private final Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider;

  private final Provider<PresenceService> presenceServiceProvider;

  private final Provider<PresenceDndRepository> presenceDndRepositoryProvider;

  /**
   * Takes the providers as given, with no null check. A null provider only surfaces as a
   * NullPointerException when get() reaches it.
   */
  public ConversationThreadInteractor_Factory(
      Provider<LoadConversationMessagesUseCase> loadConversationMessagesUseCaseProvider,
      Provider<ConversationMessageRepository> conversationMessageRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider,
      Provider<MarkConversationAsReadUseCase> markConversationAsReadUseCaseProvider,
      Provider<StartNewConversationUseCase> startNewConversationUseCaseProvider,
      Provider<LoadChatDetailsUseCase> loadChatDetailsUseCaseProvider,
      Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider,
      Provider<PresenceService> presenceServiceProvider,
      Provider<PresenceDndRepository> presenceDndRepositoryProvider) {
    this.loadConversationMessagesUseCaseProvider = loadConversationMessagesUseCaseProvider;
    this.conversationMessageRepositoryProvider = conversationMessageRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.leaveConversationUseCaseProvider = leaveConversationUseCaseProvider;
    this.markConversationAsReadUseCaseProvider = markConversationAsReadUseCaseProvider;
    this.startNewConversationUseCaseProvider = startNewConversationUseCaseProvider;
    this.loadChatDetailsUseCaseProvider = loadChatDetailsUseCaseProvider;
    this.listenForConversationsUpdatesUseCaseProvider = listenForConversationsUpdatesUseCaseProvider;
    this.presenceServiceProvider = presenceServiceProvider;
    this.presenceDndRepositoryProvider = presenceDndRepositoryProvider;
  }

  /**
   * The arguments are evaluated left to right, so loadConversationMessagesUseCaseProvider is
   * resolved first and presenceDndRepositoryProvider twelfth. For example, if the sixth provider,
   * leaveConversationUseCaseProvider, throws, the first five have already been resolved, the last
   * six are never asked, and no interactor is built.
   */
  @Override
  public ConversationThreadInteractor get() {
    return newInstance(loadConversationMessagesUseCaseProvider.get(), conversationMessageRepositoryProvider.get(), chatRepositoryProvider.get(), sharedPreferenceRepositoryProvider.get(), userRepositoryProvider.get(), leaveConversationUseCaseProvider.get(), markConversationAsReadUseCaseProvider.get(), startNewConversationUseCaseProvider.get(), loadChatDetailsUseCaseProvider.get(), listenForConversationsUpdatesUseCaseProvider.get(), presenceServiceProvider.get(), presenceDndRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with the identical twelve-parameter list. It adds no
   * validation or caching, so it gives the same factory as calling new directly.
   */
  public static ConversationThreadInteractor_Factory create(
      Provider<LoadConversationMessagesUseCase> loadConversationMessagesUseCaseProvider,
      Provider<ConversationMessageRepository> conversationMessageRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LeaveConversationUseCase> leaveConversationUseCaseProvider,
      Provider<MarkConversationAsReadUseCase> markConversationAsReadUseCaseProvider,
      Provider<StartNewConversationUseCase> startNewConversationUseCaseProvider,
      Provider<LoadChatDetailsUseCase> loadChatDetailsUseCaseProvider,
      Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider,
      Provider<PresenceService> presenceServiceProvider,
      Provider<PresenceDndRepository> presenceDndRepositoryProvider) {
    return new ConversationThreadInteractor_Factory(loadConversationMessagesUseCaseProvider, conversationMessageRepositoryProvider, chatRepositoryProvider, sharedPreferenceRepositoryProvider, userRepositoryProvider, leaveConversationUseCaseProvider, markConversationAsReadUseCaseProvider, startNewConversationUseCaseProvider, loadChatDetailsUseCaseProvider, listenForConversationsUpdatesUseCaseProvider, presenceServiceProvider, presenceDndRepositoryProvider);
  }

  /**
   * Creates the interactor from dependencies the caller already holds, skipping the providers
   * entirely. It calls new on every use, so repeated calls yield distinct interactors, which may
   * still share the dependency objects passed in.
   */
  public static ConversationThreadInteractor newInstance(
      LoadConversationMessagesUseCase loadConversationMessagesUseCase,
      ConversationMessageRepository conversationMessageRepository,
      ChatRepository chatRepository, SharedPreferenceRepository sharedPreferenceRepository,
      UserRepository userRepository, LeaveConversationUseCase leaveConversationUseCase,
      MarkConversationAsReadUseCase markConversationAsReadUseCase,
      StartNewConversationUseCase startNewConversationUseCase,
      LoadChatDetailsUseCase loadChatDetailsUseCase,
      ListenForConversationsUpdatesUseCase listenForConversationsUpdatesUseCase,
      PresenceService presenceService, PresenceDndRepository presenceDndRepository) {
    return new ConversationThreadInteractor(loadConversationMessagesUseCase, conversationMessageRepository, chatRepository, sharedPreferenceRepository, userRepository, leaveConversationUseCase, markConversationAsReadUseCase, startNewConversationUseCase, loadChatDetailsUseCase, listenForConversationsUpdatesUseCase, presenceService, presenceDndRepository);
  }
}
