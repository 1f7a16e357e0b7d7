/*
 * Binds a button found by id under a root kept as a plain View without a cast, so any parent view
 * type is accepted.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewMergedClearFiltersButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnClearFilters;

  private ViewMergedClearFiltersButtonBinding(@NonNull View rootView,
      @NonNull Button btnClearFilters) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMergedClearFiltersButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root's own type is not checked; only the button must exist under it, or the id's
      // resource name goes into a NullPointerException.
      Button btnClearFilters = rootView.findViewById(id = R.id.btnClearFilters);
      if (btnClearFilters == null) {
        break missingId;
      }

      // rootView is stored as given, so getRoot returns whatever view the caller passed in.
      return new ViewMergedClearFiltersButtonBinding(rootView, btnClearFilters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
