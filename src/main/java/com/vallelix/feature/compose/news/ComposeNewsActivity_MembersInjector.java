/*
 * Puts the two injectable fields into a ComposeNewsActivity after it is created. injectMembers
 * asks each stored Provider for a value at the time of the call and passes it to a static inject
 * method, which assigns it directly to the activity's field.
 */
package com.vallelix.feature.compose.news;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposeNewsActivity_MembersInjector implements MembersInjector<ComposeNewsActivity> {
  /**
   * Not queried when stored; get is called only inside injectMembers, once for each activity
   * injected.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  public ComposeNewsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  /**
   * Does the same as calling the constructor. The providers are only kept, so no dependency exists
   * until injectMembers runs.
   */
  public static MembersInjector<ComposeNewsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ComposeNewsActivity_MembersInjector(viewModelFactoryProvider, featureToggleRepositoryCoProvider);
  }

  @Override
  public void injectMembers(ComposeNewsActivity instance) {
    // The factory is injected first and the feature toggle repository second. If a provider
    // throws, the fields after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  /**
   * Because this writes the field directly from another class in the same package, the activity's
   * field must not be private. Passing null is allowed, since nothing here checks the value.
   */
  public static void injectViewModelFactory(ComposeNewsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFeatureToggleRepositoryCo(ComposeNewsActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
