/*
 * Registers the injector for EmailConfirmationFragment, placing its subcomponent's factory in the
 * injector map under EmailConfirmationFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.emailconfirmation.screen.EmailConfirmationFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeEmailConfirmationFragment.EmailConfirmationFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeEmailConfirmationFragment {
  private FragmentModule_ContributeEmailConfirmationFragment() {}

  /**
   * Another map entry keyed by EmailConfirmationFragment.class anywhere in the same graph would be
   * a duplicate key and make the graph fail to build.
   */
  @Binds
  @IntoMap
  @ClassKey(EmailConfirmationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EmailConfirmationFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface EmailConfirmationFragmentSubcomponent extends AndroidInjector<EmailConfirmationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailConfirmationFragment> {}
  }
}
