/*
 * Sets the single ViewModelProvider.Factory field of a NotificationsDiagnosticsFragment from a
 * stored provider, either through injectMembers or by calling the static injectViewModelsFactory
 * directly.
 */
package com.vallelix.feature.settings.notification.diagnostics;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsDiagnosticsFragment_MembersInjector implements MembersInjector<NotificationsDiagnosticsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public NotificationsDiagnosticsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  public static MembersInjector<NotificationsDiagnosticsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new NotificationsDiagnosticsFragment_MembersInjector(viewModelsFactoryProvider);
  }

  /**
   * Queries the provider on every call, so injecting the same fragment twice stores whatever the
   * provider returns the second time. The field must not be made private for the direct assignment
   * to compile.
   */
  @Override
  public void injectMembers(NotificationsDiagnosticsFragment instance) {
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  public static void injectViewModelsFactory(NotificationsDiagnosticsFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
