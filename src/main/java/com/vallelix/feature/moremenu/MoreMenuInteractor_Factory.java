/*
 * Builds MoreMenuInteractor objects for Dagger from twelve providers, covering user, network,
 * database, membership, menu, feature toggle, permission, file, shared preference and
 * update-listening dependencies. The constructor or create only stores the providers. get asks
 * every provider in parameter order and hands the twelve results to newInstance, which calls the
 * interactor constructor in that same order. Each get call produces a distinct interactor, while
 * the dependencies inside it may be shared, depending on their own bindings.
 */
package com.vallelix.feature.moremenu;

import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase;
import com.vallelix.service.MembershipsService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.SharedPreferenceRepository;
import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo;
import com.vallelix.storage.repository.menu.MenuRepositoryCo;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.usecase.CheckPermissionsUseCase;
import com.vallelix.usecase.FetchAndStoreMenuUseCaseCo;
import com.vallelix.usecase.GetFileUseCaseCo;
import com.vallelix.usecase.ListenForTaskUpdatesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreMenuInteractor_Factory implements Factory<MoreMenuInteractor> {
  /**
   * Like every field here, this holds a provider and not a value, so the repository is looked up
   * anew on each get call.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NetworkRepositoryCo> networkRepositoryRxProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<MembershipsService> membershipsServiceProvider;

  private final Provider<MenuRepositoryCo> menuRepositoryProvider;

  private final Provider<FetchAndStoreMenuUseCaseCo> fetchAndStoreMenuUseCaseProvider;

  private final Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider;

  private final Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider;

  private final Provider<GetFileUseCaseCo> getFileUseCaseProvider;

  private final Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider;

  private final Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider;

  private final Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider;

  /**
   * Storing the providers resolves nothing yet. Building the factory is cheap, and a provider that
   * fails surfaces only on the first get.
   */
  public MoreMenuInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryRxProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MenuRepositoryCo> menuRepositoryProvider,
      Provider<FetchAndStoreMenuUseCaseCo> fetchAndStoreMenuUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider,
      Provider<GetFileUseCaseCo> getFileUseCaseProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkRepositoryRxProvider = networkRepositoryRxProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.membershipsServiceProvider = membershipsServiceProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.fetchAndStoreMenuUseCaseProvider = fetchAndStoreMenuUseCaseProvider;
    this.toggleRepositoryProvider = toggleRepositoryProvider;
    this.checkPermissionsUseCaseProvider = checkPermissionsUseCaseProvider;
    this.getFileUseCaseProvider = getFileUseCaseProvider;
    this.sharedPreferenceRepositoryProvider = sharedPreferenceRepositoryProvider;
    this.listenForTaskUpdatesUseCaseProvider = listenForTaskUpdatesUseCaseProvider;
    this.listenForJourneyUpdatesUseCaseProvider = listenForJourneyUpdatesUseCaseProvider;
  }

  @Override
  public MoreMenuInteractor get() {
    // All twelve providers are resolved left to right before the constructor runs. If one throws,
    // no interactor is built, though the providers already asked may have created their instances.
    return newInstance(userRepositoryProvider.get(), networkRepositoryRxProvider.get(), dbHandlerProvider.get(), membershipsServiceProvider.get(), menuRepositoryProvider.get(), fetchAndStoreMenuUseCaseProvider.get(), toggleRepositoryProvider.get(), checkPermissionsUseCaseProvider.get(), getFileUseCaseProvider.get(), sharedPreferenceRepositoryProvider.get(), listenForTaskUpdatesUseCaseProvider.get(), listenForJourneyUpdatesUseCaseProvider.get());
  }

  /**
   * This is the static equivalent of the constructor and passes the twelve providers through
   * unchanged, in the same order.
   */
  public static MoreMenuInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<NetworkRepositoryCo> networkRepositoryRxProvider,
      Provider<IDBHandler> dbHandlerProvider,
      Provider<MembershipsService> membershipsServiceProvider,
      Provider<MenuRepositoryCo> menuRepositoryProvider,
      Provider<FetchAndStoreMenuUseCaseCo> fetchAndStoreMenuUseCaseProvider,
      Provider<FeatureToggleRepositoryCo> toggleRepositoryProvider,
      Provider<CheckPermissionsUseCase> checkPermissionsUseCaseProvider,
      Provider<GetFileUseCaseCo> getFileUseCaseProvider,
      Provider<SharedPreferenceRepository> sharedPreferenceRepositoryProvider,
      Provider<ListenForTaskUpdatesUseCase> listenForTaskUpdatesUseCaseProvider,
      Provider<ListenForJourneyUpdatesUseCase> listenForJourneyUpdatesUseCaseProvider) {
    return new MoreMenuInteractor_Factory(userRepositoryProvider, networkRepositoryRxProvider, dbHandlerProvider, membershipsServiceProvider, menuRepositoryProvider, fetchAndStoreMenuUseCaseProvider, toggleRepositoryProvider, checkPermissionsUseCaseProvider, getFileUseCaseProvider, sharedPreferenceRepositoryProvider, listenForTaskUpdatesUseCaseProvider, listenForJourneyUpdatesUseCaseProvider);
  }

  /**
   * Builds the interactor straight from ready values and skips the providers entirely. The
   * argument order must match MoreMenuInteractor's constructor. Because every parameter has a
   * distinct type, a mismatch fails at compile time rather than wiring the wrong dependency.
   */
  public static MoreMenuInteractor newInstance(UserRepository userRepository,
      NetworkRepositoryCo networkRepositoryRx, IDBHandler dbHandler,
      MembershipsService membershipsService, MenuRepositoryCo menuRepository,
      FetchAndStoreMenuUseCaseCo fetchAndStoreMenuUseCase, FeatureToggleRepositoryCo toggleRepository,
      CheckPermissionsUseCase checkPermissionsUseCase, GetFileUseCaseCo getFileUseCase,
      SharedPreferenceRepository sharedPreferenceRepository,
      ListenForTaskUpdatesUseCase listenForTaskUpdatesUseCase,
      ListenForJourneyUpdatesUseCase listenForJourneyUpdatesUseCase) {
    // Each argument is passed on to the constructor without any null check.
    return new MoreMenuInteractor(userRepository, networkRepositoryRx, dbHandler, membershipsService, menuRepository, fetchAndStoreMenuUseCase, toggleRepository, checkPermissionsUseCase, getFileUseCase, sharedPreferenceRepository, listenForTaskUpdatesUseCase, listenForJourneyUpdatesUseCase);
  }
}
