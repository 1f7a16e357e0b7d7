/*
 * Builds SelectNetworkViewModel objects. get resolves an interactor provider and a logger provider
 * and hands both to newInstance, which calls the view model constructor.
 */
package com.vallelix.feature.selectnetwork;

import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectNetworkViewModel_Factory implements Factory<SelectNetworkViewModel> {
  private final Provider<SelectNetworkInteractor> selectNetworkInteractorProvider;

  private final Provider<Logger> loggerProvider;

  public SelectNetworkViewModel_Factory(
      Provider<SelectNetworkInteractor> selectNetworkInteractorProvider,
      Provider<Logger> loggerProvider) {
    this.selectNetworkInteractorProvider = selectNetworkInteractorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SelectNetworkViewModel get() {
    // Each call makes a new view model, asking for the interactor first and then the logger.
    return newInstance(selectNetworkInteractorProvider.get(), loggerProvider.get());
  }

  public static SelectNetworkViewModel_Factory create(
      Provider<SelectNetworkInteractor> selectNetworkInteractorProvider,
      Provider<Logger> loggerProvider) {
    return new SelectNetworkViewModel_Factory(selectNetworkInteractorProvider, loggerProvider);
  }

  /**
   * Lets code that already holds an interactor and a logger build the view model without any
   * provider.
   */
  public static SelectNetworkViewModel newInstance(SelectNetworkInteractor selectNetworkInteractor,
      Logger logger) {
    return new SelectNetworkViewModel(selectNetworkInteractor, logger);
  }
}
