/*
 * Fills the five injectable fields of a UserListFragment from Providers held since construction.
 * injectMembers calls get() on each provider once per call and passes the value to a static setter
 * that assigns the fragment's field directly. The fields must therefore be visible from this
 * package. The static setters can also be called alone to set a single field.
 */
package com.vallelix.feature.user.list;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserListFragment_MembersInjector implements MembersInjector<UserListFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks them again. Whether two
   * fragments share an instance depends on how each provider was bound.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public UserListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  /**
   * Static factory that does exactly what the constructor does; the provider order must match the
   * parameter order, since all five are kept as given.
   */
  public static MembersInjector<UserListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new UserListFragment_MembersInjector(viewModelFactoryProvider, analyticsWrapperProvider, pronounsRepositoryProvider, featureToggleRepositoryCoProvider, networkRepositoryCoProvider);
  }

  @Override
  public void injectMembers(UserListFragment instance) {
    // Fields are set one after another in declaration order. If any get() throws, the fields after
    // it stay unset on this instance.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectPronounsRepository(instance, pronounsRepositoryProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
  }

  /**
   * Plain assignment with no null check: passing null leaves the field null, and a second call
   * overwrites the first value.
   */
  public static void injectViewModelFactory(UserListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsWrapper(UserListFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectPronounsRepository(UserListFragment instance,
      PronounsRepository pronounsRepository) {
    instance.pronounsRepository = pronounsRepository;
  }

  public static void injectFeatureToggleRepositoryCo(UserListFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectNetworkRepositoryCo(UserListFragment instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }
}
