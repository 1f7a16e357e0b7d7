/*
 * Registers the injector for EnterEmailConfirmationFragment by binding its subcomponent's factory
 * into the injector map keyed by EnterEmailConfirmationFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.emailconfirmation.screen.EnterEmailConfirmationFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeEnterEmailConfirmationFragment.EnterEmailConfirmationFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeEnterEmailConfirmationFragment {
  private FragmentModule_ContributeEnterEmailConfirmationFragment() {}

  /**
   * The ClassKey must match the type the subcomponent injects, because the map is read with the
   * fragment's runtime class and the factory found there is used for that instance.
   */
  @Binds
  @IntoMap
  @ClassKey(EnterEmailConfirmationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EnterEmailConfirmationFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface EnterEmailConfirmationFragmentSubcomponent extends AndroidInjector<EnterEmailConfirmationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EnterEmailConfirmationFragment> {}
  }
}
