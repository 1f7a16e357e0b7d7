/*
 * Dagger factory that builds a FileHelper from an application Context and a CoroutineDispatcher.
 * Each get() call pulls a fresh value from both providers and passes them to newInstance, so
 * nothing is cached here.
 */
package com.vallelix.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileHelper_Factory implements Factory<FileHelper> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FileHelper_Factory(Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FileHelper get() {
    return newInstance(applicationContextProvider.get(), ioDispatcherProvider.get());
  }

  public static FileHelper_Factory create(Provider<Context> applicationContextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FileHelper_Factory(applicationContextProvider, ioDispatcherProvider);
  }

  /**
   * Static, so callers that already hold both values can build a FileHelper without providers.
   */
  public static FileHelper newInstance(Context applicationContext,
      CoroutineDispatcher ioDispatcher) {
    return new FileHelper(applicationContext, ioDispatcher);
  }
}
