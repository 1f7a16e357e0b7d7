/*
 * Registers the injector for TaskAssigneesListFragment by binding its subcomponent's factory into
 * the injector map under TaskAssigneesListFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.tasks.assignees.TaskAssigneesListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeAssigneeListFragment.TaskAssigneesListFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeAssigneeListFragment {
  private FragmentModule_ContributeAssigneeListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TaskAssigneesListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TaskAssigneesListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface TaskAssigneesListFragmentSubcomponent extends AndroidInjector<TaskAssigneesListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaskAssigneesListFragment> {}
  }
}
