/*
 * Builds PollInteractor objects from ten providers, one for each constructor argument. create and
 * the constructor only store the providers. get resolves all ten in the declared order and passes
 * them to newInstance, which calls the constructor. newInstance can also be used on its own when
 * the ten dependencies are already at hand, which skips the providers. Because each get asks the
 * providers anew, every call yields a new PollInteractor, while its dependencies may be new or
 * shared depending on each provider.
 */
package com.vallelix.feature.poll;

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.storage.repository.poll.PollRepository;
import com.vallelix.usecase.LoadMessageUseCase;
import com.vallelix.usecase.MarkMessageReadUseCaseRx;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PollInteractor_Factory implements Factory<PollInteractor> {
  /**
   * Ten providers, one for each PollInteractor constructor parameter. None is read until get, so a
   * null provider passed in here only surfaces as a NullPointerException at that point.
   */
  private final Provider<PollRepository> pollRepositoryProvider;

  private final Provider<LoadMessageUseCase> loadMessageUseCaseProvider;

  private final Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider;

  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  private final Provider<PollInteractorDelegate> pollInteractorDelegateProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  /**
   * The CoroutineDispatcher supplied here reaches PollInteractor as its last constructor argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * The argument order matches the field order and the PollInteractor constructor order. Storing
   * the providers is all this constructor does.
   */
  public PollInteractor_Factory(Provider<PollRepository> pollRepositoryProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<PollInteractorDelegate> pollInteractorDelegateProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.pollRepositoryProvider = pollRepositoryProvider;
    this.loadMessageUseCaseProvider = loadMessageUseCaseProvider;
    this.markMessageReadUseCaseProvider = markMessageReadUseCaseProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.pollInteractorDelegateProvider = pollInteractorDelegateProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PollInteractor get() {
    // The ten providers are queried left to right before the constructor runs. If one throws, the
    // earlier ones have already been resolved and no PollInteractor is made.
    return newInstance(pollRepositoryProvider.get(), loadMessageUseCaseProvider.get(), markMessageReadUseCaseProvider.get(), messageActionsInteractorDelegateProvider.get(), pollInteractorDelegateProvider.get(), userRepositoryProvider.get(), featureToggleRepositoryProvider.get(), networkRepositoryProvider.get(), pronounsRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, so callers can get a factory without calling
   * the constructor directly. It keeps the same ten-argument order.
   */
  public static PollInteractor_Factory create(
      Provider<PollRepository> pollRepositoryProvider,
      Provider<LoadMessageUseCase> loadMessageUseCaseProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<PollInteractorDelegate> pollInteractorDelegateProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PollInteractor_Factory(pollRepositoryProvider, loadMessageUseCaseProvider, markMessageReadUseCaseProvider, messageActionsInteractorDelegateProvider, pollInteractorDelegateProvider, userRepositoryProvider, featureToggleRepositoryProvider, networkRepositoryProvider, pronounsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Takes ready objects rather than providers and forwards them unchanged, in the same order, to
   * PollInteractor. This is the only place in the class that calls that constructor. A change to
   * PollInteractor's parameters therefore means updating this call, get, create and the
   * constructor together.
   */
  public static PollInteractor newInstance(PollRepository pollRepository,
      LoadMessageUseCase loadMessageUseCase, MarkMessageReadUseCaseRx markMessageReadUseCase,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      PollInteractorDelegate pollInteractorDelegate, UserRepository userRepository,
      FeatureToggleRepositoryCo featureToggleRepository, NetworkRepositoryCo networkRepository,
      PronounsRepository pronounsRepository, CoroutineDispatcher dispatcher) {
    return new PollInteractor(pollRepository, loadMessageUseCase, markMessageReadUseCase, messageActionsInteractorDelegate, pollInteractorDelegate, userRepository, featureToggleRepository, networkRepository, pronounsRepository, dispatcher);
  }
}
