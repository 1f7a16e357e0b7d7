/*
 * Binds the user list layout, whose root is a CoordinatorLayout, to its Toolbar, TabLayout and
 * ViewPager. getRoot returns a CoordinatorLayout, so bind casts the root to that type. Lookups go
 * toolbar, tab layout, then pager; the first absent id is named in a NullPointerException, so a
 * returned binding always has all three set.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.vallelix.ritualsconnect.R;

public final class ActivityUserListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout usersTabLayout;

  @NonNull
  public final ViewPager usersViewPager;

  private ActivityUserListBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TabLayout usersTabLayout, @NonNull ViewPager usersViewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.usersTabLayout = usersTabLayout;
    this.usersViewPager = usersViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout param creation here; attachToParent true with a null parent
    // throws in addView.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the bound root is not a CoordinatorLayout, even
      // after all three lookups succeed.
      return new ActivityUserListBinding((CoordinatorLayout) rootView, toolbar, usersTabLayout,
          usersViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
