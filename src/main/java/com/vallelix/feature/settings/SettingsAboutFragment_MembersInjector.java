/*
 * Fills the seven dependency fields of a SettingsAboutFragment from Dagger providers. The
 * constructor or the static create method stores one provider per dependency, and injectMembers
 * later asks each provider for a value. Each value goes to a static inject method that assigns one
 * field. Those static inject methods can also be called on their own to set a single field. They
 * assign the fragment's fields directly from this package, so those fields must not be made
 * private.
 */
package com.vallelix.feature.settings;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.Environment;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryRx;
import com.vallelix.storage.repository.user.UserRepository;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, never the resolved values, so one injector can serve many fragment
 * instances and each injection sees whatever the providers return at that moment.
 */
public final class SettingsAboutFragment_MembersInjector implements MembersInjector<SettingsAboutFragment> {
  private final Provider<Environment> environmentProvider;

  private final Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider;

  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  private final Provider<NetworkRepositoryRx> networkRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  public SettingsAboutFragment_MembersInjector(Provider<Environment> environmentProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryRx> networkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    this.environmentProvider = environmentProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
  }

  /**
   * Equivalent to calling the constructor; it returns the injector typed as the MembersInjector
   * interface and resolves nothing yet.
   */
  public static MembersInjector<SettingsAboutFragment> create(
      Provider<Environment> environmentProvider,
      Provider<LocalFeatureToggleRepository> localFeatureToggleRepositoryProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryRx> networkRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider) {
    return new SettingsAboutFragment_MembersInjector(environmentProvider, localFeatureToggleRepositoryProvider, featureToggleRepositoryProvider, networkRepositoryProvider, userRepositoryProvider, sharedStorageUtilsProvider, viewModelsFactoryProvider);
  }

  /**
   * Resolves the providers one at a time in field order, each get() followed at once by its
   * assignment. If a provider throws, fields earlier in the order are already set and later ones
   * keep their old values. Calling this again on the same fragment overwrites all seven fields.
   */
  @Override
  public void injectMembers(SettingsAboutFragment instance) {
    injectEnvironment(instance, environmentProvider.get());
    injectLocalFeatureToggleRepository(instance, localFeatureToggleRepositoryProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
  }

  /**
   * Neither argument is checked for null: a null environment is stored as is, while a null
   * instance throws NullPointerException on the assignment.
   */
  public static void injectEnvironment(SettingsAboutFragment instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectLocalFeatureToggleRepository(SettingsAboutFragment instance,
      LocalFeatureToggleRepository localFeatureToggleRepository) {
    instance.localFeatureToggleRepository = localFeatureToggleRepository;
  }

  public static void injectFeatureToggleRepository(SettingsAboutFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectNetworkRepository(SettingsAboutFragment instance,
      NetworkRepositoryRx networkRepository) {
    instance.networkRepository = networkRepository;
  }

  public static void injectUserRepository(SettingsAboutFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSharedStorageUtils(SettingsAboutFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  /**
   * Sets the ViewModelProvider.Factory the fragment holds; like the other inject methods it
   * replaces any value already there.
   */
  public static void injectViewModelsFactory(SettingsAboutFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }
}
