/*
 * Declares the subcomponent and factory for ActivityModule's NewsFilterActivity entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNewsFilterActivity {
  private ActivityModule_ContributeNewsFilterActivity() {
  }

  /**
   * Exposes the NewsFilterActivity factory under the general AndroidInjector.Factory type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewsFilterActivitySubcomponent.Factory builder);

  public interface NewsFilterActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
