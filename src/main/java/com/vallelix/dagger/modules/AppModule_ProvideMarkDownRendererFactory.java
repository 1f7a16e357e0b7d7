/*
 * Exposes AppModule.provideMarkDownRenderer as a Dagger Factory; every get() goes through the
 * static helper to the module.
 */
package com.vallelix.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.noties.markwon.Markwon;

public final class AppModule_ProvideMarkDownRendererFactory implements Factory<Markwon> {
  /**
   * The factory keeps no Markwon of its own, so each get() builds a complete new renderer with all
   * its plugins.
   */
  private final AppModule module;

  public AppModule_ProvideMarkDownRendererFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Markwon get() {
    return provideMarkDownRenderer(module);
  }

  public static AppModule_ProvideMarkDownRendererFactory create(AppModule module) {
    return new AppModule_ProvideMarkDownRendererFactory(module);
  }

  public static Markwon provideMarkDownRenderer(AppModule instance) {
    // A null renderer from the module throws here instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideMarkDownRenderer());
  }
}
