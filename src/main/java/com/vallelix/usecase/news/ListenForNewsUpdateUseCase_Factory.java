/*
 * Supplies ListenForNewsUpdateUseCase to Dagger from three providers: the notification bus, shared
 * storage utilities and a Gson instance. create and the constructor only capture the providers,
 * and get resolves them. newInstance does the actual construction, so every path ends in the same
 * constructor call.
 */
package com.vallelix.usecase.news;

import com.google.gson.Gson;
import com.vallelix.service.NotificationBusCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenForNewsUpdateUseCase_Factory implements Factory<ListenForNewsUpdateUseCase> {
  private final Provider<NotificationBusCo> notificationBusProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  private final Provider<Gson> gsonProvider;

  public ListenForNewsUpdateUseCase_Factory(Provider<NotificationBusCo> notificationBusProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Gson> gsonProvider) {
    this.notificationBusProvider = notificationBusProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ListenForNewsUpdateUseCase get() {
    // The providers are read in field order on every call. If a provider throws, construction
    // stops before newInstance runs, and each successful call returns a new use case.
    return newInstance(notificationBusProvider.get(), sharedStorageUtilsProvider.get(), gsonProvider.get());
  }

  public static ListenForNewsUpdateUseCase_Factory create(
      Provider<NotificationBusCo> notificationBusProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider, Provider<Gson> gsonProvider) {
    return new ListenForNewsUpdateUseCase_Factory(notificationBusProvider, sharedStorageUtilsProvider, gsonProvider);
  }

  public static ListenForNewsUpdateUseCase newInstance(NotificationBusCo notificationBus,
      SharedStorageUtils sharedStorageUtils, Gson gson) {
    return new ListenForNewsUpdateUseCase(notificationBus, sharedStorageUtils, gson);
  }
}
