/*
 * Wraps the activity_generic_list layout. bind finds an included empty-view layout, a RecyclerView
 * and a Toolbar under a LinearLayout root. The included layout's root is found by id and then
 * handed to SearchEmptyViewBinding.bind, so emptyViewLayout holds a nested binding rather than a
 * plain view. inflate builds the tree from the resource and calls the same bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityGenericListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built by SearchEmptyViewBinding.bind from the view whose id is
   * emptyViewLayout.
   */
  @NonNull
  public final SearchEmptyViewBinding emptyViewLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private ActivityGenericListBinding(@NonNull LinearLayout rootView,
      @NonNull SearchEmptyViewBinding emptyViewLayout, @NonNull RecyclerView list,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyViewLayout = emptyViewLayout;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the returned view is the inflated root, not the parent;
    // attaching is done on the next lines.
    View root = inflater.inflate(R.layout.activity_generic_list, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyViewLayout;
      // Typed as a plain View because only its presence is checked here; the typed work is left to
      // the nested bind.
      View emptyViewLayout = rootView.findViewById(id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // This runs before list and toolbar are checked, so anything this call throws surfaces
      // first, even when those later views are also missing.
      SearchEmptyViewBinding binding_emptyViewLayout = SearchEmptyViewBinding.bind(emptyViewLayout);

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityGenericListBinding((LinearLayout) rootView, binding_emptyViewLayout, list,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
