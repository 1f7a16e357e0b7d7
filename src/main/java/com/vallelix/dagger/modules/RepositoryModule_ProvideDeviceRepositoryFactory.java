package com.vallelix.dagger.modules;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.storage.repository.device.DeviceRepository;
import com.vallelix.storage.repository.device.DeviceRepositoryCo;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideDeviceRepositoryFactory implements Factory<DeviceRepository> {
  private final RepositoryModule module;

  private final Provider<VallelixService> serviceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<DeviceRepositoryCo> deviceRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoryModule_ProvideDeviceRepositoryFactory(RepositoryModule module,
      Provider<VallelixService> serviceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DeviceRepositoryCo> deviceRepositoryProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DeviceRepository get() {
    return provideDeviceRepository(module, serviceProvider.get(), sharedStorageUtilsProvider.get(), deviceRepositoryProvider.get(), loggerProvider.get());
  }

  public static RepositoryModule_ProvideDeviceRepositoryFactory create(RepositoryModule module,
      Provider<VallelixService> serviceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<DeviceRepositoryCo> deviceRepositoryProvider, Provider<Logger> loggerProvider) {
    return new RepositoryModule_ProvideDeviceRepositoryFactory(module, serviceProvider, sharedStorageUtilsProvider, deviceRepositoryProvider, loggerProvider);
  }

  public static DeviceRepository provideDeviceRepository(RepositoryModule instance,
      VallelixService service, SharedStorageUtils sharedStorageUtils,
      DeviceRepositoryCo deviceRepository, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceRepository(service, sharedStorageUtils, deviceRepository, logger));
  }
}
