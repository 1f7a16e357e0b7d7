package com.vallelix.ui.activities;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.react.ReactInstanceManager;
import com.vallelix.Environment;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.DateUtil;
import com.vallelix.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for ConversationActivity. It only fills fields on an activity that
 * already exists and never creates one. Fields are assigned directly, so every target field must
 * stay non-private and visible from this package.
 */
public final class ConversationActivity_MembersInjector implements MembersInjector<ConversationActivity> {
  private final Provider<ReactInstanceManager> reactInstanceManagerProvider;

  /**
   * Second ReactInstanceManager source. The first goes to ReactNativeBaseActivity_MembersInjector,
   * and this one goes to this class's own injectReactInstanceManager.
   */
  private final Provider<ReactInstanceManager> reactInstanceManagerProvider2;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<DateUtil> dateUtilProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  /**
   * Argument order must match the fields. The two ReactInstanceManager providers share a type, so
   * swapping them still compiles.
   */
  public ConversationActivity_MembersInjector(
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider2,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Logger> loggerProvider,
      Provider<Environment> environmentProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<DateUtil> dateUtilProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    this.reactInstanceManagerProvider = reactInstanceManagerProvider;
    this.reactInstanceManagerProvider2 = reactInstanceManagerProvider2;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.loggerProvider = loggerProvider;
    this.environmentProvider = environmentProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
  }

  /**
   * Static entry point taking the same parameter order as the constructor.
   */
  public static MembersInjector<ConversationActivity> create(
      Provider<ReactInstanceManager> reactInstanceManagerProvider,
      Provider<ReactInstanceManager> reactInstanceManagerProvider2,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Logger> loggerProvider,
      Provider<Environment> environmentProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<DateUtil> dateUtilProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider) {
    return new ConversationActivity_MembersInjector(reactInstanceManagerProvider, reactInstanceManagerProvider2, viewModelFactoryProvider, loggerProvider, environmentProvider, analyticsWrapperProvider, dateUtilProvider, featureToggleRepositoryCoProvider);
  }

  @Override
  public void injectMembers(ConversationActivity instance) {
    // The base-class member is set before this class's members, so the supertype is injected
    // first.
    ReactNativeBaseActivity_MembersInjector.injectReactInstanceManager(instance, reactInstanceManagerProvider.get());
    // A separate get() call. The two values are the same object only if that binding is scoped.
    injectReactInstanceManager(instance, reactInstanceManagerProvider2.get());
    // Each provider is queried once per injectMembers call. Injecting the same activity twice
    // replaces every field with whatever the providers return then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectEnvironment(instance, environmentProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectDateUtil(instance, dateUtilProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#reactInstanceManager ConversationActivity.reactInstanceManager} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#reactInstanceManager ConversationActivity.reactInstanceManager} dependency; must not be null
   * @param reactInstanceManager the {@link ConversationActivity#reactInstanceManager ConversationActivity.reactInstanceManager} dependency; must not be null
   */
  public static void injectReactInstanceManager(ConversationActivity instance,
      ReactInstanceManager reactInstanceManager) {
    // Sets only the field reached as ConversationActivity.reactInstanceManager. The base-class
    // member is set through ReactNativeBaseActivity_MembersInjector.
    instance.reactInstanceManager = reactInstanceManager;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#viewModelFactory ConversationActivity.viewModelFactory} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#viewModelFactory ConversationActivity.viewModelFactory} dependency; must not be null
   * @param viewModelFactory the {@link ConversationActivity#viewModelFactory ConversationActivity.viewModelFactory} dependency; must not be null
   */
  public static void injectViewModelFactory(ConversationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#logger ConversationActivity.logger} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#logger ConversationActivity.logger} dependency; must not be null
   * @param logger the {@link ConversationActivity#logger ConversationActivity.logger} dependency; must not be null
   */
  public static void injectLogger(ConversationActivity instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#environment ConversationActivity.environment} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#environment ConversationActivity.environment} dependency; must not be null
   * @param environment the {@link ConversationActivity#environment ConversationActivity.environment} dependency; must not be null
   */
  public static void injectEnvironment(ConversationActivity instance, Environment environment) {
    instance.environment = environment;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#analyticsWrapper ConversationActivity.analyticsWrapper} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#analyticsWrapper ConversationActivity.analyticsWrapper} dependency; must not be null
   * @param analyticsWrapper the {@link ConversationActivity#analyticsWrapper ConversationActivity.analyticsWrapper} dependency; must not be null
   */
  public static void injectAnalyticsWrapper(ConversationActivity instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#dateUtil ConversationActivity.dateUtil} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#dateUtil ConversationActivity.dateUtil} dependency; must not be null
   * @param dateUtil the {@link ConversationActivity#dateUtil ConversationActivity.dateUtil} dependency; must not be null
   */
  public static void injectDateUtil(ConversationActivity instance, DateUtil dateUtil) {
    instance.dateUtil = dateUtil;
  }

  /**
   * Injects the provided argument into the {@link ConversationActivity#featureToggleRepositoryCo ConversationActivity.featureToggleRepositoryCo} field.
   *
   * @param instance the {@link ConversationActivity} instance into which to inject the {@link ConversationActivity#featureToggleRepositoryCo ConversationActivity.featureToggleRepositoryCo} dependency; must not be null
   * @param featureToggleRepositoryCo the {@link ConversationActivity#featureToggleRepositoryCo ConversationActivity.featureToggleRepositoryCo} dependency; must not be null
   */
  public static void injectFeatureToggleRepositoryCo(ConversationActivity instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }
}
