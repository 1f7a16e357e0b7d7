/*
 * Binds a LinearLayout root and the single text view found under it by id. When that child is
 * absent, bind throws a NullPointerException carrying the id's resource name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class UserListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyDescriptionTextView;

  private UserListEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyDescriptionTextView) {
    this.rootView = rootView;
    this.emptyDescriptionTextView = emptyDescriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The assignment inside the call records the id before the lookup, so the failure path below
      // can report it.
      TextView emptyDescriptionTextView = rootView.findViewById(id = R.id.emptyDescriptionTextView);
      if (emptyDescriptionTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root is any other view type.
      return new UserListEmptyViewBinding((LinearLayout) rootView, emptyDescriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
