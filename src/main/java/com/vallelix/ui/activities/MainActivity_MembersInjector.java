/*
 * Fills the dependency fields of a MainActivity through Dagger's MembersInjector interface. One
 * javax.inject.Provider per dependency is stored by the constructor, which the static create
 * method calls. No dependency is built at that point. When injectMembers runs, it asks each
 * provider for a value with get() and hands it to a matching static inject method. That method
 * writes one field directly on the activity, so those fields must be reachable from this package.
 * The static inject methods can also be called alone to set a single field without touching the
 * others.
 */
package com.vallelix.ui.activities;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactInstanceManager;
import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.feature.activitycontrol.usecase.CheckIsUserLockedOutUseCase;
import com.vallelix.service.BadgeService;
import com.vallelix.service.DndService;
import com.vallelix.service.MembershipsService;
import com.vallelix.service.NavigationService;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.FeatureAnnouncementRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.message.MessageRepository;
import com.vallelix.storage.repository.network.NetworkRepository;
import com.vallelix.ui.models.mappers.TrackingConsentMapper;
import com.vallelix.usecase.AcceptConsentForTrackingUseCase;
import com.vallelix.usecase.CheckUserConsentForTrackingUseCase;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements MembersInjector for MainActivity only. It keeps no state besides the providers, so
 * one injector can be reused for any number of activity instances.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each field keeps the provider rather than a built value, so get() runs again on every
   * injectMembers call. Whether repeated calls return the same object depends on how the provider
   * itself is scoped, not on this class.
   */
  private final Provider<BadgeService> badgeServiceProvider;

  private final Provider<DndService> dndServiceProvider;

  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<MembershipsService> membershipsServiceProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider;

  private final Provider<CheckUserConsentForTrackingUseCase> checkUserConsentForTrackingUseCaseProvider;

  private final Provider<TrackingConsentMapper> trackingConsentMapperProvider;

  private final Provider<AcceptConsentForTrackingUseCase> acceptConsentForTrackingUseCaseProvider;

  private final Provider<LockoutRepository> lockoutRepositoryProvider;

  private final Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Only stores the providers and never calls get(), so creating the injector builds none of the
   * dependencies. Every parameter has a distinct type, so passing arguments in the wrong order
   * fails to compile instead of wiring a dependency into the wrong field.
   */
  public MainActivity_MembersInjector(Provider<BadgeService> badgeServiceProvider,
      Provider<DndService> dndServiceProvider, Provider<EmitterSocket> emitterSocketProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Environment> environmentProvider, Provider<Gson> gsonProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Logger> loggerProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<CheckUserConsentForTrackingUseCase> checkUserConsentForTrackingUseCaseProvider,
      Provider<TrackingConsentMapper> trackingConsentMapperProvider,
      Provider<AcceptConsentForTrackingUseCase> acceptConsentForTrackingUseCaseProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider,
      Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.badgeServiceProvider = badgeServiceProvider;
    this.dndServiceProvider = dndServiceProvider;
    this.emitterSocketProvider = emitterSocketProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.membershipsServiceProvider = membershipsServiceProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
    this.environmentProvider = environmentProvider;
    this.gsonProvider = gsonProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.loggerProvider = loggerProvider;
    this.featureAnnouncementRepositoryProvider = featureAnnouncementRepositoryProvider;
    this.checkUserConsentForTrackingUseCaseProvider = checkUserConsentForTrackingUseCaseProvider;
    this.trackingConsentMapperProvider = trackingConsentMapperProvider;
    this.acceptConsentForTrackingUseCaseProvider = acceptConsentForTrackingUseCaseProvider;
    this.lockoutRepositoryProvider = lockoutRepositoryProvider;
    this.checkIsUserLockedOutUseCaseProvider = checkIsUserLockedOutUseCaseProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor in the same order. It is typed as
   * MembersInjector so callers depend only on the interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BadgeService> badgeServiceProvider, Provider<DndService> dndServiceProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Environment> environmentProvider, Provider<Gson> gsonProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<Logger> loggerProvider,
      Provider<FeatureAnnouncementRepository> featureAnnouncementRepositoryProvider,
      Provider<CheckUserConsentForTrackingUseCase> checkUserConsentForTrackingUseCaseProvider,
      Provider<TrackingConsentMapper> trackingConsentMapperProvider,
      Provider<AcceptConsentForTrackingUseCase> acceptConsentForTrackingUseCaseProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider,
      Provider<CheckIsUserLockedOutUseCase> checkIsUserLockedOutUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new MainActivity_MembersInjector(badgeServiceProvider, dndServiceProvider, emitterSocketProvider, navigationServiceProvider, dbHandlerProvider, networkRepositoryProvider, membershipsServiceProvider, messageRepositoryProvider, reactInstanceManagerProvider, sharedStorageUtilsProvider, viewModelProviderFactoryProvider, environmentProvider, gsonProvider, submitStatusUseCaseProvider, analyticsWrapperProvider, loggerProvider, featureAnnouncementRepositoryProvider, checkUserConsentForTrackingUseCaseProvider, trackingConsentMapperProvider, acceptConsentForTrackingUseCaseProvider, lockoutRepositoryProvider, checkIsUserLockedOutUseCaseProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Overrides the single MembersInjector method; a caller passes in an activity whose fields are
   * still unset and gets it back fully assigned.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are assigned one at a time in this fixed order, each get() running just before its
    // own write. If a provider throws, the fields above it stay set and the ones below stay as
    // they were. With a null instance, badgeServiceProvider.get() still runs, and the
    // NullPointerException comes from the field write inside injectBadgeService.
    injectBadgeService(instance, badgeServiceProvider.get());
    injectDndService(instance, dndServiceProvider.get());
    injectEmitterSocket(instance, emitterSocketProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
    injectMembershipsService(instance, membershipsServiceProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectReactInstanceManager(instance, reactInstanceManagerProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    // The activity receives the ViewModelProvider.Factory itself and no view models. Any view
    // model the activity uses is created later from this factory.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
    injectEnvironment(instance, environmentProvider.get());
    injectGson(instance, gsonProvider.get());
    injectSubmitStatusUseCase(instance, submitStatusUseCaseProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectFeatureAnnouncementRepository(instance, featureAnnouncementRepositoryProvider.get());
    injectCheckUserConsentForTrackingUseCase(instance, checkUserConsentForTrackingUseCaseProvider.get());
    injectTrackingConsentMapper(instance, trackingConsentMapperProvider.get());
    injectAcceptConsentForTrackingUseCase(instance, acceptConsentForTrackingUseCaseProvider.get());
    injectLockoutRepository(instance, lockoutRepositoryProvider.get());
    injectCheckIsUserLockedOutUseCase(instance, checkIsUserLockedOutUseCaseProvider.get());
    // Last assignment; once it returns, every listed field holds the value its provider gave
    // during this call. Calling injectMembers again replaces all of them with fresh get() results.
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  /**
   * Each static inject method is a plain field write with no null check. A null value is stored
   * as-is, and an earlier value is overwritten.
   */
  public static void injectBadgeService(MainActivity instance, BadgeService badgeService) {
    instance.badgeService = badgeService;
  }

  public static void injectDndService(MainActivity instance, DndService dndService) {
    instance.dndService = dndService;
  }

  public static void injectEmitterSocket(MainActivity instance, EmitterSocket emitterSocket) {
    instance.emitterSocket = emitterSocket;
  }

  public static void injectNavigationService(MainActivity instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }

  public static void injectDbHandler(MainActivity instance, IDBHandler dbHandler) {
    instance.dbHandler = dbHandler;
  }

  public static void injectNetworkRepository(MainActivity instance,
      NetworkRepository networkRepository) {
    instance.networkRepository = networkRepository;
  }

  public static void injectMembershipsService(MainActivity instance,
      MembershipsService membershipsService) {
    instance.membershipsService = membershipsService;
  }

  public static void injectMessageRepository(MainActivity instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  /**
   * The ReactInstanceManager is stored the same way as the app's own services, so the activity
   * shares whatever instance the provider hands out and does not create one itself.
   */
  public static void injectReactInstanceManager(MainActivity instance,
      ReactInstanceManager reactInstanceManager) {
    instance.reactInstanceManager = reactInstanceManager;
  }

  public static void injectSharedStorageUtils(MainActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectViewModelProviderFactory(MainActivity instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }

  public static void injectEnvironment(MainActivity instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectGson(MainActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSubmitStatusUseCase(MainActivity instance,
      SubmitStatusUseCase submitStatusUseCase) {
    instance.submitStatusUseCase = submitStatusUseCase;
  }

  public static void injectAnalyticsWrapper(MainActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectLogger(MainActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectFeatureAnnouncementRepository(MainActivity instance,
      FeatureAnnouncementRepository featureAnnouncementRepository) {
    instance.featureAnnouncementRepository = featureAnnouncementRepository;
  }

  /**
   * The three tracking-consent members (check use case, mapper, accept use case) are set by
   * separate methods. A caller using these directly has to set each one it needs.
   */
  public static void injectCheckUserConsentForTrackingUseCase(MainActivity instance,
      CheckUserConsentForTrackingUseCase checkUserConsentForTrackingUseCase) {
    instance.checkUserConsentForTrackingUseCase = checkUserConsentForTrackingUseCase;
  }

  public static void injectTrackingConsentMapper(MainActivity instance,
      TrackingConsentMapper trackingConsentMapper) {
    instance.trackingConsentMapper = trackingConsentMapper;
  }

  public static void injectAcceptConsentForTrackingUseCase(MainActivity instance,
      AcceptConsentForTrackingUseCase acceptConsentForTrackingUseCase) {
    instance.acceptConsentForTrackingUseCase = acceptConsentForTrackingUseCase;
  }

  public static void injectLockoutRepository(MainActivity instance,
      LockoutRepository lockoutRepository) {
    instance.lockoutRepository = lockoutRepository;
  }

  public static void injectCheckIsUserLockedOutUseCase(MainActivity instance,
      CheckIsUserLockedOutUseCase checkIsUserLockedOutUseCase) {
    instance.checkIsUserLockedOutUseCase = checkIsUserLockedOutUseCase;
  }

  /**
   * Sets the last field in injectMembers' order. It is callable on its own like the others, for
   * example to replace just this repository on an already injected activity.
   */
  public static void injectFeatureToggleRepositoryCo(MainActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
