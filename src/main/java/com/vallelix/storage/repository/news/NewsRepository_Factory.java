/*
 * Dagger factory for NewsRepository, supplying the database handler, a DBUpdateTrigger and an I/O
 * coroutine dispatcher. create keeps the three providers, get resolves them and newInstance passes
 * them to the constructor in that order.
 */
package com.vallelix.storage.repository.news;

import com.vallelix.storage.IDBHandler;
import com.vallelix.storage.repository.DBUpdateTrigger;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NewsRepository_Factory implements Factory<NewsRepository> {
  private final Provider<IDBHandler> dbHandlerProvider;

  private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NewsRepository_Factory(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbHandlerProvider = dbHandlerProvider;
    this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NewsRepository get() {
    // Providers are resolved on every call, so each get yields a new NewsRepository.
    return newInstance(dbHandlerProvider.get(), dbUpdateTriggerProvider.get(), ioDispatcherProvider.get());
  }

  public static NewsRepository_Factory create(Provider<IDBHandler> dbHandlerProvider,
      Provider<DBUpdateTrigger> dbUpdateTriggerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NewsRepository_Factory(dbHandlerProvider, dbUpdateTriggerProvider, ioDispatcherProvider);
  }

  /**
   * Usable without providers, passing ready values straight to the constructor in positional
   * order.
   */
  public static NewsRepository newInstance(IDBHandler dbHandler, DBUpdateTrigger dbUpdateTrigger,
      CoroutineDispatcher ioDispatcher) {
    return new NewsRepository(dbHandler, dbUpdateTrigger, ioDispatcher);
  }
}
