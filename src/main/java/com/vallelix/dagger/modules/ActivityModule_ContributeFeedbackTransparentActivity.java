/*
 * Declares the subcomponent and factory for ActivityModule's FeedbackTransparentActivity entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeFeedbackTransparentActivity {
  private ActivityModule_ContributeFeedbackTransparentActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackTransparentActivitySubcomponent.Factory builder);

  public interface FeedbackTransparentActivitySubcomponent extends AndroidInjector {
    /**
     * Accepts any Object, because the AndroidInjector type here is raw.
     */
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
