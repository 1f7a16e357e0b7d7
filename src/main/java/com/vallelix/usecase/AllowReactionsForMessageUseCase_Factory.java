/*
 * Builds AllowReactionsForMessageUseCase for Dagger from two providers. The constructor and create
 * only store the providers. get calls each provider once and passes the results to newInstance,
 * which calls the use case constructor. Whether instances are shared between calls depends on the
 * providers that are passed in.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.VallelixServiceCo;
import com.vallelix.storage.IDBHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllowReactionsForMessageUseCase_Factory implements Factory<AllowReactionsForMessageUseCase> {
  private final Provider<VallelixServiceCo> vallelixServiceCoProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public AllowReactionsForMessageUseCase_Factory(Provider<VallelixServiceCo> vallelixServiceCoProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    this.vallelixServiceCoProvider = vallelixServiceCoProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public AllowReactionsForMessageUseCase get() {
    // The service provider is called before the database handler provider, in the same order as
    // the use case constructor's parameters.
    return newInstance(vallelixServiceCoProvider.get(), dbHandlerProvider.get());
  }

  public static AllowReactionsForMessageUseCase_Factory create(
      Provider<VallelixServiceCo> vallelixServiceCoProvider, Provider<IDBHandler> dbHandlerProvider) {
    return new AllowReactionsForMessageUseCase_Factory(vallelixServiceCoProvider, dbHandlerProvider);
  }

  /**
   * Lets callers build the use case from ready-made dependencies without going through providers.
   */
  public static AllowReactionsForMessageUseCase newInstance(VallelixServiceCo vallelixServiceCo,
      IDBHandler dbHandler) {
    return new AllowReactionsForMessageUseCase(vallelixServiceCo, dbHandler);
  }
}
