/*
 * Dagger factory for EditEventUsecase, which needs an event service, a compose-event repository, a
 * LoadEventUseCase and the feature toggle repository. The constructor and create keep the
 * providers without calling them. get calls each provider once, in declaration order, and passes
 * the values to newInstance, which invokes the use case constructor. Because LoadEventUseCase is
 * itself a use case, resolving it in get can trigger building its own dependencies.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.EventService;
import com.vallelix.feature.event.usecase.LoadEventUseCase;
import com.vallelix.storage.repository.event.ComposeEventRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditEventUsecase_Factory implements Factory<EditEventUsecase> {
  private final Provider<EventService> eventServiceProvider;

  private final Provider<ComposeEventRepository> composeEventRepositoryProvider;

  /**
   * Supplies another use case, so this factory depends on LoadEventUseCase being resolvable in the
   * same graph.
   */
  private final Provider<LoadEventUseCase> loadEventUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Stores the four providers as passed; nothing is resolved here.
   */
  public EditEventUsecase_Factory(Provider<EventService> eventServiceProvider,
      Provider<ComposeEventRepository> composeEventRepositoryProvider,
      Provider<LoadEventUseCase> loadEventUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.eventServiceProvider = eventServiceProvider;
    this.composeEventRepositoryProvider = composeEventRepositoryProvider;
    this.loadEventUseCaseProvider = loadEventUseCaseProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public EditEventUsecase get() {
    // A new EditEventUsecase is built on every call, while sharing of its dependencies is decided
    // by the providers.
    return newInstance(eventServiceProvider.get(), composeEventRepositoryProvider.get(), loadEventUseCaseProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Static alternative to the constructor, with identical parameters in identical order.
   */
  public static EditEventUsecase_Factory create(Provider<EventService> eventServiceProvider,
      Provider<ComposeEventRepository> composeEventRepositoryProvider,
      Provider<LoadEventUseCase> loadEventUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new EditEventUsecase_Factory(eventServiceProvider, composeEventRepositoryProvider, loadEventUseCaseProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * The only call to the EditEventUsecase constructor; its parameter order must match that
   * constructor's order.
   */
  public static EditEventUsecase newInstance(EventService eventService,
      ComposeEventRepository composeEventRepository, LoadEventUseCase loadEventUseCase,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new EditEventUsecase(eventService, composeEventRepository, loadEventUseCase, featureToggleRepositoryCo);
  }
}
