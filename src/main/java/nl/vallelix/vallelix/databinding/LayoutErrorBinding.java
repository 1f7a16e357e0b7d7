/*
 * Binds the error layout, whose LinearLayout root is exposed both through getRoot and as
 * errorLinearLayout, and whose single looked-up child is the errorTryAgainButton MaterialButton.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import nl.vallelix.ritualsconnect.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorLinearLayout;

  @NonNull
  public final MaterialButton errorTryAgainButton;

  private LayoutErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorLinearLayout, @NonNull MaterialButton errorTryAgainButton) {
    this.rootView = rootView;
    this.errorLinearLayout = errorLinearLayout;
    this.errorTryAgainButton = errorTryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when the button exists.
      LinearLayout errorLinearLayout = (LinearLayout) rootView;

      id = R.id.errorTryAgainButton;
      MaterialButton errorTryAgainButton = rootView.findViewById(id);
      if (errorTryAgainButton == null) {
        break missingId;
      }

      return new LayoutErrorBinding((LinearLayout) rootView, errorLinearLayout,
          errorTryAgainButton);
    }
    // With one lookup, this message can only name errorTryAgainButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
