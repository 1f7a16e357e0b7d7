/*
 * Holds the subcomponent and factory declarations for ActivityModule's PronounSelectionActivity
 * entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributePronounSelectionActivity {
  private ActivityModule_ContributePronounSelectionActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PronounSelectionActivitySubcomponent.Factory builder);

  public interface PronounSelectionActivitySubcomponent extends AndroidInjector {
    /**
     * The raw AndroidInjector type means inject takes any Object here.
     */
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
