/*
 * Fills three fields of an ActivateAccountFragment, the view-model factory, the logger and the
 * navigation service, with values taken from the three providers it is built with. injectMembers
 * asks each provider for one value and passes it to a matching static setter, which writes the
 * fragment field directly. The static setters can also be called on their own to set one field
 * with a value the caller already holds. The setters only assign, so they do nothing for a field
 * that is already set and check nothing.
 */
package com.vallelix.feature.activation;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.service.NavigationService;
import com.vallelix.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivateAccountFragment_MembersInjector implements MembersInjector<ActivateAccountFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  public ActivateAccountFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Logger> loggerProvider, Provider<NavigationService> navigationServiceProvider) {
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
    this.loggerProvider = loggerProvider;
    this.navigationServiceProvider = navigationServiceProvider;
  }

  public static MembersInjector<ActivateAccountFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Logger> loggerProvider, Provider<NavigationService> navigationServiceProvider) {
    // Only wraps the constructor; the providers are kept and not asked for values until
    // injectMembers runs.
    return new ActivateAccountFragment_MembersInjector(viewModelProviderFactoryProvider, loggerProvider, navigationServiceProvider);
  }

  @Override
  public void injectMembers(ActivateAccountFragment instance) {
    // Every injection asks each provider again, so whether fragments share an instance depends on
    // how that provider scopes its values.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
  }

  public static void injectViewModelProviderFactory(ActivateAccountFragment instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }

  public static void injectLogger(ActivateAccountFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectNavigationService(ActivateAccountFragment instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }
}
