/*
 * Binds a task list screen rooted in a FrameLayout. The screen holds a nested empty-view binding,
 * a ContentLoadingProgressBar, a SwipeRefreshLayout and a RecyclerView. The inflate overloads end
 * in bind. bind checks the four IDs in order and either returns a fully populated instance or
 * throws, naming the first ID it could not find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentTasksListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view, so the empty state's own children are reached through it
   * and its root comes from its getRoot.
   */
  @NonNull
  public final TasksEmptyViewBinding emptyViewLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  @NonNull
  public final RecyclerView tasksRecyclerView;

  private FragmentTasksListBinding(@NonNull FrameLayout rootView,
      @NonNull TasksEmptyViewBinding emptyViewLayout,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull SwipeRefreshLayout pullToRefreshLayout, @NonNull RecyclerView tasksRecyclerView) {
    this.rootView = rootView;
    this.emptyViewLayout = emptyViewLayout;
    this.progressBar = progressBar;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.tasksRecyclerView = tasksRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the branch below, so root stays
    // this layout's FrameLayout.
    View root = inflater.inflate(R.layout.fragment_tasks_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The empty view is checked first and wrapped at once, so its nested bind runs before the
      // other three lookups.
      id = R.id.emptyViewLayout;
      View emptyViewLayout = rootView.findViewById(id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      TasksEmptyViewBinding binding_emptyViewLayout = TasksEmptyViewBinding.bind(emptyViewLayout);

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = rootView.findViewById(id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tasksRecyclerView;
      RecyclerView tasksRecyclerView = rootView.findViewById(id);
      if (tasksRecyclerView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; a different root type throws ClassCastException
      // after every lookup has passed.
      return new FragmentTasksListBinding((FrameLayout) rootView, binding_emptyViewLayout,
          progressBar, pullToRefreshLayout, tasksRecyclerView);
    }
    // If progressBar is missing, the empty view has already been bound, but that binding is
    // discarded and the message ends in ":id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
