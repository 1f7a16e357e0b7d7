/*
 * Builds LogOutUseCase instances by keeping one javax.inject Provider for each of its eleven
 * constructor dependencies and resolving them only when get() is called. The constructor and the
 * static create method just store the providers, so making the factory creates no dependency.
 * get() calls every provider and hands the results, in the same positional order, to newInstance,
 * which invokes the LogOutUseCase constructor. Callers that already hold the resolved dependencies
 * can call newInstance directly and skip the providers.
 */
package com.vallelix.usecase;

import com.facebook.react.ReactInstanceManager;
import com.vallelix.VallelixApplication;
import com.vallelix.controller.push.PushProvider;
import com.vallelix.controller.recipient.RecipientsHelper;
import com.vallelix.service.NotificationBus;
import com.vallelix.service.emitter.EmitterSocket;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.ChatRepository;
import com.vallelix.storage.repository.auth.AuthRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogOutUseCase_Factory implements Factory<LogOutUseCase> {
  /**
   * Each provider field is final and set once in the constructor. Their order matches the
   * LogOutUseCase constructor parameters, and get() relies on that order when it forwards the
   * values by position.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<EmitterSocket> emitterSocketProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<ReactInstanceManager> reactManagerProvider;

  private final Provider<NotificationBus> notificationBusProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<RecipientsHelper> recipientsHelperProvider;

  /**
   * Yields the ApplicationMode nested in the application class's Companion. Like the other fields,
   * it is read only inside get().
   */
  private final Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider;

  /**
   * Unlike the other fields, this one is named after the type it yields rather than with a
   * "Provider" suffix. It is still a javax.inject Provider and is resolved with get() like the
   * rest.
   */
  private final Provider<PushProvider> pushProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  /**
   * Only assigns the providers and calls none of them. A null provider is not caught here; it
   * fails only when get() dereferences it.
   */
  public LogOutUseCase_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<ReactInstanceManager> reactManagerProvider,
      Provider<NotificationBus> notificationBusProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<RecipientsHelper> recipientsHelperProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider, Provider<PushProvider> pushProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.emitterSocketProvider = emitterSocketProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.reactManagerProvider = reactManagerProvider;
    this.notificationBusProvider = notificationBusProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.recipientsHelperProvider = recipientsHelperProvider;
    this.applicationModeProvider = applicationModeProvider;
    this.pushProvider = pushProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public LogOutUseCase get() {
    return newInstance(authRepositoryProvider.get(), emitterSocketProvider.get(), sharedStorageUtilsProvider.get(), dbHandlerProvider.get(), reactManagerProvider.get(), notificationBusProvider.get(), analyticsWrapperProvider.get(), recipientsHelperProvider.get(), applicationModeProvider.get(), pushProvider.get(), chatRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor: each call returns a new factory, and it resolves
   * nothing.
   */
  public static LogOutUseCase_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<EmitterSocket> emitterSocketProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<ReactInstanceManager> reactManagerProvider,
      Provider<NotificationBus> notificationBusProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<RecipientsHelper> recipientsHelperProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider, Provider<PushProvider> pushProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new LogOutUseCase_Factory(authRepositoryProvider, emitterSocketProvider, sharedStorageUtilsProvider, dbHandlerProvider, reactManagerProvider, notificationBusProvider, analyticsWrapperProvider, recipientsHelperProvider, applicationModeProvider, pushProvider, chatRepositoryProvider);
  }

  /**
   * get() goes through here too, so both construction paths pass the arguments to LogOutUseCase in
   * the same order.
   */
  public static LogOutUseCase newInstance(AuthRepository authRepository,
      EmitterSocket emitterSocket, SharedStorageUtils sharedStorageUtils, IDBHandler dbHandler,
      ReactInstanceManager reactManager, NotificationBus notificationBus,
      AnalyticsWrapper analyticsWrapper, RecipientsHelper recipientsHelper,
      VallelixApplication.Companion.ApplicationMode applicationMode, PushProvider pushProvider,
      ChatRepository chatRepository) {
    return new LogOutUseCase(authRepository, emitterSocket, sharedStorageUtils, dbHandler, reactManager, notificationBus, analyticsWrapper, recipientsHelper, applicationMode, pushProvider, chatRepository);
  }
}
