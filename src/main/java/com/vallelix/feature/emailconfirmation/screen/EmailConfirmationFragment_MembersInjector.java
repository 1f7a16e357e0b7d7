/*
 * Fills two fields of an EmailConfirmationFragment, its ViewModelProvider.Factory and its Logger,
 * after the fragment is created. injectMembers reads one value from each stored Provider and
 * passes it to a separate static setter for that field. Either setter can also be called on its
 * own to set just one field.
 */
package com.vallelix.feature.emailconfirmation.screen;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailConfirmationFragment_MembersInjector implements MembersInjector<EmailConfirmationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  private final Provider<Logger> loggerProvider;

  public EmailConfirmationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Logger> loggerProvider) {
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<EmailConfirmationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<Logger> loggerProvider) {
    return new EmailConfirmationFragment_MembersInjector(viewModelProviderFactoryProvider, loggerProvider);
  }

  @Override
  public void injectMembers(EmailConfirmationFragment instance) {
    // The view model factory is written before the logger. Neither setter reads the other field,
    // so this order does not change the result.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectViewModelProviderFactory(EmailConfirmationFragment instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }

  /**
   * Plain assignment with no null check, so whatever the Provider returned is stored as is.
   */
  public static void injectLogger(EmailConfirmationFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
