/*
 * Binds a user list screen rooted in a FrameLayout. It holds an empty-state NestedScrollView, a
 * nested horizontal progress bar binding, a SwipeRefreshLayout, a nested empty-view binding and a
 * RecyclerView. Both inflate overloads end in bind. bind resolves the five IDs in declaration
 * order, wrapping the two includes as it reaches them, and throws on the first one missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentUserListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain NestedScrollView, while userListEmptyView is a nested binding. Each is looked up from
   * the root on its own, so their nesting in the layout does not affect binding.
   */
  @NonNull
  public final NestedScrollView emptyStateNestedScrollView;

  /**
   * Stored as a nested binding; the progress bar widget itself is reached through it.
   */
  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final UserListEmptyViewBinding userListEmptyView;

  @NonNull
  public final RecyclerView userListRecyclerView;

  private FragmentUserListBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView emptyStateNestedScrollView,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull UserListEmptyViewBinding userListEmptyView,
      @NonNull RecyclerView userListRecyclerView) {
    this.rootView = rootView;
    this.emptyStateNestedScrollView = emptyStateNestedScrollView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.userListEmptyView = userListEmptyView;
    this.userListRecyclerView = userListRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its layout params while keeping it as the
    // view returned to bind.
    View root = inflater.inflate(R.layout.fragment_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserListBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips construction and leaves id at the failed lookup's ID for the
    // message below.
    missingId: {
      id = R.id.emptyStateNestedScrollView;
      NestedScrollView emptyStateNestedScrollView = rootView.findViewById(id);
      if (emptyStateNestedScrollView == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind before the next ID is checked, so a
      // fault inside the include surfaces from this step.
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(
          horizontalProgressBar);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.userListEmptyView;
      View userListEmptyView = rootView.findViewById(id);
      if (userListEmptyView == null) {
        break missingId;
      }
      UserListEmptyViewBinding binding_userListEmptyView = UserListEmptyViewBinding.bind(
          userListEmptyView);

      id = R.id.userListRecyclerView;
      RecyclerView userListRecyclerView = rootView.findViewById(id);
      if (userListRecyclerView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new FragmentUserListBinding((FrameLayout) rootView, emptyStateNestedScrollView,
          binding_horizontalProgressBar, swipeRefreshLayout, binding_userListEmptyView,
          userListRecyclerView);
    }
    // For example, if the empty view include is missing, the first three lookups pass and the
    // message ends in ":id/userListEmptyView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
