/*
 * Registers the injector for GroupSelectionFragment: a dedicated subcomponent whose factory is
 * bound into the injector map under GroupSelectionFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.groupselection.GroupSelectionFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeGroupSelectionFragment.GroupSelectionFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeGroupSelectionFragment {
  private FragmentModule_ContributeGroupSelectionFragment() {}

  @Binds
  @IntoMap
  @ClassKey(GroupSelectionFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      GroupSelectionFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent is declared with no scope and no modules, so a new one is made for each
   * injected instance and supplies only the parent's bindings.
   */
  @Subcomponent
  public interface GroupSelectionFragmentSubcomponent extends AndroidInjector<GroupSelectionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupSelectionFragment> {}
  }
}
