/*
 * Supplies an EnterEmailConfirmationFragment with its ViewModelProvider.Factory field, taken from
 * one Provider held since construction.
 */
package com.vallelix.feature.emailconfirmation.screen;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterEmailConfirmationFragment_MembersInjector implements MembersInjector<EnterEmailConfirmationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  public EnterEmailConfirmationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
  }

  public static MembersInjector<EnterEmailConfirmationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    return new EnterEmailConfirmationFragment_MembersInjector(viewModelProviderFactoryProvider);
  }

  @Override
  public void injectMembers(EnterEmailConfirmationFragment instance) {
    // The factory is read from the Provider at injection time, not when this injector is built.
    // Neither create() nor the constructor ever calls the Provider.
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
  }

  /**
   * Static, so the field can be set directly with a known factory. It does a plain assignment with
   * no check.
   */
  public static void injectViewModelProviderFactory(EnterEmailConfirmationFragment instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }
}
