/*
 * Registers the injector for ActivateAccountFragment: a subcomponent that injects only that class,
 * and a map binding that files the subcomponent's factory under ActivateAccountFragment.class so
 * dagger.android can find it from the fragment's runtime class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.activation.ActivateAccountFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeActivateAccountFragment.ActivateAccountFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeActivateAccountFragment {
  /**
   * The constructor is private and never called; the class exists only to carry the binding
   * declarations.
   */
  private FragmentModule_ContributeActivateAccountFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ActivateAccountFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ActivateAccountFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ActivateAccountFragmentSubcomponent extends AndroidInjector<ActivateAccountFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ActivateAccountFragment> {}
  }
}
