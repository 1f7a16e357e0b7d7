/*
 * Binds a ProgressBar found by id under any parent view. The root is kept uncast as a plain View,
 * and a missing progress bar throws a NullPointerException naming its id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewMergedHorizontalProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  private ViewMergedHorizontalProgressBarBinding(@NonNull View rootView,
      @NonNull ProgressBar horizontalProgressBar) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMergedHorizontalProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id inside the argument keeps it available to the message built below when the
      // lookup returns null.
      ProgressBar horizontalProgressBar = rootView.findViewById(id = R.id.horizontalProgressBar);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      // There is no cast on the root, so getRoot returns the exact view passed to bind.
      return new ViewMergedHorizontalProgressBarBinding(rootView, horizontalProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
