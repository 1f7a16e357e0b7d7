/*
 * Dagger factory that builds CreateEventUsecase from an event service, a compose-event repository
 * and a feature toggle repository. The constructor and create only hold the providers. get
 * resolves each provider once per call and passes the values to newInstance, which calls the use
 * case constructor in the same order.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.EventService;
import com.vallelix.storage.repository.event.ComposeEventRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateEventUsecase_Factory implements Factory<CreateEventUsecase> {
  private final Provider<EventService> eventServiceProvider;

  private final Provider<ComposeEventRepository> composeEventRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Only stores the providers; none is called until get runs.
   */
  public CreateEventUsecase_Factory(Provider<EventService> eventServiceProvider,
      Provider<ComposeEventRepository> composeEventRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.eventServiceProvider = eventServiceProvider;
    this.composeEventRepositoryProvider = composeEventRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public CreateEventUsecase get() {
    // Each call asks all three providers again, so the use case built here is a new object every
    // time.
    return newInstance(eventServiceProvider.get(), composeEventRepositoryProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  public static CreateEventUsecase_Factory create(Provider<EventService> eventServiceProvider,
      Provider<ComposeEventRepository> composeEventRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new CreateEventUsecase_Factory(eventServiceProvider, composeEventRepositoryProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Can be called directly with concrete dependencies, bypassing the providers.
   */
  public static CreateEventUsecase newInstance(EventService eventService,
      ComposeEventRepository composeEventRepository,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new CreateEventUsecase(eventService, composeEventRepository, featureToggleRepositoryCo);
  }
}
