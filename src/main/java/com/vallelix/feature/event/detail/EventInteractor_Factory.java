/*
 * Builds EventInteractor objects from ten dependencies: message storage, message and event loading
 * use cases, a read-marking use case, three interactor delegates, feature toggle and network
 * repositories, and a pronouns repository. The constructor and create() only store the ten
 * Providers. get() reads one value from each and passes them to newInstance, which calls the
 * EventInteractor constructor with them. Nothing is built until get() runs, and each call builds a
 * new interactor.
 */
package com.vallelix.feature.event.detail;

import com.vallelix.feature.event.usecase.LoadEventUseCase;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.MessageRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.LoadMessageWithTranslationUseCase;
import com.vallelix.usecase.MarkMessageReadUseCaseRx;
import com.vallelix.viewmodel.delegates.event.EventActionsInteractorDelegate;
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo;
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventInteractor_Factory implements Factory<EventInteractor> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider;

  /**
   * This field is typed for LoadEventUseCase even though its name says loadMessage. Its value goes
   * third, into the loadMessageUseCase slot of newInstance.
   */
  private final Provider<LoadEventUseCase> loadMessageUseCaseProvider;

  private final Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider;

  /**
   * The three delegate Providers sit fifth to seventh in every parameter list here: message
   * actions, then HTML body, then event actions.
   */
  private final Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider;

  private final Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider;

  private final Provider<EventActionsInteractorDelegate> eventActionsInteractorDelegateProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  /**
   * Stores the Providers without calling them, so building the factory creates no dependency. The
   * ten parameters have distinct types, so passing two of them in swapped positions fails to
   * compile instead of wiring the wrong object.
   */
  public EventInteractor_Factory(Provider<MessageRepository> messageRepositoryProvider,
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadEventUseCase> loadMessageUseCaseProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider,
      Provider<EventActionsInteractorDelegate> eventActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.loadMessageTranslationUseCaseProvider = loadMessageTranslationUseCaseProvider;
    this.loadMessageUseCaseProvider = loadMessageUseCaseProvider;
    this.markMessageReadUseCaseProvider = markMessageReadUseCaseProvider;
    this.messageActionsInteractorDelegateProvider = messageActionsInteractorDelegateProvider;
    this.htmlBodyInteractorDelegateProvider = htmlBodyInteractorDelegateProvider;
    this.eventActionsInteractorDelegateProvider = eventActionsInteractorDelegateProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
  }

  @Override
  public EventInteractor get() {
    // Arguments are read in field order, which matches the parameters of newInstance. Every
    // Provider.get() runs on each call, so whether a dependency is shared between interactors is
    // decided by its Provider, not here.
    return newInstance(messageRepositoryProvider.get(), loadMessageTranslationUseCaseProvider.get(), loadMessageUseCaseProvider.get(), markMessageReadUseCaseProvider.get(), messageActionsInteractorDelegateProvider.get(), htmlBodyInteractorDelegateProvider.get(), eventActionsInteractorDelegateProvider.get(), featureToggleRepositoryProvider.get(), networkRepositoryCoProvider.get(), pronounsRepositoryProvider.get());
  }

  /**
   * Static entry that only calls the constructor, taking the same ten Providers in the same order.
   */
  public static EventInteractor_Factory create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<LoadMessageWithTranslationUseCase> loadMessageTranslationUseCaseProvider,
      Provider<LoadEventUseCase> loadMessageUseCaseProvider,
      Provider<MarkMessageReadUseCaseRx> markMessageReadUseCaseProvider,
      Provider<MessageActionsInteractorDelegate> messageActionsInteractorDelegateProvider,
      Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider,
      Provider<EventActionsInteractorDelegate> eventActionsInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider) {
    return new EventInteractor_Factory(messageRepositoryProvider, loadMessageTranslationUseCaseProvider, loadMessageUseCaseProvider, markMessageReadUseCaseProvider, messageActionsInteractorDelegateProvider, htmlBodyInteractorDelegateProvider, eventActionsInteractorDelegateProvider, featureToggleRepositoryProvider, networkRepositoryCoProvider, pronounsRepositoryProvider);
  }

  /**
   * Accepts ready instances, so code that already holds the ten dependencies can build an
   * interactor without wrapping them in Providers. It adds no checks, so null arguments reach the
   * EventInteractor constructor unchanged.
   */
  public static EventInteractor newInstance(MessageRepository messageRepository,
      LoadMessageWithTranslationUseCase loadMessageTranslationUseCase,
      LoadEventUseCase loadMessageUseCase, MarkMessageReadUseCaseRx markMessageReadUseCase,
      MessageActionsInteractorDelegate messageActionsInteractorDelegate,
      HtmlBodyInteractorDelegateCo htmlBodyInteractorDelegate,
      EventActionsInteractorDelegate eventActionsInteractorDelegate,
      FeatureToggleRepositoryCo featureToggleRepository, NetworkRepositoryCo networkRepositoryCo,
      PronounsRepository pronounsRepository) {
    return new EventInteractor(messageRepository, loadMessageTranslationUseCase, loadMessageUseCase, markMessageReadUseCase, messageActionsInteractorDelegate, htmlBodyInteractorDelegate, eventActionsInteractorDelegate, featureToggleRepository, networkRepositoryCo, pronounsRepository);
  }
}
