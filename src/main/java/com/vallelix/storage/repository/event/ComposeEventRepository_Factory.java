/*
 * Builds ComposeEventRepository instances for dependency injection: get() pulls a
 * NetworkRepositoryCo from the held provider and passes it to newInstance, which calls the
 * constructor directly.
 */
package com.vallelix.storage.repository.event;

import com.vallelix.storage.repository.network.NetworkRepositoryCo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComposeEventRepository_Factory implements Factory<ComposeEventRepository> {
  private final Provider<NetworkRepositoryCo> networkRepositoryCoProvider;

  public ComposeEventRepository_Factory(Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    this.networkRepositoryCoProvider = networkRepositoryCoProvider;
  }

  @Override
  public ComposeEventRepository get() {
    // The provider is asked again on every call, and newInstance always constructs, so each get()
    // yields a new repository.
    return newInstance(networkRepositoryCoProvider.get());
  }

  public static ComposeEventRepository_Factory create(
      Provider<NetworkRepositoryCo> networkRepositoryCoProvider) {
    return new ComposeEventRepository_Factory(networkRepositoryCoProvider);
  }

  public static ComposeEventRepository newInstance(NetworkRepositoryCo networkRepositoryCo) {
    return new ComposeEventRepository(networkRepositoryCo);
  }
}
