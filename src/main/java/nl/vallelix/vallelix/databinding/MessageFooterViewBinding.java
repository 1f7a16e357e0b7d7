/*
 * Collects the views of a message footer: a reaction button, a comment button container with its
 * icon and count text, and a divider that is itself wrapped in DividerMessageLineVerticalBinding.
 * bind finds the children by id in order and reuses the LinearLayout root as
 * messageFooterLinearLayout. It wraps the divider view before building the object. A missing child
 * ends the search with a NullPointerException naming it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.reactions.ReactionButton;

import nl.vallelix.ritualsconnect.R;

public final class MessageFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReactionButton btnReaction;

  @NonNull
  public final LinearLayout containerCommentButton;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final LinearLayout messageFooterLinearLayout;

  @NonNull
  public final TextView txtCommentCount;

  /**
   * Holds a nested binding rather than a view, so the divider's own views are reached through this
   * object.
   */
  @NonNull
  public final DividerMessageLineVerticalBinding viewLikeAndCommentDivider;

  private MessageFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ReactionButton btnReaction, @NonNull LinearLayout containerCommentButton,
      @NonNull ImageView imgComment, @NonNull LinearLayout messageFooterLinearLayout,
      @NonNull TextView txtCommentCount,
      @NonNull DividerMessageLineVerticalBinding viewLikeAndCommentDivider) {
    this.rootView = rootView;
    this.btnReaction = btnReaction;
    this.containerCommentButton = containerCommentButton;
    this.imgComment = imgComment;
    this.messageFooterLinearLayout = messageFooterLinearLayout;
    this.txtCommentCount = txtCommentCount;
    this.viewLikeAndCommentDivider = viewLikeAndCommentDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFooterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnReaction;
      ReactionButton btnReaction = rootView.findViewById(id);
      if (btnReaction == null) {
        break missingId;
      }

      id = R.id.containerCommentButton;
      LinearLayout containerCommentButton = rootView.findViewById(id);
      if (containerCommentButton == null) {
        break missingId;
      }

      id = R.id.imgComment;
      ImageView imgComment = rootView.findViewById(id);
      if (imgComment == null) {
        break missingId;
      }

      // The root fills this field without a lookup, so id is not updated. A root that is not a
      // LinearLayout throws ClassCastException here, after three children have already been found.
      LinearLayout messageFooterLinearLayout = (LinearLayout) rootView;

      id = R.id.txtCommentCount;
      TextView txtCommentCount = rootView.findViewById(id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.viewLikeAndCommentDivider;
      // Looked up as a plain View and checked for null here, so the nested bind below always
      // receives a non-null view.
      View viewLikeAndCommentDivider = rootView.findViewById(id);
      if (viewLikeAndCommentDivider == null) {
        break missingId;
      }
      // Anything DividerMessageLineVerticalBinding.bind throws passes out of this method unchanged
      // and does not go through the missing-view report below.
      DividerMessageLineVerticalBinding binding_viewLikeAndCommentDivider = DividerMessageLineVerticalBinding.bind(viewLikeAndCommentDivider);

      return new MessageFooterViewBinding((LinearLayout) rootView, btnReaction,
          containerCommentButton, imgComment, messageFooterLinearLayout, txtCommentCount,
          binding_viewLikeAndCommentDivider);
    }
    // Example: btnReaction is found but containerCommentButton is not. id is
    // R.id.containerCommentButton, and imgComment and every later view are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
