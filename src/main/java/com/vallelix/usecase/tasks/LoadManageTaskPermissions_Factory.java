/*
 * Supplies LoadManageTaskPermissions to Dagger from a network repository, a group repository and
 * shared storage utilities, each held as a provider. get resolves the three providers at call time
 * and passes the results to newInstance. newInstance can also be called directly with ready-made
 * dependencies.
 */
package com.vallelix.usecase.tasks;

import com.vallelix.storage.repository.group.GroupRepository;
import com.vallelix.storage.repository.network.NetworkRepositoryCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadManageTaskPermissions_Factory implements Factory<LoadManageTaskPermissions> {
  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public LoadManageTaskPermissions_Factory(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public LoadManageTaskPermissions get() {
    // Resolution order is network repository, then group repository, then shared storage, and
    // every call produces a new LoadManageTaskPermissions object.
    return newInstance(networkRepositoryCoProvider.get(), groupRepositoryProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static LoadManageTaskPermissions_Factory create(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    // Only stores the providers and queries none of them here.
    return new LoadManageTaskPermissions_Factory(networkRepositoryCoProvider, groupRepositoryProvider, sharedStorageUtilsProvider);
  }

  public static LoadManageTaskPermissions newInstance(
      NetworkRepositoryCo networkRepositoryCo, GroupRepository groupRepository,
      SharedStorageUtils sharedStorageUtils) {
    // Argument order must stay in step with the LoadManageTaskPermissions constructor.
    return new LoadManageTaskPermissions(networkRepositoryCo, groupRepository, sharedStorageUtils);
  }
}
