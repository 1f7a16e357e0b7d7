/*
 * Builds UpdateDeviceUseCase instances from providers of DeviceRepository,
 * DeviceToNotificationSettingMapper, Environment and Logger. Nothing is resolved until get(),
 * which calls each provider once in that order and hands the results to newInstance. create is a
 * static twin of the constructor.
 */
package com.vallelix.usecase;

import com.vallelix.Environment;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.usecase.model.DeviceToNotificationSettingMapper;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateDeviceUseCase_Factory implements Factory<UpdateDeviceUseCase> {
  private final Provider<DeviceRepository> repositoryProvider;

  private final Provider<DeviceToNotificationSettingMapper> mapperProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<Logger> loggerProvider;

  public UpdateDeviceUseCase_Factory(Provider<DeviceRepository> repositoryProvider,
      Provider<DeviceToNotificationSettingMapper> mapperProvider,
      Provider<Environment> environmentProvider, Provider<Logger> loggerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mapperProvider = mapperProvider;
    this.environmentProvider = environmentProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UpdateDeviceUseCase get() {
    // Returns a new use case on every call, following the parameter order of the @Inject
    // constructor.
    return newInstance(repositoryProvider.get(), mapperProvider.get(), environmentProvider.get(), loggerProvider.get());
  }

  public static UpdateDeviceUseCase_Factory create(
      Provider<DeviceRepository> repositoryProvider,
      Provider<DeviceToNotificationSettingMapper> mapperProvider,
      Provider<Environment> environmentProvider, Provider<Logger> loggerProvider) {
    return new UpdateDeviceUseCase_Factory(repositoryProvider, mapperProvider, environmentProvider, loggerProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the use case without going through
   * providers.
   */
  public static UpdateDeviceUseCase newInstance(DeviceRepository repository,
      DeviceToNotificationSettingMapper mapper, Environment environment, Logger logger) {
    return new UpdateDeviceUseCase(repository, mapper, environment, logger);
  }
}
