/*
 * Exposes AppModule.providePushProvider as a Dagger Factory; get() calls the static helper, which
 * asks the module and checks the result for null.
 */
package com.vallelix.dagger.modules;

import com.vallelix.controller.push.PushProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePushProviderFactory implements Factory<PushProvider> {
  /**
   * The factory caches nothing, so each get() yields a new FirebasePushProvider.
   */
  private final AppModule module;

  public AppModule_ProvidePushProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PushProvider get() {
    return providePushProvider(module);
  }

  public static AppModule_ProvidePushProviderFactory create(AppModule module) {
    return new AppModule_ProvidePushProviderFactory(module);
  }

  public static PushProvider providePushProvider(AppModule instance) {
    // Throws if the module returns null, so injected classes never see a null provider.
    return Preconditions.checkNotNullFromProvides(instance.providePushProvider());
  }
}
