/*
 * Builds PushRegistrar instances for Dagger from four providers, one for each constructor
 * argument. get resolves the providers and passes the results to newInstance, which calls the
 * @Inject constructor.
 */
package com.vallelix.controller.push;

import com.vallelix.usecase.UpdateDeviceUseCase;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRegistrar_Factory implements Factory<PushRegistrar> {
  private final Provider<UpdateDeviceUseCase> updateDeviceUseCaseProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<PushProvider> pushProvider;

  private final Provider<Logger> loggerProvider;

  public PushRegistrar_Factory(Provider<UpdateDeviceUseCase> updateDeviceUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<PushProvider> pushProvider,
      Provider<Logger> loggerProvider) {
    this.updateDeviceUseCaseProvider = updateDeviceUseCaseProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.pushProvider = pushProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PushRegistrar get() {
    // get itself keeps nothing; each call resolves all four providers again and builds a new
    // PushRegistrar.
    return newInstance(updateDeviceUseCaseProvider.get(), sharedStorageUtilsProvider.get(), pushProvider.get(), loggerProvider.get());
  }

  public static PushRegistrar_Factory create(
      Provider<UpdateDeviceUseCase> updateDeviceUseCaseProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<PushProvider> pushProvider,
      Provider<Logger> loggerProvider) {
    return new PushRegistrar_Factory(updateDeviceUseCaseProvider, sharedStorageUtilsProvider, pushProvider, loggerProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build a registrar without going through
   * providers.
   */
  public static PushRegistrar newInstance(UpdateDeviceUseCase updateDeviceUseCase,
      SharedStorageUtils sharedStorageUtils, PushProvider pushProvider, Logger logger) {
    return new PushRegistrar(updateDeviceUseCase, sharedStorageUtils, pushProvider, logger);
  }
}
