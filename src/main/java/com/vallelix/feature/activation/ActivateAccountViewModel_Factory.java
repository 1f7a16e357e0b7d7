/*
 * Builds an ActivateAccountViewModel from an interactor and a logger. get() asks both providers at
 * call time and passes the values to newInstance, which calls the constructor. create wraps the
 * providers, and newInstance builds from values the caller already holds.
 */
package com.vallelix.feature.activation;

import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivateAccountViewModel_Factory implements Factory<ActivateAccountViewModel> {
  private final Provider<ActivateAccountInteractor> interactorProvider;

  private final Provider<Logger> loggerProvider;

  public ActivateAccountViewModel_Factory(Provider<ActivateAccountInteractor> interactorProvider,
      Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ActivateAccountViewModel get() {
    // Each call produces a new view model and asks the interactor provider again for the
    // interactor it receives.
    return newInstance(interactorProvider.get(), loggerProvider.get());
  }

  public static ActivateAccountViewModel_Factory create(
      Provider<ActivateAccountInteractor> interactorProvider, Provider<Logger> loggerProvider) {
    return new ActivateAccountViewModel_Factory(interactorProvider, loggerProvider);
  }

  public static ActivateAccountViewModel newInstance(ActivateAccountInteractor interactor,
      Logger logger) {
    return new ActivateAccountViewModel(interactor, logger);
  }
}
