/*
 * Supplies FetchAndStoreNewsUseCase to Dagger by holding a message-service provider and a
 * database-handler provider, then combining one value from each in get.
 */
package com.vallelix.usecase.news;

import com.vallelix.api.webservice.MessageService;
import com.vallelix.storage.IDBHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndStoreNewsUseCase_Factory implements Factory<FetchAndStoreNewsUseCase> {
  private final Provider<MessageService> messageServiceProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public FetchAndStoreNewsUseCase_Factory(Provider<MessageService> messageServiceProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    this.messageServiceProvider = messageServiceProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public FetchAndStoreNewsUseCase get() {
    // The message service goes first and the database handler second, matching newInstance, and
    // each call yields a fresh use case.
    return newInstance(messageServiceProvider.get(), dbHandlerProvider.get());
  }

  public static FetchAndStoreNewsUseCase_Factory create(
      Provider<MessageService> messageServiceProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new FetchAndStoreNewsUseCase_Factory(messageServiceProvider, dbHandlerProvider);
  }

  public static FetchAndStoreNewsUseCase newInstance(MessageService messageService,
      IDBHandler dbHandler) {
    return new FetchAndStoreNewsUseCase(messageService, dbHandler);
  }
}
