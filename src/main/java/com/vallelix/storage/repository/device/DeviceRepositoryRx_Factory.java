/*
 * Supplies DeviceRepositoryRx instances to the dependency graph. get() reads the current I/O
 * scheduler and SettingsRepository from their providers and passes them to the constructor through
 * newInstance, which callers can also use to build one directly from ready values.
 */
package com.vallelix.storage.repository.device;

import com.vallelix.storage.repository.SettingsRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Provider;

public final class DeviceRepositoryRx_Factory implements Factory<DeviceRepositoryRx> {
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DeviceRepositoryRx_Factory(Provider<Scheduler> ioSchedulerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DeviceRepositoryRx get() {
    // Both providers are read on every call, so each get() constructs a new repository. Whether
    // the underlying scheduler and settings are shared depends on how those providers are scoped.
    return newInstance(ioSchedulerProvider.get(), settingsRepositoryProvider.get());
  }

  public static DeviceRepositoryRx_Factory create(Provider<Scheduler> ioSchedulerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DeviceRepositoryRx_Factory(ioSchedulerProvider, settingsRepositoryProvider);
  }

  public static DeviceRepositoryRx newInstance(Scheduler ioScheduler,
      SettingsRepository settingsRepository) {
    return new DeviceRepositoryRx(ioScheduler, settingsRepository);
  }
}
