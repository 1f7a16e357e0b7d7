/*
 * Holds the subcomponent and factory declarations for ActivityModule's FeedbackWebViewActivity
 * entry.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeFeedbackWebViewActivity {
  private ActivityModule_ContributeFeedbackWebViewActivity() {
  }

  /**
   * Abstract with no body, and the class cannot be instantiated, so nothing calls it directly.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackWebViewActivitySubcomponent.Factory builder);

  public interface FeedbackWebViewActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
