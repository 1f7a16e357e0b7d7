/*
 * Builds SelectNetworkInteractor objects from providers of a who-am-i use case, a local
 * feature-toggle repository and a logger. The constructor and create only keep the providers. get
 * resolves all three in that order and calls newInstance, which passes them straight to the
 * SelectNetworkInteractor constructor.
 */
package com.vallelix.feature.selectnetwork;

import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.usecase.GetWhoAmIUseCase;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectNetworkInteractor_Factory implements Factory<SelectNetworkInteractor> {
  /**
   * Held unread until get runs, so a null provider stored here fails only at that point.
   */
  private final Provider<GetWhoAmIUseCase> getWhoAmIUseCaseProvider;

  private final Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public SelectNetworkInteractor_Factory(Provider<GetWhoAmIUseCase> getWhoAmIUseCaseProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.getWhoAmIUseCaseProvider = getWhoAmIUseCaseProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SelectNetworkInteractor get() {
    // Each call returns a new interactor. The three dependencies are new or shared as each
    // provider decides.
    return newInstance(getWhoAmIUseCaseProvider.get(), localFeatureToggleRepositoryProvider.get(), loggerProvider.get());
  }

  public static SelectNetworkInteractor_Factory create(
      Provider<GetWhoAmIUseCase> getWhoAmIUseCaseProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<Logger> loggerProvider) {
    return new SelectNetworkInteractor_Factory(getWhoAmIUseCaseProvider, localFeatureToggleRepositoryProvider, loggerProvider);
  }

  /**
   * Builds an interactor without providers when the three objects already exist.
   */
  public static SelectNetworkInteractor newInstance(GetWhoAmIUseCase getWhoAmIUseCase,
      LocalFeatureToggleRepository localFeatureToggleRepository, Logger logger) {
    return new SelectNetworkInteractor(getWhoAmIUseCase, localFeatureToggleRepository, logger);
  }
}
