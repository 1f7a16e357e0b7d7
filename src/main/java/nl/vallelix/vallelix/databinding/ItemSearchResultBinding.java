/*
 * Gives typed access to the views of the R.layout.item_search_result layout: three text views and
 * an image view under a ConstraintLayout root. inflate builds the layout and passes its root to
 * bind. bind finds each child by id in field order and throws as soon as one is missing. The
 * fields are final and set once by the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemSearchBodyTextView;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child with this id.
   */
  @NonNull
  public final ConstraintLayout itemSearchContainer;

  @NonNull
  public final ImageView itemSearchImageView;

  @NonNull
  public final TextView itemSearchPrimaryTextView;

  @NonNull
  public final TextView itemSearchSecondaryTextView;

  /**
   * Private; bind is the sole caller and supplies only views it has already found.
   */
  private ItemSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemSearchBodyTextView, @NonNull ConstraintLayout itemSearchContainer,
      @NonNull ImageView itemSearchImageView, @NonNull TextView itemSearchPrimaryTextView,
      @NonNull TextView itemSearchSecondaryTextView) {
    this.rootView = rootView;
    this.itemSearchBodyTextView = itemSearchBodyTextView;
    this.itemSearchContainer = itemSearchContainer;
    this.itemSearchImageView = itemSearchImageView;
    this.itemSearchPrimaryTextView = itemSearchPrimaryTextView;
    this.itemSearchSecondaryTextView = itemSearchSecondaryTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ConstraintLayout root, which bind casts; with
    // true it would return parent and the cast would apply to the wrong view.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out leaves id set to the first view not found.
    // Lookups follow field order, so the body text view is checked before the image and both title
    // views.
    missingId: {
      id = R.id.itemSearchBodyTextView;
      TextView itemSearchBodyTextView = rootView.findViewById(id);
      if (itemSearchBodyTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. Reordering it after the
      // lookups would change which error a broken layout produces.
      ConstraintLayout itemSearchContainer = (ConstraintLayout) rootView;

      id = R.id.itemSearchImageView;
      ImageView itemSearchImageView = rootView.findViewById(id);
      if (itemSearchImageView == null) {
        break missingId;
      }

      id = R.id.itemSearchPrimaryTextView;
      TextView itemSearchPrimaryTextView = rootView.findViewById(id);
      if (itemSearchPrimaryTextView == null) {
        break missingId;
      }

      id = R.id.itemSearchSecondaryTextView;
      TextView itemSearchSecondaryTextView = rootView.findViewById(id);
      if (itemSearchSecondaryTextView == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((ConstraintLayout) rootView, itemSearchBodyTextView,
          itemSearchContainer, itemSearchImageView, itemSearchPrimaryTextView,
          itemSearchSecondaryTextView);
    }
    // Reached only via a break. getResourceName converts id to its full name, so a missing
    // itemSearchImageView yields a message ending in id/itemSearchImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
