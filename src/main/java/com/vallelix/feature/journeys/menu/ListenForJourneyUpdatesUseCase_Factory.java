/*
 * Builds ListenForJourneyUpdatesUseCase for Dagger from three dependencies: a NotificationBusCo, a
 * Gson instance and SharedStorageUtils. create stores the providers, and each get() resolves them
 * in declaration order. newInstance then passes the three results straight to the constructor.
 * Besides the providers no state is kept, so one factory can serve any number of get() calls.
 */
package com.vallelix.feature.journeys.menu;

import com.google.gson.Gson;
import com.vallelix.service.NotificationBusCo;
import com.vallelix.util.SharedStorageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenForJourneyUpdatesUseCase_Factory implements Factory<ListenForJourneyUpdatesUseCase> {
  private final Provider<NotificationBusCo> notificationBusProvider;

  /**
   * Gson comes from the graph rather than being created here, so each use case receives whatever
   * Gson the graph binds, with that binding's settings.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<SharedStorageUtils> sharedStorageUtilsProvider;

  public ListenForJourneyUpdatesUseCase_Factory(
      Provider<NotificationBusCo> notificationBusProvider, Provider<Gson> gsonProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    this.notificationBusProvider = notificationBusProvider;
    this.gsonProvider = gsonProvider;
    this.sharedStorageUtilsProvider = sharedStorageUtilsProvider;
  }

  @Override
  public ListenForJourneyUpdatesUseCase get() {
    return newInstance(notificationBusProvider.get(), gsonProvider.get(), sharedStorageUtilsProvider.get());
  }

  public static ListenForJourneyUpdatesUseCase_Factory create(
      Provider<NotificationBusCo> notificationBusProvider, Provider<Gson> gsonProvider,
      Provider<SharedStorageUtils> sharedStorageUtilsProvider) {
    return new ListenForJourneyUpdatesUseCase_Factory(notificationBusProvider, gsonProvider, sharedStorageUtilsProvider);
  }

  public static ListenForJourneyUpdatesUseCase newInstance(NotificationBusCo notificationBus, Gson gson,
      SharedStorageUtils sharedStorageUtils) {
    return new ListenForJourneyUpdatesUseCase(notificationBus, gson, sharedStorageUtils);
  }
}
