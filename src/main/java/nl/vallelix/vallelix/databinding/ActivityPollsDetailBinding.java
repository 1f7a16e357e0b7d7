/*
 * Binds the activity_polls_detail layout, which has a LinearLayout root. Its parts are two comment
 * containers, a swipe-refresh layout, a toolbar, and the poll view, an included sub-layout wrapped
 * in its own MessagePollViewBinding. inflate feeds the new root to bind, which checks the ids in
 * declaration order. The nested poll binding is built as soon as its include is found, and a
 * binding is returned only when every part is present.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityPollsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commentsListContainer;

  @NonNull
  public final FrameLayout composeCommentContainer;

  /**
   * Holds the nested binding, not the include's root view; the poll's own views are reached
   * through it.
   */
  @NonNull
  public final MessagePollViewBinding messagePollView;

  @NonNull
  public final SwipeRefreshLayout pollDetailSwipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPollsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commentsListContainer, @NonNull FrameLayout composeCommentContainer,
      @NonNull MessagePollViewBinding messagePollView,
      @NonNull SwipeRefreshLayout pollDetailSwipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commentsListContainer = commentsListContainer;
    this.composeCommentContainer = composeCommentContainer;
    this.messagePollView = messagePollView;
    this.pollDetailSwipeRefreshLayout = pollDetailSwipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPollsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPollsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the returned root is this
    // layout's LinearLayout, not the parent.
    View root = inflater.inflate(R.layout.activity_polls_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPollsDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.commentsListContainer;
      FrameLayout commentsListContainer = rootView.findViewById(id);
      if (commentsListContainer == null) {
        break missingId;
      }

      id = R.id.composeCommentContainer;
      FrameLayout composeCommentContainer = rootView.findViewById(id);
      if (composeCommentContainer == null) {
        break missingId;
      }

      id = R.id.messagePollView;
      // The include id resolves to the included layout's root, typed as plain View since only the
      // nested binding needs it.
      View messagePollView = rootView.findViewById(id);
      if (messagePollView == null) {
        break missingId;
      }
      // The nested bind runs before pollDetailSwipeRefreshLayout and toolbar are looked up, so a
      // failure inside it surfaces ahead of any missing later view.
      MessagePollViewBinding binding_messagePollView = MessagePollViewBinding.bind(messagePollView);

      id = R.id.pollDetailSwipeRefreshLayout;
      SwipeRefreshLayout pollDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (pollDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a different root class fails this cast with
      // ClassCastException.
      return new ActivityPollsDetailBinding((LinearLayout) rootView, commentsListContainer,
          composeCommentContainer, binding_messagePollView, pollDetailSwipeRefreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
