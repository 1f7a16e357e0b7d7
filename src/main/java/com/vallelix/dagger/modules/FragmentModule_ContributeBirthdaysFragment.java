/*
 * Registers the injector for BirthdaysFragment, filing its subcomponent's factory in the injector
 * map under BirthdaysFragment.class for lookup by runtime class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.birthdays.BirthdaysFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeBirthdaysFragment.BirthdaysFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeBirthdaysFragment {
  private FragmentModule_ContributeBirthdaysFragment() {}

  @Binds
  @IntoMap
  @ClassKey(BirthdaysFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BirthdaysFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so BirthdaysFragment can receive only bindings that the
   * parent component exposes.
   */
  @Subcomponent
  public interface BirthdaysFragmentSubcomponent extends AndroidInjector<BirthdaysFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BirthdaysFragment> {}
  }
}
