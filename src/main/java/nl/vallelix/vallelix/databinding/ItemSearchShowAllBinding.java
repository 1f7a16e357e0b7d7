/*
 * Gives typed access to the two children of the R.layout.item_search_show_all layout, a TextView
 * and a CardView, under a FrameLayout root. inflate builds the layout and hands its root to bind,
 * which finds both children by id and throws if either is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemSearchShowAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView searchShowAllTextView;

  @NonNull
  public final CardView showAllCardView;

  private ItemSearchShowAllBinding(@NonNull FrameLayout rootView,
      @NonNull TextView searchShowAllTextView, @NonNull CardView showAllCardView) {
    this.rootView = rootView;
    this.searchShowAllTextView = searchShowAllTextView;
    this.showAllCardView = showAllCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchShowAllBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the FrameLayout root, not parent; attaching
    // happens in the following if.
    View root = inflater.inflate(R.layout.item_search_show_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchShowAllBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it naming the missing view;
    // searchShowAllTextView is checked first.
    missingId: {
      id = R.id.searchShowAllTextView;
      TextView searchShowAllTextView = rootView.findViewById(id);
      if (searchShowAllTextView == null) {
        break missingId;
      }

      id = R.id.showAllCardView;
      CardView showAllCardView = rootView.findViewById(id);
      if (showAllCardView == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not a FrameLayout ends in
      // ClassCastException.
      return new ItemSearchShowAllBinding((FrameLayout) rootView, searchShowAllTextView,
          showAllCardView);
    }
    // Only a break reaches this. The full resource name of id is built into the message, so a
    // missing showAllCardView is reported by name, not number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
