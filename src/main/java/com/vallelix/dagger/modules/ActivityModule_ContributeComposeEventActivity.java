/*
 * Holds the subcomponent and factory declarations behind ActivityModule's ComposeEventActivity
 * entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeComposeEventActivity {
  /**
   * The private constructor and abstract class mean this holder is never instantiated.
   */
  private ActivityModule_ContributeComposeEventActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ComposeEventActivitySubcomponent.Factory builder);

  public interface ComposeEventActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
