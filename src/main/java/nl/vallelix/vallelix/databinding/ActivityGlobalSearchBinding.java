/*
 * Wraps the activity_global_search layout. bind finds a FrameLayout, an AppBarLayout and a Toolbar
 * under a CoordinatorLayout root and keeps them in public final fields. inflate turns the layout
 * resource into that tree and passes it to bind. bind returns a binding only when all three views
 * are present, and otherwise throws NullPointerException with the name of the missing id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import nl.vallelix.ritualsconnect.R;

public final class ActivityGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout globalSearchFrameLayout;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ActivityGlobalSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout globalSearchFrameLayout, @NonNull AppBarLayout mainAppbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.globalSearchFrameLayout = globalSearchFrameLayout;
    this.mainAppbar = mainAppbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the root itself, while the parent still
    // supplies layout params; attaching, when asked, follows.
    View root = inflater.inflate(R.layout.activity_global_search, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If globalSearchFrameLayout is missing, the block is left at once: the other two views are
    // never looked up, and that first id is the one reported.
    missingId: {
      id = R.id.globalSearchFrameLayout;
      FrameLayout globalSearchFrameLayout = rootView.findViewById(id);
      if (globalSearchFrameLayout == null) {
        break missingId;
      }

      // The id looked up is main_appbar. A layout whose app bar carries a different id fails here
      // even if it contains an AppBarLayout.
      id = R.id.main_appbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityGlobalSearchBinding((CoordinatorLayout) rootView,
          globalSearchFrameLayout, mainAppbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
