/*
 * Binds the list-header layout, exposing the root LinearLayout both as rootView and as
 * containerHeader, plus the header text view. inflate builds the row and defers to bind, which
 * throws if the text view is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns both from the one root view, so changes made through
   * either affect the same layout.
   */
  @NonNull
  public final LinearLayout containerHeader;

  @NonNull
  public final TextView textListHeader;

  private ItemListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerHeader, @NonNull TextView textListHeader) {
    this.rootView = rootView;
    this.containerHeader = containerHeader;
    this.textListHeader = textListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListHeaderBinding bind(@NonNull View rootView) {
    // The root view doubles as the header container.
    LinearLayout containerHeader = (LinearLayout) rootView;

    // The cast above runs before this lookup, so a wrongly typed root fails with
    // ClassCastException before any missing-view check.
    int id;
    missingId: {
      id = R.id.textListHeader;
      TextView textListHeader = rootView.findViewById(id);
      if (textListHeader == null) {
        break missingId;
      }

      return new ItemListHeaderBinding((LinearLayout) rootView, containerHeader, textListHeader);
    }
    // Only one lookup exists here, so this message can name only textListHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
