/*
 * Supplies NetworkUrlFactory instances for dependency injection from providers of the database
 * handler and the shared storage. Each get() pulls fresh values from both providers and builds a
 * new instance through newInstance, with no caching here. The static create method builds the
 * factory itself from the two providers.
 */
package com.vallelix.util;

import com.vallelix.storage.IDBHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkUrlFactory_Factory implements Factory<NetworkUrlFactory> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public NetworkUrlFactory_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public NetworkUrlFactory get() {
    // Asks both providers on every call, so a new NetworkUrlFactory is returned each time.
    return newInstance(dbHandlerProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static NetworkUrlFactory_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new NetworkUrlFactory_Factory(dbHandlerProvider, sharedStorageUtilsProvider);
  }

  public static NetworkUrlFactory newInstance(IDBHandler dbHandler,
      SharedStorageUtils sharedStorageUtils) {
    return new NetworkUrlFactory(dbHandler, sharedStorageUtils);
  }
}
