/*
 * Fills the six injectable fields of a ComposeTaskFragment by implementing Dagger's
 * MembersInjector. The constructor or the static create factory stores one provider per field.
 * injectMembers then draws a value from each provider and hands it to a public static setter that
 * assigns the fragment field directly. Every call repeats all six assignments, overwriting earlier
 * values.
 */
package com.vallelix.ui.fragments.tasks;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository;
import com.vallelix.usecase.IconStringProvider;
import com.vallelix.usecase.StringProvider;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposeTaskFragment_MembersInjector implements MembersInjector<ComposeTaskFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelsFactoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  /**
   * This field is a Provider of IconStringProvider, and stringProvider below is likewise a
   * Provider, supplying a StringProvider; injectMembers calls get on both.
   */
  private final Provider<IconStringProvider> iconStringProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  /**
   * Supplies FeatureToggleRepository, a different type from the FeatureToggleRepositoryCo taken by
   * the timeline and task detail injectors.
   */
  private final Provider<FeatureToggleRepository> featureToggleRepositoryProvider;

  /**
   * Keeps the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public ComposeTaskFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
    this.viewModelsFactoryProvider = viewModelsFactoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.iconStringProvider = iconStringProvider;
    this.stringProvider = stringProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.featureToggleRepositoryProvider = featureToggleRepositoryProvider;
  }

  /**
   * Equivalent to the constructor, with the same argument order.
   */
  public static MembersInjector<ComposeTaskFragment> create(
      Provider<ViewModelProvider.Factory> viewModelsFactoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IconStringProvider> iconStringProvider, Provider<StringProvider> stringProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FeatureToggleRepository> featureToggleRepositoryProvider) {
    return new ComposeTaskFragment_MembersInjector(viewModelsFactoryProvider, sharedStorageUtilsProvider, iconStringProvider, stringProvider, analyticsWrapperProvider, featureToggleRepositoryProvider);
  }

  @Override
  public void injectMembers(ComposeTaskFragment instance) {
    // Assignment order follows field declaration. A failing get leaves the earlier fields set and
    // the later ones untouched.
    injectViewModelsFactory(instance, viewModelsFactoryProvider.get());
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectIconStringProvider(instance, iconStringProvider.get());
    injectStringProvider(instance, stringProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFeatureToggleRepository(instance, featureToggleRepositoryProvider.get());
  }

  /**
   * The static setters write the fragment's fields directly, so they work only where those fields
   * are visible. Each one can set a single field on its own.
   */
  public static void injectViewModelsFactory(ComposeTaskFragment instance,
      ViewModelProvider.Factory viewModelsFactory) {
    instance.viewModelsFactory = viewModelsFactory;
  }

  public static void injectSharedStorageUtils(ComposeTaskFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectIconStringProvider(ComposeTaskFragment instance,
      IconStringProvider iconStringProvider) {
    instance.iconStringProvider = iconStringProvider;
  }

  public static void injectStringProvider(ComposeTaskFragment instance, StringProvider stringProvider) {
    instance.stringProvider = stringProvider;
  }

  public static void injectAnalyticsWrapper(ComposeTaskFragment instance, AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFeatureToggleRepository(ComposeTaskFragment instance,
      FeatureToggleRepository featureToggleRepository) {
    instance.featureToggleRepository = featureToggleRepository;
  }
}
