/*
 * Binds a list screen whose root LinearLayout holds an empty state scroll view, two included
 * sub-layouts, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads inflate
 * fragment_simple_list and pass its root to bind. bind looks up each child by ID and wraps the
 * included views in their own binding classes. It throws on the first ID that is not found.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentSimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final NestedScrollView emptyLayout;

  /**
   * Bindings of included layouts, built by their own bind methods from the view found under the
   * matching ID here.
   */
  @NonNull
  public final GroupListEmptyViewBinding groupListEmptyView;

  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentSimpleListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull NestedScrollView emptyLayout,
      @NonNull GroupListEmptyViewBinding groupListEmptyView,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.content = content;
    this.emptyLayout = emptyLayout;
    this.groupListEmptyView = groupListEmptyView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, then adds the view by hand. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleListBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any ID is checked.
    LinearLayout content = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.emptyLayout;
      NestedScrollView emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.groupListEmptyView;
      View groupListEmptyView = rootView.findViewById(id);
      if (groupListEmptyView == null) {
        break missingId;
      }
      // Any exception thrown by GroupListEmptyViewBinding.bind propagates unchanged, without the
      // missing ID message below.
      GroupListEmptyViewBinding binding_groupListEmptyView = GroupListEmptyViewBinding.bind(groupListEmptyView);

      id = R.id.horizontalProgressBar;
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(horizontalProgressBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView is cast a second time; it is the same object already held in content.
      return new FragmentSimpleListBinding((LinearLayout) rootView, content, emptyLayout,
          binding_groupListEmptyView, binding_horizontalProgressBar, recyclerView, refreshLayout);
    }
    // id still holds the last ID attempted, for example R.id.refreshLayout if only the refresh
    // layout is missing, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
