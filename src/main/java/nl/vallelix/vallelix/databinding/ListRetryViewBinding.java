/*
 * Binds a LinearLayout root that holds one required retry ImageView. The root is exposed twice:
 * through getRoot and as the public retryLayout field.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ListRetryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final LinearLayout retryLayout;

  private ListRetryViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView retryButton,
      @NonNull LinearLayout retryLayout) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.retryLayout = retryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRetryViewBinding bind(@NonNull View rootView) {
    // findViewById searches the root and its descendants. A null root fails on this call with a
    // plain NullPointerException.
    ImageView retryButton = rootView.findViewById(R.id.retryButton);
    if (retryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.retryButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // retryLayout is the root itself, not a child. The cast throws ClassCastException if the root
    // is not a LinearLayout, and this happens only after the button has been found.
    LinearLayout retryLayout = (LinearLayout) rootView;

    return new ListRetryViewBinding((LinearLayout) rootView, retryButton, retryLayout);
  }
}
