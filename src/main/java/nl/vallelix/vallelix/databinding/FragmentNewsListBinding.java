/*
 * Binds the news-list screen: a CoordinatorLayout root with a FilterView, a SwipeRefreshLayout and
 * the nested binding for the list content. inflate builds the tree and hands it to bind. bind
 * resolves the three ids in order and wraps the content view in ContentNewsListBinding. It builds
 * the object only if all three were found, otherwise it throws with the first missing id's name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.FilterView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentNewsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested binding built from the contentNewsList view; that view's children are reached
   * through it rather than through this class.
   */
  @NonNull
  public final ContentNewsListBinding contentNewsList;

  @NonNull
  public final FilterView filterView;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  private FragmentNewsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentNewsListBinding contentNewsList, @NonNull FilterView filterView,
      @NonNull SwipeRefreshLayout pullToRefreshLayout) {
    this.rootView = rootView;
    this.contentNewsList = contentNewsList;
    this.filterView = filterView;
    this.pullToRefreshLayout = pullToRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated layout's top view, which bind must cast; the
    // parent is still used to create its layout params.
    View root = inflater.inflate(R.layout.fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.contentNewsList;
      View contentNewsList = rootView.findViewById(id);
      if (contentNewsList == null) {
        break missingId;
      }
      // Bound before filterView is looked up, so any failure in the nested bind comes ahead of a
      // missing filterView or pullToRefreshLayout.
      ContentNewsListBinding binding_contentNewsList = ContentNewsListBinding.bind(contentNewsList);

      id = R.id.filterView;
      FilterView filterView = (FilterView) rootView.findViewById(id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a CoordinatorLayout, even though every
      // child was found.
      return new FragmentNewsListBinding((CoordinatorLayout) rootView, binding_contentNewsList,
          filterView, pullToRefreshLayout);
    }
    // Example: with contentNewsList and filterView present but pullToRefreshLayout absent, id is
    // R.id.pullToRefreshLayout and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
