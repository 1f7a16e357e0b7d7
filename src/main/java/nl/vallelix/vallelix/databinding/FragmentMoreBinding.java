/*
 * Holds non-null, typed references to the more-menu screen's root NestedScrollView, a navigation
 * view, a shimmer layout and the nested binding of its header. Both inflate overloads build the
 * tree and pass its root to bind. bind looks up the three ids in order and constructs the object
 * only when all are present; otherwise it throws with the name of the first missing id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding over the header view, not the header view itself; the header's own views are
   * reached through this object.
   */
  @NonNull
  public final ViewMoreMenuHeaderBinding moreMenuHeader;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ShimmerFrameLayout shimmerSkeletonLayout;

  private FragmentMoreBinding(@NonNull NestedScrollView rootView,
      @NonNull ViewMoreMenuHeaderBinding moreMenuHeader,
      @NonNull NavigationView navigationView,
      @NonNull ShimmerFrameLayout shimmerSkeletonLayout) {
    this.rootView = rootView;
    this.moreMenuHeader = moreMenuHeader;
    this.navigationView = navigationView;
    this.shimmerSkeletonLayout = shimmerSkeletonLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the inflated layout's own top view, the one bind casts
    // to NestedScrollView; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.moreMenuHeader;
      View moreMenuHeader = rootView.findViewById(id);
      if (moreMenuHeader == null) {
        break missingId;
      }
      // The header is bound before navigationView is looked up, so a failure inside the header
      // binding surfaces before a missing navigationView or shimmerSkeletonLayout.
      ViewMoreMenuHeaderBinding binding_moreMenuHeader = ViewMoreMenuHeaderBinding.bind(moreMenuHeader);

      id = R.id.navigationView;
      NavigationView navigationView = (NavigationView) rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.shimmerSkeletonLayout;
      ShimmerFrameLayout shimmerSkeletonLayout = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerSkeletonLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a NestedScrollView.
      return new FragmentMoreBinding((NestedScrollView) rootView, binding_moreMenuHeader,
          navigationView, shimmerSkeletonLayout);
    }
    // Example: if only shimmerSkeletonLayout is absent, the first two checks pass, id is left at
    // R.id.shimmerSkeletonLayout from its assignment, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
