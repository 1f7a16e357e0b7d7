/*
 * Builds CustomPageInteractor objects for Dagger, keeping one Provider per constructor dependency.
 * Each get() call asks every provider for its current value and passes the six values, in a fixed
 * order, to the interactor's constructor through newInstance. create() is the static entry point
 * that stores the providers. Callers that already hold the dependencies can call newInstance
 * directly and skip the providers.
 */
package com.vallelix.ui.activities.custompage;

import com.vallelix.storage.repository.MessageRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.journeys.JourneysRepository;
import com.vallelix.usecase.FetchCustomPageUseCase;
import com.vallelix.viewmodel.delegates.htmlbody.HtmlBodyInteractorDelegateCo;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomPageInteractor_Factory implements Factory<CustomPageInteractor> {
  private final Provider<FetchCustomPageUseCase> fetchCustomPageUseCaseProvider;

  private final Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<JourneysRepository> journeysRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  public CustomPageInteractor_Factory(
      Provider<FetchCustomPageUseCase> fetchCustomPageUseCaseProvider,
      Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<JourneysRepository> journeysRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    this.fetchCustomPageUseCaseProvider = fetchCustomPageUseCaseProvider;
    this.htmlBodyInteractorDelegateProvider = htmlBodyInteractorDelegateProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.journeysRepositoryProvider = journeysRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public CustomPageInteractor get() {
    // Providers are queried on every call, so whether two interactors share a dependency depends
    // on how each provider is scoped, not on this factory. The argument order here must match
    // newInstance's parameter list.
    return newInstance(fetchCustomPageUseCaseProvider.get(), htmlBodyInteractorDelegateProvider.get(), featureToggleRepositoryCoProvider.get(), journeysRepositoryProvider.get(), ioDispatcherProvider.get(), messageRepositoryProvider.get());
  }

  public static CustomPageInteractor_Factory create(
      Provider<FetchCustomPageUseCase> fetchCustomPageUseCaseProvider,
      Provider<HtmlBodyInteractorDelegateCo> htmlBodyInteractorDelegateProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<JourneysRepository> journeysRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    // Only stores the providers; no dependency is resolved until get() is called.
    return new CustomPageInteractor_Factory(fetchCustomPageUseCaseProvider, htmlBodyInteractorDelegateProvider, featureToggleRepositoryCoProvider, journeysRepositoryProvider, ioDispatcherProvider, messageRepositoryProvider);
  }

  public static CustomPageInteractor newInstance(FetchCustomPageUseCase fetchCustomPageUseCase,
      HtmlBodyInteractorDelegateCo htmlBodyInteractorDelegate,
      FeatureToggleRepositoryCo featureToggleRepositoryCo, JourneysRepository journeysRepository,
      CoroutineDispatcher ioDispatcher, MessageRepository messageRepository) {
    // The six arguments are passed by position, so any reordering of CustomPageInteractor's
    // constructor parameters has to be mirrored here and in get().
    return new CustomPageInteractor(fetchCustomPageUseCase, htmlBodyInteractorDelegate, featureToggleRepositoryCo, journeysRepository, ioDispatcher, messageRepository);
  }
}
