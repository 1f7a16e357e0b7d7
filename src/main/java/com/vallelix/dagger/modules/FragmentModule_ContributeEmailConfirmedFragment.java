/*
 * Registers the injector for EmailConfirmedFragment: a subcomponent for that class alone, with its
 * factory bound into the injector map under EmailConfirmedFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.emailconfirmation.screen.EmailConfirmedFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeEmailConfirmedFragment.EmailConfirmedFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeEmailConfirmedFragment {
  private FragmentModule_ContributeEmailConfirmedFragment() {}

  @Binds
  @IntoMap
  @ClassKey(EmailConfirmedFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EmailConfirmedFragmentSubcomponent.Factory builder);

  /**
   * The interface has no members of its own; its inject method for EmailConfirmedFragment comes
   * from AndroidInjector.
   */
  @Subcomponent
  public interface EmailConfirmedFragmentSubcomponent extends AndroidInjector<EmailConfirmedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailConfirmedFragment> {}
  }
}
