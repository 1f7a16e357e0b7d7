/*
 * Creates EmailConfirmationViewModel objects from an interactor and a logger, each read from its
 * own Provider at the moment get() runs.
 */
package com.vallelix.feature.emailconfirmation;

import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailConfirmationViewModel_Factory implements Factory<EmailConfirmationViewModel> {
  private final Provider<EmailConfirmationInteractor> interactorProvider;

  private final Provider<Logger> loggerProvider;

  public EmailConfirmationViewModel_Factory(Provider<EmailConfirmationInteractor> interactorProvider,
      Provider<Logger> loggerProvider) {
    this.interactorProvider = interactorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public EmailConfirmationViewModel get() {
    // Nothing is cached here. Every call constructs a new view model from whatever the two
    // Providers return at that moment.
    return newInstance(interactorProvider.get(), loggerProvider.get());
  }

  public static EmailConfirmationViewModel_Factory create(
      Provider<EmailConfirmationInteractor> interactorProvider, Provider<Logger> loggerProvider) {
    return new EmailConfirmationViewModel_Factory(interactorProvider, loggerProvider);
  }

  /**
   * Static constructor path that takes ready values in the order interactor, then logger.
   */
  public static EmailConfirmationViewModel newInstance(EmailConfirmationInteractor interactor,
      Logger logger) {
    return new EmailConfirmationViewModel(interactor, logger);
  }
}
