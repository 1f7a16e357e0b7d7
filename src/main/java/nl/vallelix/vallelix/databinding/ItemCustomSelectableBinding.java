/*
 * Wraps an inflated item_custom_selectable layout so callers reach its edit field, checkmark image
 * and text view as typed fields instead of repeated lookups. Either inflate overload loads the
 * layout and hands the root to bind, which looks up each child by id in a fixed order and builds
 * the holder only when all three are found; otherwise it throws, naming the first id that was
 * absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemCustomSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCustomField;

  @NonNull
  public final ImageView imageCheckmark;

  @NonNull
  public final TextView textItem;

  private ItemCustomSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCustomField, @NonNull ImageView imageCheckmark,
      @NonNull TextView textItem) {
    this.rootView = rootView;
    this.editCustomField = editCustomField;
    this.imageCheckmark = imageCheckmark;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching
    // happens separately below, and passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_custom_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomSelectableBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was searched,
    // so the code after the block can report that exact view.
    missingId: {
      id = R.id.editCustomField;
      EditText editCustomField = rootView.findViewById(id);
      if (editCustomField == null) {
        break missingId;
      }

      id = R.id.imageCheckmark;
      ImageView imageCheckmark = rootView.findViewById(id);
      if (imageCheckmark == null) {
        break missingId;
      }

      id = R.id.textItem;
      TextView textItem = rootView.findViewById(id);
      if (textItem == null) {
        break missingId;
      }

      return new ItemCustomSelectableBinding((LinearLayout) rootView, editCustomField,
          imageCheckmark, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
