/*
 * Builds SelectNetworkPresenter objects from seven dependency providers held by the factory. The
 * constructor or create stores the providers. Each get call pulls one value from every provider
 * and passes them in a fixed order to newInstance, which runs the presenter's constructor.
 * newInstance can also be called directly with ready values, which skips the providers entirely.
 */
package com.vallelix.ui.activities;

import com.vallelix.feature.activitycontrol.LockoutRepository;
import com.vallelix.storage.repository.ChatRepository;
import com.vallelix.storage.repository.network.NetworkRepository;
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.util.Logger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectNetworkPresenter_Factory implements Factory<SelectNetworkPresenter> {
  // The provider fields are read only inside get, so each dependency is fetched when a presenter
  // is built, not when the factory is made.
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<LockoutRepository> lockoutRepositoryProvider;

  private final Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  // Stores the providers without calling them. A null provider is not rejected here and would only
  // fail once get dereferences it.
  public SelectNetworkPresenter_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Logger> loggerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider,
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.lockoutRepositoryProvider = lockoutRepositoryProvider;
    this.taskSortAndFilterRepositoryProvider = taskSortAndFilterRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public SelectNetworkPresenter get() {
    return newInstance(networkRepositoryProvider.get(), sharedStorageUtilsProvider.get(), loggerProvider.get(), analyticsWrapperProvider.get(), lockoutRepositoryProvider.get(), taskSortAndFilterRepositoryProvider.get(), chatRepositoryProvider.get());
  }

  // Static entry point that does the same as calling the constructor. It adds no caching, so two
  // calls give two independent factories over the same providers.
  public static SelectNetworkPresenter_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Logger> loggerProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<LockoutRepository> lockoutRepositoryProvider,
      Provider<TaskSortAndFilterRepository> taskSortAndFilterRepositoryProvider,
      Provider<ChatRepository> chatRepositoryProvider) {
    return new SelectNetworkPresenter_Factory(networkRepositoryProvider, sharedStorageUtilsProvider, loggerProvider, analyticsWrapperProvider, lockoutRepositoryProvider, taskSortAndFilterRepositoryProvider, chatRepositoryProvider);
  }

  // Passes its arguments straight to the presenter's constructor in the same order, with no null
  // checks, so a null argument reaches the presenter unchanged.
  public static SelectNetworkPresenter newInstance(NetworkRepository networkRepository,
      SharedStorageUtils sharedStorageUtils, Logger logger, AnalyticsWrapper analyticsWrapper,
      LockoutRepository lockoutRepository, TaskSortAndFilterRepository taskSortAndFilterRepository,
      ChatRepository chatRepository) {
    return new SelectNetworkPresenter(networkRepository, sharedStorageUtils, logger, analyticsWrapper, lockoutRepository, taskSortAndFilterRepository, chatRepository);
  }
}
