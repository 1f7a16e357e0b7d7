/*
 * Wraps a layout whose root FrameLayout is also exposed as horizontalProgressBarContainer, with no
 * child lookups.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHorizontalProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, set from a single cast in bind.
   */
  @NonNull
  public final FrameLayout horizontalProgressBarContainer;

  private ViewHorizontalProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout horizontalProgressBarContainer) {
    this.rootView = rootView;
    this.horizontalProgressBarContainer = horizontalProgressBarContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHorizontalProgressBarBinding bind(@NonNull View rootView) {
      // The explicit null check is needed because no findViewById call would otherwise reject a
      // null root. A root that is not a FrameLayout fails at the cast with ClassCastException.
      if (rootView == null) {
          throw new NullPointerException("rootView");
      }

      FrameLayout horizontalProgressBarContainer = (FrameLayout) rootView;

      return new ViewHorizontalProgressBarBinding(horizontalProgressBarContainer, horizontalProgressBarContainer);
  }
}
