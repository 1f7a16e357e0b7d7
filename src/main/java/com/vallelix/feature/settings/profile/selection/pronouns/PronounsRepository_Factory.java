/*
 * Assembles a PronounsRepository from five dependencies: shared storage utilities, a database
 * handler, a database update trigger, a string provider and a coroutine dispatcher held under an
 * IO name. The providers are stored at construction and resolved only in get(). Each get() fetches
 * every provider once and passes the five values to newInstance, producing a new repository every
 * time.
 */
package com.vallelix.feature.settings.profile.selection.pronouns;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PronounsRepository_Factory implements Factory<PronounsRepository> {
  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<StringProvider> stringProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PronounsRepository_Factory(Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<StringProvider> stringProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.stringProvider = stringProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PronounsRepository get() {
    // Adding a dependency means adding a field, a parameter to the constructor and to create, and
    // an argument here and in newInstance, all in the order of the PronounsRepository constructor.
    return newInstance(sharedStorageUtilsProvider.get(), dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), stringProvider.get(), ioDispatcherProvider.get());
  }

  public static PronounsRepository_Factory create(
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<IDBHandler> dbHandlerProvider, Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<StringProvider> stringProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PronounsRepository_Factory(sharedStorageUtilsProvider, dbHandlerProvider, dbUpdateTriggerProvider, stringProvider, ioDispatcherProvider);
  }

  /**
   * Constructs the repository from values that are already resolved, skipping the providers.
   */
  public static PronounsRepository newInstance(SharedStorageUtils sharedStorageUtils,
      IDBHandler dbHandler, DBUpdateTrigger dbUpdateTrigger, StringProvider stringProvider,
      CoroutineDispatcher ioDispatcher) {
    return new PronounsRepository(sharedStorageUtils, dbHandler, dbUpdateTrigger, stringProvider, ioDispatcher);
  }
}
