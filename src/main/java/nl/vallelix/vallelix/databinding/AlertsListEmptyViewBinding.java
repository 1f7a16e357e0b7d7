/*
 * Wraps a LinearLayout empty-state view that has no child references; only a bind method exists,
 * so callers supply an already inflated view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlertsListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AlertsListEmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertsListEmptyViewBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null root fails with a NullPointerException
    // naming the parameter before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AlertsListEmptyViewBinding((LinearLayout) rootView);
  }
}
