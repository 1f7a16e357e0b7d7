/*
 * Builds ConversationsListInteractor objects from eight dependencies held as javax.inject
 * Providers. The constructor and the static create store the providers unchanged. get() resolves
 * every provider and forwards the results to newInstance, which calls the interactor's constructor
 * with them in the same fixed order. The fields, both factory entry points and the interactor's
 * constructor all follow that order, so adding, removing or reordering a dependency means changing
 * all of them together.
 */
package com.vallelix.feature.conversations.list;

import com.vallelix.service.PresenceService;
import com.vallelix.storage.repository.ChatRepository;
import com.vallelix.storage.repository.PresenceDndRepository;
import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase;
import com.vallelix.usecase.conversations.LoadConversationsListUseCase;
import com.vallelix.usecase.conversations.LoadNewConversationsListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConversationsListInteractor_Factory implements Factory<ConversationsListInteractor> {
  /**
   * The factory keeps providers rather than resolved values so that each get() fetches the
   * dependencies anew. Whether that yields fresh or shared objects is decided by each provider's
   * own binding, not here.
   */
  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<LoadConversationsListUseCase> loadConversationsListUseCaseProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider;

  private final Provider<LoadNewConversationsListUseCase> loadNewConversationsListUseCaseProvider;

  private final Provider<PresenceService> presenceServiceProvider;

  private final Provider<PresenceDndRepository> presenceDndRepositoryProvider;

  /**
   * Stores the providers without checking them. A null provider does not fail here; it fails
   * later, with a NullPointerException when get() calls it.
   */
  public ConversationsListInteractor_Factory(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<LoadConversationsListUseCase> loadConversationsListUseCaseProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider,
      Provider<LoadNewConversationsListUseCase> loadNewConversationsListUseCaseProvider,
      Provider<PresenceService> presenceServiceProvider,
      Provider<PresenceDndRepository> presenceDndRepositoryProvider) {
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.loadConversationsListUseCaseProvider = loadConversationsListUseCaseProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.listenForConversationsUpdatesUseCaseProvider = listenForConversationsUpdatesUseCaseProvider;
    this.loadNewConversationsListUseCaseProvider = loadNewConversationsListUseCaseProvider;
    this.presenceServiceProvider = presenceServiceProvider;
    this.presenceDndRepositoryProvider = presenceDndRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in field order, from
   * sharedPreferenceRepositoryProvider to presenceDndRepositoryProvider. If one of them throws,
   * the later ones are never asked and no interactor is returned. Each successful call builds a
   * new interactor.
   */
  @Override
  public ConversationsListInteractor get() {
    return newInstance(sharedPreferenceRepositoryProvider.get(), loadConversationsListUseCaseProvider.get(), chatRepositoryProvider.get(), userRepositoryProvider.get(), listenForConversationsUpdatesUseCaseProvider.get(), loadNewConversationsListUseCaseProvider.get(), presenceServiceProvider.get(), presenceDndRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, so wiring code can obtain the factory without calling
   * new itself. It adds no checks or caching, and its parameter order must stay in step with the
   * constructor's.
   */
  public static ConversationsListInteractor_Factory create(
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<LoadConversationsListUseCase> loadConversationsListUseCaseProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ListenForConversationsUpdatesUseCase> listenForConversationsUpdatesUseCaseProvider,
      Provider<LoadNewConversationsListUseCase> loadNewConversationsListUseCaseProvider,
      Provider<PresenceService> presenceServiceProvider,
      Provider<PresenceDndRepository> presenceDndRepositoryProvider) {
    return new ConversationsListInteractor_Factory(sharedPreferenceRepositoryProvider, loadConversationsListUseCaseProvider, chatRepositoryProvider, userRepositoryProvider, listenForConversationsUpdatesUseCaseProvider, loadNewConversationsListUseCaseProvider, presenceServiceProvider, presenceDndRepositoryProvider);
  }

  /**
   * Builds the interactor from dependencies that are already resolved, bypassing the providers. It
   * calls new every time, so two calls never return the same interactor, though they may share any
   * dependency objects passed in.
   */
  public static ConversationsListInteractor newInstance(
      SharedPreferenceRepository sharedPreferenceRepository,
      LoadConversationsListUseCase loadConversationsListUseCase,
      ChatRepository chatRepository, UserRepository userRepository,
      ListenForConversationsUpdatesUseCase listenForConversationsUpdatesUseCase,
      LoadNewConversationsListUseCase loadNewConversationsListUseCase,
      PresenceService presenceService, PresenceDndRepository presenceDndRepository) {
    return new ConversationsListInteractor(sharedPreferenceRepository, loadConversationsListUseCase, chatRepository, userRepository, listenForConversationsUpdatesUseCase, loadNewConversationsListUseCase, presenceService, presenceDndRepository);
  }
}
