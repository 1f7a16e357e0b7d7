/*
 * Sets the two injected fields of MessageOptionsFragment for Dagger: the ViewModelProvider.Factory
 * and the AnalyticsWrapper. injectMembers gets one value from each provider and writes it to the
 * fragment through the static inject methods.
 */
package com.vallelix.feature.options.message;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageOptionsFragment_MembersInjector implements MembersInjector<MessageOptionsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  public MessageOptionsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
  }

  public static MembersInjector<MessageOptionsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider) {
    return new MessageOptionsFragment_MembersInjector(viewModelFactoryProvider, analyticsWrapperProvider);
  }

  @Override
  public void injectMembers(MessageOptionsFragment instance) {
    // The view model factory is assigned before the analytics wrapper. Both are fetched again on
    // every injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
  }

  /**
   * Writes the fragment's field directly, so viewModelFactory must stay visible to this package.
   */
  public static void injectViewModelFactory(MessageOptionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Writes the fragment's field directly, so analyticsWrapper must stay visible to this package.
   */
  public static void injectAnalyticsWrapper(MessageOptionsFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }
}
