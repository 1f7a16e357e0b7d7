/*
 * Builds UpdateInteractor instances from ten Providers. The constructor, or the static create,
 * stores one Provider for each constructor argument of UpdateInteractor. Each get call asks every
 * Provider for a value and passes the ten values, in a fixed order, to newInstance, which calls
 * the UpdateInteractor constructor. Nothing is cached here, so every get yields a new
 * UpdateInteractor. Whether its dependencies are shared with other instances depends only on the
 * Providers passed in.
 */
package com.vallelix.viewmodel.update;

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.MessageRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.LoadMessageUseCase;
import com.vallelix.usecase.LoadMessageWithTranslationUseCase;
import com.vallelix.usecase.MarkMessageReadUseCaseRx;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implementing dagger.internal.Factory lets a component treat this object as a Provider of
 * UpdateInteractor.
 */
public final class UpdateInteractor_Factory implements Factory<UpdateInteractor> {
  /**
   * Providers are held rather than their values, so no dependency is resolved when the factory is
   * built; each one is resolved again on every get call.
   */
  private final Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider;

  private final Provider<LoadMessageUseCase> loadMessageUseCaseProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider;

  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Stores the ten Providers as given, without null checks, so a null Provider only fails when get
   * dereferences it.
   */
  public UpdateInteractor_Factory(
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.loadMessageTranslationUseCaseProvider = loadMessageTranslationUseCaseProvider;
    this.loadMessageUseCaseProvider = loadMessageUseCaseProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.markMessageReadUseCaseProvider = markMessageReadUseCaseProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UpdateInteractor get() {
    // Calls each Provider once, in field order, and passes the results by position. The position
    // order must match the newInstance parameters and the UpdateInteractor constructor, so adding
    // or reordering a dependency means changing the fields, both parameter lists and this call
    // together.
    return newInstance(loadMessageTranslationUseCaseProvider.get(), loadMessageUseCaseProvider.get(), messageRepositoryProvider.get(), markMessageReadUseCaseProvider.get(), messageActionsInteractorDelegateProvider.get(), featureToggleRepositoryProvider.get(), userRepositoryProvider.get(), networkRepositoryProvider.get(), pronounsRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static path that gives the same result as the constructor; a caller can keep the returned
   * factory and call get many times.
   */
  public static UpdateInteractor_Factory create(
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UpdateInteractor_Factory(loadMessageTranslationUseCaseProvider, loadMessageUseCaseProvider, messageRepositoryProvider, markMessageReadUseCaseProvider, messageActionsInteractorDelegateProvider, featureToggleRepositoryProvider, userRepositoryProvider, networkRepositoryProvider, pronounsRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Builds an UpdateInteractor from values that are already resolved, skipping the Providers; get
   * delegates here, so any change to how the interactor is constructed happens in one place.
   */
  public static UpdateInteractor newInstance(
      LoadMessageWithTranslationUseCase loadMessageTranslationUseCase,
      LoadMessageUseCase loadMessageUseCase, MessageRepository messageRepository,
      MarkMessageReadUseCaseRx markMessageReadUseCase,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      FeatureToggleRepositoryCo featureToggleRepository, UserRepository userRepository,
      NetworkRepositoryCo networkRepository, PronounsRepository pronounsRepository,
      CoroutineDispatcher ioDispatcher) {
    return new UpdateInteractor(loadMessageTranslationUseCase, loadMessageUseCase, messageRepository, markMessageReadUseCase, messageActionsInteractorDelegate, featureToggleRepository, userRepository, networkRepository, pronounsRepository, ioDispatcher);
  }
}
