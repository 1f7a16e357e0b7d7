/*
 * Holds the subcomponent and factory declarations for ActivityModule's GroupSelectionActivity
 * entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeGroupSelectionActivity {
  /**
   * The private constructor stops anyone from instantiating this holder class.
   */
  private ActivityModule_ContributeGroupSelectionActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupSelectionActivitySubcomponent.Factory builder);

  public interface GroupSelectionActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
