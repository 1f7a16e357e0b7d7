/*
 * Binds a new-feature list row: a ConstraintLayout root holding an icon-style custom text view, a
 * release-date text and a title text. inflate creates the row with the parent for layout params,
 * attaches it only on request, and hands it to bind. bind checks the three children in declaration
 * order. It either returns a binding with every field set or throws naming the first missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.FontAwesomeTextView;

import nl.vallelix.ritualsconnect.R;

public final class ItemNewFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with its custom type, so the generic result of findViewById is cast to it on
   * assignment. A plain TextView at this ID would fail with ClassCastException.
   */
  @NonNull
  public final FontAwesomeTextView newFeatureFontAwesomeTextView;

  @NonNull
  public final TextView newFeatureReleaseDateTextView;

  @NonNull
  public final TextView newFeatureTitleTextView;

  private ItemNewFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontAwesomeTextView newFeatureFontAwesomeTextView,
      @NonNull TextView newFeatureReleaseDateTextView,
      @NonNull TextView newFeatureTitleTextView) {
    this.rootView = rootView;
    this.newFeatureFontAwesomeTextView = newFeatureFontAwesomeTextView;
    this.newFeatureReleaseDateTextView = newFeatureReleaseDateTextView;
    this.newFeatureTitleTextView = newFeatureTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewFeatureBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Checked first, so a layout lacking all three children reports this ID.
      id = R.id.newFeatureFontAwesomeTextView;
      FontAwesomeTextView newFeatureFontAwesomeTextView = rootView.findViewById(id);
      if (newFeatureFontAwesomeTextView == null) {
        break missingId;
      }

      id = R.id.newFeatureReleaseDateTextView;
      TextView newFeatureReleaseDateTextView = rootView.findViewById(id);
      if (newFeatureReleaseDateTextView == null) {
        break missingId;
      }

      id = R.id.newFeatureTitleTextView;
      TextView newFeatureTitleTextView = rootView.findViewById(id);
      if (newFeatureTitleTextView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. The root must be a
      // ConstraintLayout for this cast.
      return new ItemNewFeatureBinding((ConstraintLayout) rootView, newFeatureFontAwesomeTextView,
          newFeatureReleaseDateTextView, newFeatureTitleTextView);
    }
    // getResourceName returns the name in the form package:id/entry. For example, a missing title
    // yields a message ending in id/newFeatureTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
