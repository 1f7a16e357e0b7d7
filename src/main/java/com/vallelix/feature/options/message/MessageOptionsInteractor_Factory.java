/*
 * Builds MessageOptionsInteractor objects for Dagger from five dependencies: an IO dispatcher,
 * GetMessageOptionsUseCase, GetCurrentPinnedMessageUseCase, the message repository and the shared
 * preference repository. The constructor and create store one provider for each. get takes a value
 * from each provider and passes them to newInstance, which calls the interactor constructor.
 */
package com.vallelix.feature.options.message;

import com.vallelix.storage.repository.MessageRepository;
import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.usecase.GetCurrentPinnedMessageUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MessageOptionsInteractor_Factory implements Factory<MessageOptionsInteractor> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Any Provider of GetMessageOptionsUseCase fits here. Because dagger.internal.Factory extends
   * Provider, a GetMessageOptionsUseCase_Factory can be passed in.
   */
  private final Provider<GetMessageOptionsUseCase> getMessageOptionsUseCaseProvider;

  private final Provider<GetCurrentPinnedMessageUseCase> getCurrentPinnedMessageUseCaseProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  public MessageOptionsInteractor_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<GetMessageOptionsUseCase> getMessageOptionsUseCaseProvider,
      Provider<GetCurrentPinnedMessageUseCase> getCurrentPinnedMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.getMessageOptionsUseCaseProvider = getMessageOptionsUseCaseProvider;
    this.getCurrentPinnedMessageUseCaseProvider = getCurrentPinnedMessageUseCaseProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
  }

  @Override
  public MessageOptionsInteractor get() {
    // Each call asks all five providers again and builds a new interactor.
    return newInstance(ioDispatcherProvider.get(), getMessageOptionsUseCaseProvider.get(), getCurrentPinnedMessageUseCaseProvider.get(), messageRepositoryProvider.get(), sharedPreferenceRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. The providers are kept in the given
   * order.
   */
  public static MessageOptionsInteractor_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<GetMessageOptionsUseCase> getMessageOptionsUseCaseProvider,
      Provider<GetCurrentPinnedMessageUseCase> getCurrentPinnedMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider) {
    return new MessageOptionsInteractor_Factory(ioDispatcherProvider, getMessageOptionsUseCaseProvider, getCurrentPinnedMessageUseCaseProvider, messageRepositoryProvider, sharedPreferenceRepositoryProvider);
  }

  /**
   * Arguments are passed to the MessageOptionsInteractor constructor by position, so this
   * parameter order must match it.
   */
  public static MessageOptionsInteractor newInstance(CoroutineDispatcher ioDispatcher,
      GetMessageOptionsUseCase getMessageOptionsUseCase,
      GetCurrentPinnedMessageUseCase getCurrentPinnedMessageUseCase,
      MessageRepository messageRepository, SharedPreferenceRepository sharedPreferenceRepository) {
    return new MessageOptionsInteractor(ioDispatcher, getMessageOptionsUseCase, getCurrentPinnedMessageUseCase, messageRepository, sharedPreferenceRepository);
  }
}
