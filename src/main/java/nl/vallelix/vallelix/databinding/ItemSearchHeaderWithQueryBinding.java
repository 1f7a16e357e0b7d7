/*
 * Binds the R.layout.item_search_header_with_query layout, whose root is a single TextView, so
 * bind has no child lookups and only casts the root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemSearchHeaderWithQueryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView queryHeaderTextView;

  private ItemSearchHeaderWithQueryBinding(@NonNull TextView rootView,
      @NonNull TextView queryHeaderTextView) {
    this.rootView = rootView;
    this.queryHeaderTextView = queryHeaderTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHeaderWithQueryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the TextView root rather than parent; the optional
    // addView then attaches it manually.
    View root = inflater.inflate(R.layout.item_search_header_with_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHeaderWithQueryBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null at run time, so this explicit check throws with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root. The cast fails with ClassCastException when the layout's root is
    // not a TextView.
    TextView queryHeaderTextView = (TextView) rootView;

    return new ItemSearchHeaderWithQueryBinding((TextView) rootView, queryHeaderTextView);
  }
}
