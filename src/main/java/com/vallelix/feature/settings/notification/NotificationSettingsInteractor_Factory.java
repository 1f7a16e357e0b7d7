/*
 * Builds NotificationSettingsInteractor objects for Dagger from nine providers, one for each
 * constructor argument of the interactor. The constructor and the static create method only store
 * the providers, and nothing is resolved until get() is called. Each get() call resolves all nine
 * providers and passes the results to newInstance, which calls the interactor's constructor. Every
 * call therefore yields a new interactor, even if some providers hand back shared objects.
 * newInstance can also be used on its own when the dependencies are already at hand.
 */
package com.vallelix.feature.settings.notification;

import com.vallelix.feature.settings.notification.usecase.ChangePushNotificationSettingUseCase;
import com.vallelix.feature.settings.notification.usecase.ChangeUserNotificationSettingUseCase;
import com.vallelix.feature.settings.notification.usecase.GetNotificationSettingsSectionsUseCase;
import com.vallelix.storage.repository.SettingsRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.ChangePrivacyLevelUseCase;
import com.vallelix.usecase.GetDeviceIdUseCase;
import com.vallelix.usecase.LoadPushNotificationSettingsUseCase;
import com.vallelix.usecase.LoadUserSettingsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no state besides the providers and never holds an interactor, so the same factory can be
 * asked for interactors any number of times.
 */
public final class NotificationSettingsInteractor_Factory implements Factory<NotificationSettingsInteractor> {
  /**
   * The provider order is the same in the fields, the constructor, create, get and newInstance,
   * and it matches the interactor's constructor parameters. Adding or removing a dependency means
   * changing all five places together.
   */
  private final Provider<ChangePushNotificationSettingUseCase> changePushSettingsUseCaseProvider;

  private final Provider<ChangePrivacyLevelUseCase> changePrivacyLevelUseCaseProvider;

  private final Provider<ChangeUserNotificationSettingUseCase> changeUserNotificationSettingUseCaseProvider;

  private final Provider<LoadPushNotificationSettingsUseCase> loadPushNotificationSettingsUseCaseProvider;

  private final Provider<LoadUserSettingsUseCase> loadUserSettingsUseCaseProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<GetNotificationSettingsSectionsUseCase> getSectionsUseCaseProvider;

  /**
   * Last in every argument list, so it is the final provider queried by get().
   */
  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public NotificationSettingsInteractor_Factory(
      Provider<ChangePushNotificationSettingUseCase> changePushSettingsUseCaseProvider,
      Provider<ChangePrivacyLevelUseCase> changePrivacyLevelUseCaseProvider,
      Provider<ChangeUserNotificationSettingUseCase> changeUserNotificationSettingUseCaseProvider,
      Provider<LoadPushNotificationSettingsUseCase> loadPushNotificationSettingsUseCaseProvider,
      Provider<LoadUserSettingsUseCase> loadUserSettingsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<GetNotificationSettingsSectionsUseCase> getSectionsUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.changePushSettingsUseCaseProvider = changePushSettingsUseCaseProvider;
    this.changePrivacyLevelUseCaseProvider = changePrivacyLevelUseCaseProvider;
    this.changeUserNotificationSettingUseCaseProvider = changeUserNotificationSettingUseCaseProvider;
    this.loadPushNotificationSettingsUseCaseProvider = loadPushNotificationSettingsUseCaseProvider;
    this.loadUserSettingsUseCaseProvider = loadUserSettingsUseCaseProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.getSectionsUseCaseProvider = getSectionsUseCaseProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in order from
   * changePushSettingsUseCaseProvider to featureToggleRepositoryCoProvider. A provider that throws
   * stops the call before the later ones are queried and before any interactor is built. A
   * provider that returns null passes null on to the constructor, since nothing here checks it.
   */
  @Override
  public NotificationSettingsInteractor get() {
    return newInstance(changePushSettingsUseCaseProvider.get(), changePrivacyLevelUseCaseProvider.get(), changeUserNotificationSettingUseCaseProvider.get(), loadPushNotificationSettingsUseCaseProvider.get(), loadUserSettingsUseCaseProvider.get(), settingsRepositoryProvider.get(), getDeviceIdUseCaseProvider.get(), getSectionsUseCaseProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Same as calling the constructor: nothing is resolved and no argument is checked for null.
   */
  public static NotificationSettingsInteractor_Factory create(
      Provider<ChangePushNotificationSettingUseCase> changePushSettingsUseCaseProvider,
      Provider<ChangePrivacyLevelUseCase> changePrivacyLevelUseCaseProvider,
      Provider<ChangeUserNotificationSettingUseCase> changeUserNotificationSettingUseCaseProvider,
      Provider<LoadPushNotificationSettingsUseCase> loadPushNotificationSettingsUseCaseProvider,
      Provider<LoadUserSettingsUseCase> loadUserSettingsUseCaseProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<GetNotificationSettingsSectionsUseCase> getSectionsUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new NotificationSettingsInteractor_Factory(changePushSettingsUseCaseProvider, changePrivacyLevelUseCaseProvider, changeUserNotificationSettingUseCaseProvider, loadPushNotificationSettingsUseCaseProvider, loadUserSettingsUseCaseProvider, settingsRepositoryProvider, getDeviceIdUseCaseProvider, getSectionsUseCaseProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Involves no provider, so its result depends only on the nine arguments; get() is this method
   * applied to freshly resolved provider values.
   */
  public static NotificationSettingsInteractor newInstance(
      ChangePushNotificationSettingUseCase changePushSettingsUseCase,
      ChangePrivacyLevelUseCase changePrivacyLevelUseCase,
      ChangeUserNotificationSettingUseCase changeUserNotificationSettingUseCase,
      LoadPushNotificationSettingsUseCase loadPushNotificationSettingsUseCase,
      LoadUserSettingsUseCase loadUserSettingsUseCase, SettingsRepository settingsRepository,
      GetDeviceIdUseCase getDeviceIdUseCase,
      GetNotificationSettingsSectionsUseCase getSectionsUseCase,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    return new NotificationSettingsInteractor(changePushSettingsUseCase, changePrivacyLevelUseCase, changeUserNotificationSettingUseCase, loadPushNotificationSettingsUseCase, loadUserSettingsUseCase, settingsRepository, getDeviceIdUseCase, getSectionsUseCase, featureToggleRepositoryCo);
  }
}
