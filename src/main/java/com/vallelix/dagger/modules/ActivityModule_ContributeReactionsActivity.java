/*
 * Declares the subcomponent and factory for ActivityModule's ReactionsActivity entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeReactionsActivity {
  private ActivityModule_ContributeReactionsActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReactionsActivitySubcomponent.Factory builder);

  public interface ReactionsActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Extends the raw AndroidInjector.Factory, so create accepts any Object.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
