/*
 * Declares the subcomponent for TaskAssigneesListActivity. The class name follows ActivityModule's
 * method, contributeAssigneeListActivity.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeAssigneeListActivity {
  private ActivityModule_ContributeAssigneeListActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TaskAssigneesListActivitySubcomponent.Factory builder);

  public interface TaskAssigneesListActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    interface Factory extends AndroidInjector.Factory {
      /**
       * create takes the instance to be injected and returns the injector for it.
       */
      @Override
      AndroidInjector create(Object instance);
    }
  }
}
