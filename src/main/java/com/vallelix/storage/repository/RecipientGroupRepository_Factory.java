/*
 * Dagger Factory that builds a RecipientGroupRepository: get() asks the stored Provider for a
 * CoroutineDispatcher on each call and hands it to newInstance. The static create and newInstance
 * methods let wiring code build the factory or the repository directly.
 */
package com.vallelix.storage.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RecipientGroupRepository_Factory implements Factory<RecipientGroupRepository> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RecipientGroupRepository_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RecipientGroupRepository get() {
    return newInstance(ioDispatcherProvider.get());
  }

  public static RecipientGroupRepository_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RecipientGroupRepository_Factory(ioDispatcherProvider);
  }

  public static RecipientGroupRepository newInstance(CoroutineDispatcher ioDispatcher) {
    return new RecipientGroupRepository(ioDispatcher);
  }
}
