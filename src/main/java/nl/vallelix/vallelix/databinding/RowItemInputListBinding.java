/*
 * Keeps typed references to the children of the row_item_input_list layout, including a Material
 * TextInputEditText. inflate builds the layout and passes its root to bind. bind finds the
 * required IDs in order and stops at the first missing one with a NullPointerException naming it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import nl.vallelix.ritualsconnect.R;

public final class RowItemInputListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView charLimitTextView;

  @NonNull
  public final FrameLayout itemClearButton;

  @NonNull
  public final TextInputEditText textInputEditText;

  private RowItemInputListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView charLimitTextView, @NonNull FrameLayout itemClearButton,
      @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.charLimitTextView = charLimitTextView;
    this.itemClearButton = itemClearButton;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemInputListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view; addView then attaches it only
    // when asked, before bind runs.
    View root = inflater.inflate(R.layout.row_item_input_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemInputListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.charLimitTextView;
      TextView charLimitTextView = rootView.findViewById(id);
      if (charLimitTextView == null) {
        break missingId;
      }

      id = R.id.itemClearButton;
      FrameLayout itemClearButton = rootView.findViewById(id);
      if (itemClearButton == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = rootView.findViewById(id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new RowItemInputListBinding((ConstraintLayout) rootView, charLimitTextView,
          itemClearButton, textInputEditText);
    }
    // Example: if charLimitTextView is found but itemClearButton is not, the message names
    // R.id.itemClearButton and textInputEditText is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
