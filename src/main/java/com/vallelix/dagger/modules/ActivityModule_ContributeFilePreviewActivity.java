/*
 * Declares the subcomponent and factory behind ActivityModule's FilePreviewActivity entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeFilePreviewActivity {
  private ActivityModule_ContributeFilePreviewActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FilePreviewActivitySubcomponent.Factory builder);

  public interface FilePreviewActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * The factory's create builds the injector for the one instance passed in.
     */
    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
