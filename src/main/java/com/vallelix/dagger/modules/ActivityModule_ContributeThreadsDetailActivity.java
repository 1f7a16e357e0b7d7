/*
 * Holds the subcomponent and factory declarations for ActivityModule's ThreadsDetailActivity
 * entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeThreadsDetailActivity {
  private ActivityModule_ContributeThreadsDetailActivity() {
  }

  /**
   * Abstract and never called directly; it only passes the factory through under the general type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThreadsDetailActivitySubcomponent.Factory builder);

  public interface ThreadsDetailActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
