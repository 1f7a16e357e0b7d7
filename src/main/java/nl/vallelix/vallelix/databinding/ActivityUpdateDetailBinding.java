/*
 * Binds the update detail layout to typed fields: two FrameLayout containers for the comment list
 * and the comment composer, a Toolbar, a SwipeRefreshLayout, and the included update view wrapped
 * in its own MessageUpdateViewBinding. inflate and bind share one path, since inflate only
 * inflates, optionally attaches, and then delegates to bind. bind checks ids in a fixed order and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class ActivityUpdateDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout commentsListContainer;

  @NonNull
  public final FrameLayout composeCommentContainer;

  /**
   * Wraps the included update view; its children are reached through this nested binding rather
   * than through fields here.
   */
  @NonNull
  public final MessageUpdateViewBinding messageUpdateView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout updateDetailSwipeRefreshLayout;

  private ActivityUpdateDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commentsListContainer, @NonNull FrameLayout composeCommentContainer,
      @NonNull MessageUpdateViewBinding messageUpdateView, @NonNull Toolbar toolbar,
      @NonNull SwipeRefreshLayout updateDetailSwipeRefreshLayout) {
    this.rootView = rootView;
    this.commentsListContainer = commentsListContainer;
    this.composeCommentContainer = composeCommentContainer;
    this.messageUpdateView = messageUpdateView;
    this.toolbar = toolbar;
    this.updateDetailSwipeRefreshLayout = updateDetailSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form; with no parent and attachToParent false, it inflates detached and the
    // null parent is never used for addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateDetailBinding bind(@NonNull View rootView) {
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

      id = R.id.messageUpdateView;
      View messageUpdateView = rootView.findViewById(id);
      if (messageUpdateView == null) {
        break missingId;
      }
      // The include must exist before it can be bound, which is why the null check comes first;
      // the nested bind then resolves the include's own children before the toolbar lookup.
      MessageUpdateViewBinding binding_messageUpdateView = MessageUpdateViewBinding.bind(messageUpdateView);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updateDetailSwipeRefreshLayout;
      SwipeRefreshLayout updateDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (updateDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      // Constructor argument order differs from the lookup order, with the toolbar before the
      // swipe layout, so arguments must follow the constructor signature when views are added.
      return new ActivityUpdateDetailBinding((LinearLayout) rootView, commentsListContainer,
          composeCommentContainer, binding_messageUpdateView, toolbar, updateDetailSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
