/*
 * Builds GetMessageOptionsUseCase objects for Dagger from six dependencies: an IO coroutine
 * dispatcher, the message and translation repositories, GetNetworkUseCase, a
 * MessageOptionsRuleFactory and a feature toggle repository. The constructor and create store one
 * provider per dependency. get asks each provider for a value and passes the six values to
 * newInstance, which calls the use case constructor. newInstance can also be called directly with
 * ready-made values, without any providers.
 */
package com.vallelix.feature.options.message;

import com.vallelix.storage.repository.MessageRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.message.MessageTranslationRepository;
import com.vallelix.usecase.GetNetworkUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetMessageOptionsUseCase_Factory implements Factory<GetMessageOptionsUseCase> {
  /**
   * Provides the CoroutineDispatcher that is handed to the use case as its IO dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<MessageTranslationRepository> translationRepositoryProvider;

  private final Provider<GetNetworkUseCase> getNetworkUseCaseProvider;

  /**
   * Supplies the MessageOptionsRuleFactory that is passed to the use case along with the
   * repositories.
   */
  private final Provider<MessageOptionsRuleFactory> messageOptionsRuleFactoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public GetMessageOptionsUseCase_Factory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MessageTranslationRepository> translationRepositoryProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<MessageOptionsRuleFactory> messageOptionsRuleFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.translationRepositoryProvider = translationRepositoryProvider;
    this.getNetworkUseCaseProvider = getNetworkUseCaseProvider;
    this.messageOptionsRuleFactoryProvider = messageOptionsRuleFactoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public GetMessageOptionsUseCase get() {
    // All six providers are asked again on each call, so a use case is never reused here. Whether
    // the dependencies are shared depends on how each provider is scoped.
    return newInstance(ioDispatcherProvider.get(), messageRepositoryProvider.get(), translationRepositoryProvider.get(), getNetworkUseCaseProvider.get(), messageOptionsRuleFactoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. The parameter order is the same as
   * the field order and as the newInstance arguments.
   */
  public static GetMessageOptionsUseCase_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MessageTranslationRepository> translationRepositoryProvider,
      Provider<GetNetworkUseCase> getNetworkUseCaseProvider,
      Provider<MessageOptionsRuleFactory> messageOptionsRuleFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new GetMessageOptionsUseCase_Factory(ioDispatcherProvider, messageRepositoryProvider, translationRepositoryProvider, getNetworkUseCaseProvider, messageOptionsRuleFactoryProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Arguments are passed by position, so this order must match the GetMessageOptionsUseCase
   * constructor exactly.
   */
  public static GetMessageOptionsUseCase newInstance(CoroutineDispatcher ioDispatcher,
      MessageRepository messageRepository, MessageTranslationRepository translationRepository,
      GetNetworkUseCase getNetworkUseCase, MessageOptionsRuleFactory messageOptionsRuleFactory,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new GetMessageOptionsUseCase(ioDispatcher, messageRepository, translationRepository, getNetworkUseCase, messageOptionsRuleFactory, featureToggleRepositoryCo);
  }
}
