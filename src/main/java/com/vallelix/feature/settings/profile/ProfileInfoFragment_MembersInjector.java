/*
 * Fills the dependency fields of ProfileInfoFragment from three providers. injectMembers calls
 * get() once on each provider and assigns the results. The view-model factory is set through
 * ProfileSettingsFragment's injector, while the feature toggle and network repositories are
 * assigned by the static methods here. Those static methods can also be called on their own to set
 * one field.
 */
package com.vallelix.feature.settings.profile;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInfoFragment_MembersInjector implements MembersInjector<ProfileInfoFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public ProfileInfoFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  /**
   * Static factory that wraps the three providers in a new injector, the same as calling the
   * constructor.
   */
  public static MembersInjector<ProfileInfoFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new ProfileInfoFragment_MembersInjector(
        viewModelFactoryProvider, featureToggleRepositoryProvider, networkRepositoryCoProvider);
  }

  @Override
  public void injectMembers(ProfileInfoFragment instance) {
    // Whether each get() returns a shared or a fresh instance depends on how the provider was
    // built, not on this class.
    ProfileSettingsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
  }

  public static void injectFeatureToggleRepository(ProfileInfoFragment instance,
      FeatureToggleRepositoryCo featureToggleRepository) {
    // Assigns the field directly, so featureToggleRepository and networkRepositoryCo must be
    // non-private fields that this package can reach.
    instance.featureToggleRepository = featureToggleRepository;
  }

  public static void injectNetworkRepositoryCo(ProfileInfoFragment instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }
}
