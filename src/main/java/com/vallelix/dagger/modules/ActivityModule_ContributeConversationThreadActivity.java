/*
 * Declares the subcomponent and factory that inject ConversationThreadActivity, generated from
 * ActivityModule's contributeConversationThreadActivity method.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeConversationThreadActivity {
  private ActivityModule_ContributeConversationThreadActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConversationThreadActivitySubcomponent.Factory builder);

  public interface ConversationThreadActivitySubcomponent extends AndroidInjector {
    /**
     * Raw types leave the parameter as Object.
     */
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
