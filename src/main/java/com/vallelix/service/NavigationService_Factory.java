/*
 * Builds NavigationService objects for dependency injection by holding one Provider per
 * constructor argument and resolving them only when an instance is asked for. get resolves all
 * thirteen providers and hands the results to newInstance, which calls the NavigationService
 * constructor; create is the static way to build the factory itself. Nothing is cached, so each
 * get call produces a new NavigationService, and whether its dependencies are shared depends
 * entirely on how each Provider is scoped.
 */
package com.vallelix.service;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.LogOutUseCase;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends javax.inject.Provider, so this class can be passed wherever a
 * Provider<NavigationService> is expected, including into other factories of the same shape.
 */
public final class NavigationService_Factory implements Factory<NavigationService> {
  /**
   * Fields are final and set once in the constructor; none is null-checked, so a null Provider
   * only fails with a NullPointerException when get calls it.
   */
  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<LogOutUseCase> logOutUseCaseProvider;

  private final Provider<RecipientsHelper> recipientsHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LockoutRepository> lockoutRepositoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  /**
   * CustomMenuService needs no import because it lives in this same package, com.vallelix.service.
   */
  private final Provider<CustomMenuService> customMenuServiceProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * All thirteen parameter types are distinct, so a reordering not carried through create, get and
   * newInstance fails to compile rather than silently passing one dependency in another's slot.
   */
  public NavigationService_Factory(Provider<EmitterSocket> emitterSocketProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<LogOutUseCase> logOutUseCaseProvider,
      Provider<RecipientsHelper> recipientsHelperProvider, Provider<Context> contextProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<CustomMenuService> customMenuServiceProvider, Provider<Logger> loggerProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.emitterSocketProvider = emitterSocketProvider;
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.logOutUseCaseProvider = logOutUseCaseProvider;
    this.recipientsHelperProvider = recipientsHelperProvider;
    this.contextProvider = contextProvider;
    this.lockoutRepositoryProvider = lockoutRepositoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.customMenuServiceProvider = customMenuServiceProvider;
    this.loggerProvider = loggerProvider;
    this.applicationModeProvider = applicationModeProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  @Override
  public NavigationService get() {
    // Java evaluates arguments left to right, so the providers are resolved in the order listed,
    // from emitterSocketProvider to featureToggleRepositoryCoProvider; a provider that throws
    // stops the call before the later ones run and before any NavigationService is built.
    return newInstance(emitterSocketProvider.get(), reactInstanceManagerProvider.get(), sharedStorageUtilsProvider.get(), submitStatusUseCaseProvider.get(), logOutUseCaseProvider.get(), recipientsHelperProvider.get(), contextProvider.get(), lockoutRepositoryProvider.get(), dbHandlerProvider.get(), customMenuServiceProvider.get(), loggerProvider.get(), applicationModeProvider.get(), featureToggleRepositoryCoProvider.get());
  }

  /**
   * Returns a fresh factory on each call; it only stores the providers and resolves none of them.
   */
  public static NavigationService_Factory create(Provider<EmitterSocket> emitterSocketProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<LogOutUseCase> logOutUseCaseProvider,
      Provider<RecipientsHelper> recipientsHelperProvider, Provider<Context> contextProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider, Provider<IDBHandler> dbHandlerProvider,
      Provider<CustomMenuService> customMenuServiceProvider, Provider<Logger> loggerProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new NavigationService_Factory(emitterSocketProvider, reactInstanceManagerProvider, sharedStorageUtilsProvider, submitStatusUseCaseProvider, logOutUseCaseProvider, recipientsHelperProvider, contextProvider, lockoutRepositoryProvider, dbHandlerProvider, customMenuServiceProvider, loggerProvider, applicationModeProvider, featureToggleRepositoryCoProvider);
  }

  /**
   * Builds a NavigationService straight from already resolved objects, bypassing the providers;
   * arguments pass through unchanged and unchecked, so a null reaches the NavigationService
   * constructor as given.
   */
  public static NavigationService newInstance(EmitterSocket emitterSocket,
      ReactInstanceManager reactInstanceManager, SharedStorageUtils sharedStorageUtils,
      SubmitStatusUseCase submitStatusUseCase, LogOutUseCase logOutUseCase,
      RecipientsHelper recipientsHelper, Context context, LockoutRepository lockoutRepository,
      IDBHandler dbHandler, CustomMenuService customMenuService, Logger logger,
      VallelixApplication.Companion.ApplicationMode applicationMode,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    // Each call constructs a new object and the factory keeps no reference to it, so the caller
    // alone holds the result.
    return new NavigationService(emitterSocket, reactInstanceManager, sharedStorageUtils, submitStatusUseCase, logOutUseCase, recipientsHelper, context, lockoutRepository, dbHandler, customMenuService, logger, applicationMode, featureToggleRepositoryCo);
  }
}
