/*
 * Sets the five @Inject fields of LauncherActivity from Provider objects. The constructor, or the
 * equivalent static create factory, stores one provider per dependency. injectMembers then calls
 * get() on each provider and hands the result to a static per-field setter. The setters assign the
 * activity's package-private fields directly and can also be called on their own to inject a
 * single field.
 */
package com.vallelix.ui.activities;

import com.vallelix.Environment;
import com.vallelix.service.NavigationService;
import com.vallelix.storage.repository.auth.AuthRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Silences unchecked, raw-type and Kotlin-internal warnings for this class only.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  // Each provider field holds the source of one dependency; the instances themselves are fetched
  // only when injectMembers runs.
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public LauncherActivity_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<Environment> environmentProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.environmentProvider = environmentProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  // Does the same as calling the constructor with the same five providers, in the same order.
  public static MembersInjector<LauncherActivity> create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<Environment> environmentProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new LauncherActivity_MembersInjector(authRepositoryProvider, sharedStorageUtilsProvider, navigationServiceProvider, environmentProvider, featureToggleRepositoryCoProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // get() runs on each injectMembers call; whether repeated calls share an instance depends on
    // how each provider is scoped. Fields are assigned in declaration order.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
    injectEnvironment(instance, environmentProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  // Direct field assignment works because the field in LauncherActivity has package-private access
  // and both classes share a package.
  public static void injectAuthRepository(LauncherActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectSharedStorageUtils(LauncherActivity instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectNavigationService(LauncherActivity instance, NavigationService navigationService) {
    instance.navigationService = navigationService;
  }

  public static void injectEnvironment(LauncherActivity instance, Environment environment) {
    instance.environment = environment;
  }

  public static void injectFeatureToggleRepositoryCo(LauncherActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
