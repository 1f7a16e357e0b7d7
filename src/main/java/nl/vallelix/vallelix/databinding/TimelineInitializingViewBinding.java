/*
 * Wraps a LinearLayout root that has no child views to look up, so bind only checks for null and
 * casts.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TimelineInitializingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TimelineInitializingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineInitializingViewBinding bind(@NonNull View rootView) {
    // A null root is rejected here explicitly, because no findViewById call comes first that could
    // fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TimelineInitializingViewBinding((LinearLayout) rootView);
  }
}
