/*
 * Wraps the fragment_tabbed_user_list layout, a CoordinatorLayout root holding a TabLayout and a
 * ViewPager for users, in an object that exposes both as final fields. The inflate overloads
 * create the view tree and pass its root to bind, which throws unless both children are found.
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

import nl.vallelix.ritualsconnect.R;

public final class FragmentTabbedUserListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout usersTabLayout;

  @NonNull
  public final ViewPager usersViewPager;

  private FragmentTabbedUserListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayout usersTabLayout, @NonNull ViewPager usersViewPager) {
    this.rootView = rootView;
    this.usersTabLayout = usersTabLayout;
    this.usersViewPager = usersViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabbedUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabbedUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added by hand after inflating, so a null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_tabbed_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabbedUserListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // If the tab layout is missing, the pager is never searched, and the error names only the tab
    // layout.
    missingId: {
      id = R.id.usersTabLayout;
      TabLayout usersTabLayout = rootView.findViewById(id);
      if (usersTabLayout == null) {
        break missingId;
      }

      id = R.id.usersViewPager;
      ViewPager usersViewPager = rootView.findViewById(id);
      if (usersViewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new FragmentTabbedUserListBinding((CoordinatorLayout) rootView, usersTabLayout,
          usersViewPager);
    }
    // The message carries the full resource name of the first missing view rather than its numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
