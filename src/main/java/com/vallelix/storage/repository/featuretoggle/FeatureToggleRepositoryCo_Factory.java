/*
 * Builds FeatureToggleRepositoryCo instances for dependency injection from four providers: a
 * Context, a Gson, a LocalFeatureToggleRepositoryCo and a Logger. create() wraps the providers in
 * a factory, get() resolves each provider at call time, and newInstance() hands the resolved
 * values to the constructor in that same fixed order.
 */
package com.vallelix.storage.repository.featuretoggle;

import android.content.Context;

import com.google.gson.Gson;
import com.vallelix.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureToggleRepositoryCo_Factory implements Factory<FeatureToggleRepositoryCo> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LocalFeatureToggleRepositoryCo> localFeatureToggleRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public FeatureToggleRepositoryCo_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<LocalFeatureToggleRepositoryCo> localFeatureToggleRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.localFeatureToggleRepositoryProvider = localFeatureToggleRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FeatureToggleRepositoryCo get() {
    // All four providers are read on every call, so each get() returns a new repository built from
    // whatever the providers supply at that moment.
    return newInstance(contextProvider.get(), gsonProvider.get(),
        localFeatureToggleRepositoryProvider.get(), loggerProvider.get());
  }

  public static FeatureToggleRepositoryCo_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<LocalFeatureToggleRepositoryCo> localFeatureToggleRepositoryProvider,
      Provider<Logger> loggerProvider) {
    return new FeatureToggleRepositoryCo_Factory(contextProvider, gsonProvider, localFeatureToggleRepositoryProvider, loggerProvider);
  }

  /**
   * Lets a caller that already holds the four dependencies build the repository without going
   * through providers.
   */
  public static FeatureToggleRepositoryCo newInstance(Context context, Gson gson,
      LocalFeatureToggleRepositoryCo localFeatureToggleRepository, Logger logger) {
    return new FeatureToggleRepositoryCo(context, gson, localFeatureToggleRepository, logger);
  }
}
