/*
 * Fills the dependency fields of a FirebaseMessagingService through Dagger's MembersInjector. It
 * holds one Provider for each dependency, and injectMembers resolves each one and writes the
 * result straight into the service's field. The static inject methods let a caller set a single
 * field with an already resolved value, without an injector instance.
 */
package com.vallelix.controller.push;

import com.vallelix.service.NavigationService;
import com.vallelix.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<PushRegistrar> pushRegistrarProvider;

  private final Provider<PushProvider> pushProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  public FirebaseMessagingService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<PushRegistrar> pushRegistrarProvider, Provider<PushProvider> pushProvider,
      Provider<NavigationService> navigationServiceProvider) {
    this.loggerProvider = loggerProvider;
    this.pushRegistrarProvider = pushRegistrarProvider;
    this.pushProvider = pushProvider;
    this.navigationServiceProvider = navigationServiceProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<Logger> loggerProvider, Provider<PushRegistrar> pushRegistrarProvider,
      Provider<PushProvider> pushProvider, Provider<NavigationService> navigationServiceProvider) {
    // Only stores the providers; none of them is called until injectMembers runs.
    return new FirebaseMessagingService_MembersInjector(loggerProvider, pushRegistrarProvider, pushProvider, navigationServiceProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // Each provider is called once per injection, in the order logger, registrar, push provider,
    // navigation service. The fields are assigned directly, so they must be visible to this
    // package on the service.
    injectLogger(instance, loggerProvider.get());
    injectPushRegistrar(instance, pushRegistrarProvider.get());
    injectPushProvider(instance, pushProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
  }

  public static void injectLogger(FirebaseMessagingService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectPushRegistrar(FirebaseMessagingService instance,
      PushRegistrar pushRegistrar) {
    instance.pushRegistrar = pushRegistrar;
  }

  public static void injectPushProvider(FirebaseMessagingService instance,
      PushProvider pushProvider) {
    instance.pushProvider = pushProvider;
  }

  public static void injectNavigationService(FirebaseMessagingService instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }
}
