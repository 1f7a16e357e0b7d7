/*
 * Registers the injector for FeedbackBottomSheet, filing its subcomponent's factory in the
 * injector map under FeedbackBottomSheet.class.
 */
package com.vallelix.dagger.modules;

import com.vallelix.feature.feedback.FeedbackBottomSheet;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = FragmentModule_ContributeFeedbackBottomSheet.FeedbackBottomSheetSubcomponent.class
)
public abstract class FragmentModule_ContributeFeedbackBottomSheet {
  private FragmentModule_ContributeFeedbackBottomSheet() {}

  @Binds
  @IntoMap
  @ClassKey(FeedbackBottomSheet.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedbackBottomSheetSubcomponent.Factory builder);

  /**
   * The key is the exact class, so a subclass of FeedbackBottomSheet would not be injected through
   * this entry.
   */
  @Subcomponent
  public interface FeedbackBottomSheetSubcomponent extends AndroidInjector<FeedbackBottomSheet> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FeedbackBottomSheet> {}
  }
}
