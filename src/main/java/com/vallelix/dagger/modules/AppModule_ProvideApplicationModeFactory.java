/*
 * Exposes AppModule.provideApplicationMode as a Dagger Factory. Both get() and the static helper
 * call the wrapped module and pass the result through a null check.
 */
package com.vallelix.dagger.modules;

import com.vallelix.VallelixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationModeFactory implements Factory<VallelixApplication.Companion.ApplicationMode> {
  /**
   * Nothing is cached here, so each get() asks the module again.
   */
  private final AppModule module;

  public AppModule_ProvideApplicationModeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VallelixApplication.Companion.ApplicationMode get() {
    return provideApplicationMode(module);
  }

  public static AppModule_ProvideApplicationModeFactory create(AppModule module) {
    return new AppModule_ProvideApplicationModeFactory(module);
  }

  public static VallelixApplication.Companion.ApplicationMode provideApplicationMode(
      AppModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so a null mode fails here and
    // never reaches the class being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationMode());
  }
}
