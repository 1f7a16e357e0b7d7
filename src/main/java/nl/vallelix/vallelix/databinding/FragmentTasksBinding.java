/*
 * Binds the tasks screen, rooted in a CoordinatorLayout that holds an ExpandableFab for composing
 * tasks, a TabLayout and a ViewPager. Both inflate overloads end in bind. bind looks up the three
 * views in that order and stops at the first one that is absent, so any instance it returns has
 * all three set.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.ui.view.ExpandableFab;

import nl.vallelix.ritualsconnect.R;

public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * ExpandableFab is a custom view class, so the view found under this ID must be that class or a
   * ClassCastException follows.
   */
  @NonNull
  public final ExpandableFab composeTaskFab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExpandableFab composeTaskFab, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.composeTaskFab = composeTaskFab;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its layout params while keeping it as the
    // returned view, which bind then casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and reaches the throw, with id still naming the
    // lookup that failed.
    missingId: {
      id = R.id.composeTaskFab;
      ExpandableFab composeTaskFab = rootView.findViewById(id);
      if (composeTaskFab == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must itself be a CoordinatorLayout, otherwise this cast throws even though all
      // three children were found.
      return new FragmentTasksBinding((CoordinatorLayout) rootView, composeTaskFab, tabLayout,
          viewPager);
    }
    // For example, if only viewPager is missing, the first two checks pass, id is left at
    // R.id.viewPager, and the message ends in ":id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
