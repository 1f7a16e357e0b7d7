/*
 * Binds the inbox layout, whose CoordinatorLayout root holds an expandable floating action button
 * and a toolbar, to final fields. inflate builds the tree and passes it to bind, which resolves
 * the two children in order. If one is absent, bind throws NullPointerException naming the first
 * missing ID instead of returning a partial binding.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.ExpandableFab;

import nl.vallelix.ritualsconnect.R;

public final class ActivityInboxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExpandableFab expandableFab;

  @NonNull
  public final Toolbar toolbar;

  private ActivityInboxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExpandableFab expandableFab, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.expandableFab = expandableFab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; when attachToParent is true it is added to parent
    // explicitly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expandableFab;
      ExpandableFab expandableFab = rootView.findViewById(id);
      if (expandableFab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the bound root is a CoordinatorLayout; any other root type fails with
      // ClassCastException.
      return new ActivityInboxBinding((CoordinatorLayout) rootView, expandableFab, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
