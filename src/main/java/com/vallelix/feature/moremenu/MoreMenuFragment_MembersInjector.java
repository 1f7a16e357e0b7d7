/*
 * Completes a MoreMenuFragment by writing thirteen dependencies into its fields after the fragment
 * has been created. The constructor or create captures one provider per dependency. injectMembers
 * then asks each provider in turn and passes the result to the matching static inject method,
 * which assigns one fragment field. None of the assignments reads another field, so the static
 * methods can also be used one at a time.
 */
package com.vallelix.feature.moremenu;

import androidx.lifecycle.ViewModelProvider;

import com.vallelix.dagger.IoDispatcher;
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase;
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository;
import com.vallelix.service.NavigationService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;
import com.vallelix.usecase.SubmitStatusUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.FontAwesome;
import com.vallelix.util.SharedStorageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MoreMenuFragment_MembersInjector implements MembersInjector<MoreMenuFragment> {
  /**
   * Each field holds a provider rather than a value. The dependency is therefore resolved only
   * when injectMembers runs, once for every fragment injected.
   */
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  private final Provider<SubmitStatusUseCase> submitStatusUseCaseProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FontAwesome> fontAwesomeProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider;

  private final Provider<PronounsRepository> pronounsRepositoryProvider;

  private final Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  /**
   * This provider must yield the dispatcher bound under the IoDispatcher qualifier. Its type alone
   * does not say which dispatcher it is, so whoever builds this injector has to pass in the
   * qualified binding.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * The providers are only stored here and none is asked for a value. A null or failing provider
   * therefore shows up only when injectMembers calls get on it.
   */
  public MoreMenuFragment_MembersInjector(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<NavigationService> navigationServiceProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<FontAwesome> fontAwesomeProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.navigationServiceProvider = navigationServiceProvider;
    this.submitStatusUseCaseProvider = submitStatusUseCaseProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.fontAwesomeProvider = fontAwesomeProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.listenForJourneyUpdatesUseCaseProvider = listenForJourneyUpdatesUseCaseProvider;
    this.pronounsRepositoryProvider = pronounsRepositoryProvider;
    this.featureToggleRepositoryCoProvider = featureToggleRepositoryCoProvider;
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * This is the static equivalent of the constructor and forwards all thirteen providers in the
   * same order. It returns the MembersInjector interface type, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<MoreMenuFragment> create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<ViewModelProvider.Factory> viewModelProviderFactoryProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<NavigationService> navigationServiceProvider,
      Provider<SubmitStatusUseCase> submitStatusUseCaseProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider, Provider<FontAwesome> fontAwesomeProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider,
      Provider<PronounsRepository> pronounsRepositoryProvider,
      Provider<FeatureToggleRepositoryCo> featureToggleRepositoryCoProvider,
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MoreMenuFragment_MembersInjector(sharedStorageUtilsProvider, viewModelProviderFactoryProvider, dbHandlerProvider, navigationServiceProvider, submitStatusUseCaseProvider, analyticsWrapperProvider, fontAwesomeProvider, listenForTaskUpdatesUseCaseProvider, listenForJourneyUpdatesUseCaseProvider, pronounsRepositoryProvider, featureToggleRepositoryCoProvider, networkRepositoryCoProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(MoreMenuFragment instance) {
    // Dependencies are resolved and assigned one after another, in field order. If any provider
    // throws, the fields set before it stay set and the rest stay unassigned, leaving the fragment
    // only partly injected.
    injectSharedStorageUtils(instance, sharedStorageUtilsProvider.get());
    injectViewModelProviderFactory(instance, viewModelProviderFactoryProvider.get());
    injectDbHandler(instance, dbHandlerProvider.get());
    injectNavigationService(instance, navigationServiceProvider.get());
    injectSubmitStatusUseCase(instance, submitStatusUseCaseProvider.get());
    injectAnalyticsWrapper(instance, analyticsWrapperProvider.get());
    injectFontAwesome(instance, fontAwesomeProvider.get());
    injectListenForTaskUpdatesUseCase(instance, listenForTaskUpdatesUseCaseProvider.get());
    injectListenForJourneyUpdatesUseCase(instance, listenForJourneyUpdatesUseCaseProvider.get());
    injectPronounsRepository(instance, pronounsRepositoryProvider.get());
    injectFeatureToggleRepositoryCo(instance, featureToggleRepositoryCoProvider.get());
    injectNetworkRepositoryCo(instance, networkRepositoryCoProvider.get());
    // This is the last step, and the dispatcher is the one dependency whose binding is picked by a
    // qualifier rather than by its type alone.
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static void injectSharedStorageUtils(MoreMenuFragment instance,
      SharedStorageUtils sharedStorageUtils) {
    // Each static inject method assigns a single field with no check. The fragment field is
    // written directly rather than through a setter, so it must be reachable from this package.
    instance.sharedStorageUtils = sharedStorageUtils;
  }

  public static void injectViewModelProviderFactory(MoreMenuFragment instance,
      ViewModelProvider.Factory viewModelProviderFactory) {
    instance.viewModelProviderFactory = viewModelProviderFactory;
  }

  public static void injectDbHandler(MoreMenuFragment instance, IDBHandler dbHandler) {
    // A null handler is stored as is; nothing here guards against it.
    instance.dbHandler = dbHandler;
  }

  public static void injectNavigationService(MoreMenuFragment instance,
      NavigationService navigationService) {
    instance.navigationService = navigationService;
  }

  public static void injectSubmitStatusUseCase(MoreMenuFragment instance,
      SubmitStatusUseCase submitStatusUseCase) {
    instance.submitStatusUseCase = submitStatusUseCase;
  }

  public static void injectAnalyticsWrapper(MoreMenuFragment instance,
      AnalyticsWrapper analyticsWrapper) {
    instance.analyticsWrapper = analyticsWrapper;
  }

  public static void injectFontAwesome(MoreMenuFragment instance, FontAwesome fontAwesome) {
    instance.fontAwesome = fontAwesome;
  }

  public static void injectListenForTaskUpdatesUseCase(MoreMenuFragment instance,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase) {
    instance.listenForTaskUpdatesUseCase = listenForTaskUpdatesUseCase;
  }

  public static void injectListenForJourneyUpdatesUseCase(MoreMenuFragment instance,
      ListenForJourneyUpdatesUseCase listenForJourneyUpdatesUseCase) {
    instance.listenForJourneyUpdatesUseCase = listenForJourneyUpdatesUseCase;
  }

  public static void injectPronounsRepository(MoreMenuFragment instance,
      PronounsRepository pronounsRepository) {
    instance.pronounsRepository = pronounsRepository;
  }

  public static void injectFeatureToggleRepositoryCo(MoreMenuFragment instance,
      FeatureToggleRepositoryCo featureToggleRepositoryCo) {
    instance.featureToggleRepositoryCo = featureToggleRepositoryCo;
  }

  public static void injectNetworkRepositoryCo(MoreMenuFragment instance,
      NetworkRepositoryCo networkRepositoryCo) {
    instance.networkRepositoryCo = networkRepositoryCo;
  }

  /**
   * The IoDispatcher annotation on this method records which CoroutineDispatcher binding the field
   * receives. The method body ignores it and stores whatever dispatcher it is given.
   */
  @IoDispatcher
  public static void injectIoDispatcher(MoreMenuFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
