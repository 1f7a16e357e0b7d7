/*
 * Registers the injector for ComposeTaskFragment: a dedicated subcomponent whose factory is bound
 * into the injector map keyed by ComposeTaskFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.ui.fragments.tasks.ComposeTaskFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeComposeTaskFragment.ComposeTaskFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeComposeTaskFragment {
  /**
   * The constructor is private, so the class is never instantiated; Dagger reads only its
   * annotations and abstract declarations.
   */
  private FragmentModule_ContributeComposeTaskFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ComposeTaskFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ComposeTaskFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ComposeTaskFragmentSubcomponent extends AndroidInjector<ComposeTaskFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ComposeTaskFragment> {}
  }
}
