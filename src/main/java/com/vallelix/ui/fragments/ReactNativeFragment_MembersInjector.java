/*
 * Injects ReactNativeFragment's three @Inject fields for Dagger. The injector keeps one provider
 * per field; injectMembers asks each provider for a value and assigns it through a static setter.
 * The fragment requests this injection at the start of onAttach, before it touches
 * reactInstanceManager.
 */
package com.vallelix.ui.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactInstanceManager;
import com.vallelix.VallelixApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactNativeFragment_MembersInjector implements MembersInjector<ReactNativeFragment> {
  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider;

  public ReactNativeFragment_MembersInjector(
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider) {
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.applicationModeProvider = applicationModeProvider;
  }

  public static MembersInjector<ReactNativeFragment> create(
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<VallelixApplication.Companion.ApplicationMode> applicationModeProvider) {
    return new ReactNativeFragment_MembersInjector(reactInstanceManagerProvider, viewModelsFactoryProvider, applicationModeProvider);
  }

  @Override
  public void injectMembers(ReactNativeFragment instance) {
    // All three fields are assigned before injectMembers returns, so the fragment can use any of
    // them right after it requests injection.
    injectReactInstanceManager(instance, reactInstanceManagerProvider.get());
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectApplicationMode(instance, applicationModeProvider.get());
  }

  public static void injectReactInstanceManager(ReactNativeFragment instance,
      ReactInstanceManager reactInstanceManager) {
    // Direct assignment works because the fragment's @Inject fields carry no access modifier and
    // this class shares their package.
    instance.reactInstanceManager = reactInstanceManager;
  }

  public static void injectViewModelsFactory(ReactNativeFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    // The fragment's initViewModel builds its activity-scoped ViewModelProvider from this factory.
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectApplicationMode(ReactNativeFragment instance,
      VallelixApplication.Companion.ApplicationMode applicationMode) {
    instance.applicationMode = applicationMode;
  }
}
