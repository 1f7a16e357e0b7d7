/*
 * Builds a NotificationsDiagnosticsViewModel from a provided NotificationsDiagnosticsInteractor:
 * each get() call queries the provider once and constructs a new view model through newInstance.
 */
package com.vallelix.feature.settings.notification.diagnostics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsDiagnosticsViewModel_Factory implements Factory<NotificationsDiagnosticsViewModel> {
  private final Provider<NotificationsDiagnosticsInteractor> interactorProvider;

  public NotificationsDiagnosticsViewModel_Factory(
      Provider<NotificationsDiagnosticsInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NotificationsDiagnosticsViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static NotificationsDiagnosticsViewModel_Factory create(
      Provider<NotificationsDiagnosticsInteractor> interactorProvider) {
    return new NotificationsDiagnosticsViewModel_Factory(interactorProvider);
  }

  /**
   * Wraps the constructor call, so a view model can be built from an interactor already in hand
   * without any provider.
   */
  public static NotificationsDiagnosticsViewModel newInstance(
      NotificationsDiagnosticsInteractor interactor) {
    return new NotificationsDiagnosticsViewModel(interactor);
  }
}
