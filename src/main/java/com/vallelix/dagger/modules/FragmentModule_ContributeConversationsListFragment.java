/*
 * Registers the injector for ConversationsListFragment, binding its subcomponent's factory into
 * the injector map under ConversationsListFragment.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.conversations.list.ConversationsListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeConversationsListFragment.ConversationsListFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeConversationsListFragment {
  private FragmentModule_ContributeConversationsListFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ConversationsListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ConversationsListFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ConversationsListFragmentSubcomponent extends AndroidInjector<ConversationsListFragment> {
    /**
     * The factory's create call takes the fragment instance and returns a subcomponent that
     * injects that instance's members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConversationsListFragment> {}
  }
}
