/*
 * Builds NotificationsDiagnosticsInteractor objects from three providers: a user repository, a
 * settings web service and a device ID use case. The providers are stored at construction and only
 * queried inside get(). get() passes their values to newInstance, so it returns a new interactor
 * on every call.
 */
package com.vallelix.feature.settings.notification.diagnostics;

import com.vallelix.api.webservice.SettingsService;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.usecase.GetDeviceIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsDiagnosticsInteractor_Factory implements Factory<NotificationsDiagnosticsInteractor> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  public NotificationsDiagnosticsInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.settingsServiceProvider = settingsServiceProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
  }

  /**
   * Providers are queried left to right, the user repository first; if one throws, the later ones
   * are not queried and no interactor is created.
   */
  @Override
  public NotificationsDiagnosticsInteractor get() {
    return newInstance(userRepositoryProvider.get(), settingsServiceProvider.get(), getDeviceIdUseCaseProvider.get());
  }

  public static NotificationsDiagnosticsInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider) {
    return new NotificationsDiagnosticsInteractor_Factory(userRepositoryProvider, settingsServiceProvider, getDeviceIdUseCaseProvider);
  }

  /**
   * Uses no provider; the three arguments go unchanged, and unchecked for null, into the
   * interactor's constructor in this same order.
   */
  public static NotificationsDiagnosticsInteractor newInstance(UserRepository userRepository,
      SettingsService settingsService, GetDeviceIdUseCase getDeviceIdUseCase) {
    return new NotificationsDiagnosticsInteractor(userRepository, settingsService, getDeviceIdUseCase);
  }
}
