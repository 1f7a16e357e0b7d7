/*
 * Assigns the ViewModelProvider.Factory field of an EmailConfirmationActivity after the activity
 * exists, instead of through its constructor.
 */
package com.vallelix.feature.emailconfirmation;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailConfirmationActivity_MembersInjector implements MembersInjector<EmailConfirmationActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  public EmailConfirmationActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
  }

  public static MembersInjector<EmailConfirmationActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    return new EmailConfirmationActivity_MembersInjector(viewModelProviderFactoryProvider);
  }

  @Override
  public void injectMembers(EmailConfirmationActivity instance) {
    // Reads the Provider on every call and hands the value to the static setter, which assigns the
    // field directly. The static setter can also be called alone to supply a factory without any
    // Provider.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
  }

  public static void injectViewModelProviderFactory(EmailConfirmationActivity instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }
}
