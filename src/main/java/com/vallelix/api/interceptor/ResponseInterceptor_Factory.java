/*
 * Creates ResponseInterceptor instances for dependency injection from providers of Gson,
 * Environment and Logger. get reads all three providers on each call and builds a new interceptor.
 * create and newInstance let callers wire the factory or build an interceptor directly.
 */
package com.vallelix.api.interceptor;

import com.google.gson.Gson;
import com.vallelix.Environment;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseInterceptor_Factory implements Factory<ResponseInterceptor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Environment> environmentProvider;

  private final Provider<Logger> loggerProvider;

  public ResponseInterceptor_Factory(Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider, Provider<Logger> loggerProvider) {
    this.gsonProvider = gsonProvider;
    this.environmentProvider = environmentProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ResponseInterceptor get() {
    return newInstance(gsonProvider.get(), environmentProvider.get(), loggerProvider.get());
  }

  public static ResponseInterceptor_Factory create(Provider<Gson> gsonProvider,
      Provider<Environment> environmentProvider, Provider<Logger> loggerProvider) {
    return new ResponseInterceptor_Factory(gsonProvider, environmentProvider, loggerProvider);
  }

  public static ResponseInterceptor newInstance(Gson gson, Environment environment, Logger logger) {
    return new ResponseInterceptor(gson, environment, logger);
  }
}
