/*
 * Holds the ActivityModule-generated subcomponent and factory declarations for
 * EmailConfirmationActivity.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeEmailConfirmationActivity {
  private ActivityModule_ContributeEmailConfirmationActivity() {
  }

  /**
   * The factory is passed as the parameter and exposed as a general AndroidInjector.Factory.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmailConfirmationActivitySubcomponent.Factory builder);

  public interface EmailConfirmationActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
