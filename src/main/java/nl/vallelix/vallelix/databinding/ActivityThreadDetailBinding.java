/*
 * Binds the thread detail layout: a LinearLayout root with a Toolbar, a SwipeRefreshLayout, two
 * FragmentContainerViews for the comment list and the comment composer, and an included message
 * thread view. The include is not stored as a bare View; bind looks it up, then hands it to
 * MessageThreadViewBinding.bind so callers reach its children through a nested binding. Lookups
 * run in a fixed order and the first absent id ends binding with a NullPointerException naming it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityThreadDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentCommentList;

  @NonNull
  public final FragmentContainerView fragmentComposeComment;

  /**
   * Nested binding for the included thread view; its own views are resolved by
   * MessageThreadViewBinding when this class binds.
   */
  @NonNull
  public final MessageThreadViewBinding messageThreadView;

  @NonNull
  public final SwipeRefreshLayout threadDetailSwipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityThreadDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentCommentList,
      @NonNull FragmentContainerView fragmentComposeComment,
      @NonNull MessageThreadViewBinding messageThreadView,
      @NonNull SwipeRefreshLayout threadDetailSwipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentCommentList = fragmentCommentList;
    this.fragmentComposeComment = fragmentComposeComment;
    this.messageThreadView = messageThreadView;
    this.threadDetailSwipeRefreshLayout = threadDetailSwipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_thread_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentCommentList;
      FragmentContainerView fragmentCommentList = rootView.findViewById(id);
      if (fragmentCommentList == null) {
        break missingId;
      }

      id = R.id.fragmentComposeComment;
      FragmentContainerView fragmentComposeComment = rootView.findViewById(id);
      if (fragmentComposeComment == null) {
        break missingId;
      }

      id = R.id.messageThreadView;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View messageThreadView = rootView.findViewById(id);
      if (messageThreadView == null) {
        break missingId;
      }
      // The nested bind runs before the swipe layout and toolbar are checked, so any failure it
      // raises surfaces before the remaining lookups here run.
      MessageThreadViewBinding binding_messageThreadView = MessageThreadViewBinding.bind(messageThreadView);

      id = R.id.threadDetailSwipeRefreshLayout;
      SwipeRefreshLayout threadDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (threadDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityThreadDetailBinding((LinearLayout) rootView, fragmentCommentList,
          fragmentComposeComment, binding_messageThreadView, threadDetailSwipeRefreshLayout,
          toolbar);
    }
    // Reached only through a break, with id holding the id of the view that was not found; e.g. a
    // layout lacking fragmentComposeComment reports that id, since fragmentCommentList was found
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
