/*
 * Declares the injector subcomponent and its factory for ActivityModule's
 * contributeActivateAccountActivity entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeActivateAccountActivity {
  private ActivityModule_ContributeActivateAccountActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ActivateAccountActivitySubcomponent.Factory builder);

  public interface ActivateAccountActivitySubcomponent extends AndroidInjector {
    /**
     * Raw AndroidInjector types let inject accept any Object, so the activity type is not checked
     * at compile time.
     */
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
