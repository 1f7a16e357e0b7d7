/*
 * Binds the more-navigation layout: a CoordinatorLayout root with an expandable floating action
 * button, an app bar, and an included toolbar exposed through its own MainToolbarBinding. inflate
 * builds the tree, and bind resolves the three children in order. If one is missing, bind throws
 * NullPointerException naming the first missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.vallelix.ui.view.ExpandableFab;

import nl.vallelix.ritualsconnect.R;

public final class ActivityMoreNavigationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExpandableFab fabMain;

  @NonNull
  public final AppBarLayout mainAppbar;

  /**
   * Held as MainToolbarBinding rather than a View, so toolbar children are reached through this
   * nested binding.
   */
  @NonNull
  public final MainToolbarBinding toolbarInclude;

  private ActivityMoreNavigationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExpandableFab fabMain, @NonNull AppBarLayout mainAppbar,
      @NonNull MainToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.fabMain = fabMain;
    this.mainAppbar = mainAppbar;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; addView attaches only when attachToParent is true, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_more_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fabMain;
      ExpandableFab fabMain = rootView.findViewById(id);
      if (fabMain == null) {
        break missingId;
      }

      id = R.id.mainAppbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // The include is found as a View under R.id.toolbarInclude and is wrapped by
      // MainToolbarBinding.bind only after the null check; id is still R.id.toolbarInclude if this
      // lookup fails.
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      MainToolbarBinding binding_toolbarInclude = MainToolbarBinding.bind(toolbarInclude);

      // Requires the root to be a CoordinatorLayout, else the cast throws ClassCastException.
      return new ActivityMoreNavigationBinding((CoordinatorLayout) rootView, fabMain, mainAppbar,
          binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
