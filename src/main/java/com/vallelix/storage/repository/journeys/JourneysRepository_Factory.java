/*
 * Builds JourneysRepository instances for Dagger from five providers: a database handler, a
 * database update trigger, the journey web service, shared storage utilities and a coroutine
 * dispatcher. create wraps the providers. get asks each provider for a value at call time.
 * newInstance passes those values straight to the repository constructor in the same order.
 */
package com.vallelix.storage.repository.journeys;

import com.vallelix.api.webservice.JourneyService;
import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class JourneysRepository_Factory implements Factory<JourneysRepository> {
  /**
   * Providers are held instead of values, so no dependency is resolved until get runs.
   */
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<JourneyService> journeyServiceProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public JourneysRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<JourneyService> journeyServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.journeyServiceProvider = journeyServiceProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public JourneysRepository get() {
    // Each call asks all five providers again and constructs a fresh JourneysRepository; whether
    // arguments are shared between instances depends only on what the providers return.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), journeyServiceProvider.get(), sharedStorageUtilsProvider.get(), ioDispatcherProvider.get());
  }

  public static JourneysRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<JourneyService> journeyServiceProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new JourneysRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, journeyServiceProvider, sharedStorageUtilsProvider, ioDispatcherProvider);
  }

  /**
   * Can also be called directly with arguments that are already resolved, bypassing the providers.
   */
  public static JourneysRepository newInstance(IDBHandler dbHandler,
      DBUpdateTrigger dbUpdateTrigger, JourneyService journeyService,
      SharedStorageUtils sharedStorageUtils, CoroutineDispatcher ioDispatcher) {
    return new JourneysRepository(dbHandler, dbUpdateTrigger, journeyService, sharedStorageUtils, ioDispatcher);
  }
}
