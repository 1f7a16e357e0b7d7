/*
 * Supplies ReactMessageUseCase instances from two providers, one for VallelixServiceCo and one for
 * IDBHandler. Both are resolved only when get() runs, and newInstance then calls the use case
 * constructor.
 */
package com.vallelix.usecase;

import com.vallelix.api.webservice.VallelixServiceCo;
import com.vallelix.storage.IDBHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactMessageUseCase_Factory implements Factory<ReactMessageUseCase> {
  private final Provider<VallelixServiceCo> vallelixServiceCoProvider;

  private final Provider<IDBHandler> dbHandlerProvider;

  public ReactMessageUseCase_Factory(Provider<VallelixServiceCo> vallelixServiceCoProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    this.vallelixServiceCoProvider = vallelixServiceCoProvider;
    this.dbHandlerProvider = dbHandlerProvider;
  }

  @Override
  public ReactMessageUseCase get() {
    // Resolves the service first, then the database handler, and returns a new use case on every
    // call.
    return newInstance(vallelixServiceCoProvider.get(), dbHandlerProvider.get());
  }

  public static ReactMessageUseCase_Factory create(
      Provider<VallelixServiceCo> vallelixServiceCoProvider,
      Provider<IDBHandler> dbHandlerProvider) {
    return new ReactMessageUseCase_Factory(vallelixServiceCoProvider, dbHandlerProvider);
  }

  /**
   * Direct construction path used by get(); it takes dependencies that are already resolved.
   */
  public static ReactMessageUseCase newInstance(VallelixServiceCo vallelixServiceCo,
      IDBHandler dbHandler) {
    return new ReactMessageUseCase(vallelixServiceCo, dbHandler);
  }
}
