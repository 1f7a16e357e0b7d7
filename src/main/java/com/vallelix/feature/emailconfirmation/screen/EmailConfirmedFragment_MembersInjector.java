/*
 * Sets the ViewModelProvider.Factory field of an EmailConfirmedFragment once the fragment exists,
 * using a single Provider stored at construction.
 */
package com.vallelix.feature.emailconfirmation.screen;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailConfirmedFragment_MembersInjector implements MembersInjector<EmailConfirmedFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  public EmailConfirmedFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
  }

  public static MembersInjector<EmailConfirmedFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    return new EmailConfirmedFragment_MembersInjector(viewModelProviderFactoryProvider);
  }

  @Override
  public void injectMembers(EmailConfirmedFragment instance) {
    // Takes the Provider's current value on each call and passes it to the static setter, which
    // overwrites the field. Injecting the same fragment twice therefore replaces the earlier
    // factory.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
  }

  public static void injectViewModelProviderFactory(EmailConfirmedFragment instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }
}
