/*
 * Keeps typed references to every view in the row_item_comment layout. inflate builds the layout
 * and hands its root to bind. bind looks up each required child in a fixed order, wraps the
 * translation child in its own MessageTranslationViewBinding, and passes the results to the
 * private constructor. The root ConstraintLayout appears twice: as the private rootView returned
 * by getRoot and as the public commentRowContainer. The binding only holds these references; it
 * sets no text, listeners or visibility itself.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;
import com.vallelix.ui.view.imageView.AvatarImageView;
import com.vallelix.ui.view.reactions.ReactionButton;

import nl.vallelix.ritualsconnect.R;

public final class RowItemCommentBinding implements ViewBinding {
  /**
   * Returned by getRoot with the ConstraintLayout type, so callers need no cast to use
   * ConstraintLayout methods on the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a virtual ConstraintLayout helper that draws nothing, but it still has an ID and
   * is looked up like the other children, so it must exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier barrierInteractions;

  @NonNull
  public final ReactionButton btnReactionComment;

  @NonNull
  public final ImageView btnReply;

  @NonNull
  public final ConstraintLayout commentBodyContentLayout;

  /**
   * This is the same object as rootView; bind takes it from the root itself rather than through a
   * lookup, so it is never the view reported as missing.
   */
  @NonNull
  public final ConstraintLayout commentRowContainer;

  @NonNull
  public final LinearLayout containerLikeButton;

  @NonNull
  public final ConstraintLayout containerReactions;

  @NonNull
  public final LinearLayout containerReplyButton;

  @NonNull
  public final ImageButton headerOptionsCompatImageButton;

  @NonNull
  public final ImageView imgReactionCelebrate;

  @NonNull
  public final ImageView imgReactionLaugh;

  @NonNull
  public final ImageView imgReactionLike;

  @NonNull
  public final ImageView imgReactionLove;

  @NonNull
  public final ImageView imgReactionSad;

  @NonNull
  public final ImageView imgReactionSurprised;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  @NonNull
  public final HtmlTextView messageBodyText;

  @NonNull
  public final LinearLayout messageEmbedLayout;

  @NonNull
  public final TextView messageHeaderTextView;

  @NonNull
  public final TextView messageReadMoreText;

  /**
   * Holds a nested binding rather than a view; it is built from the child found under
   * R.id.translationLayout, and the translation views are reached through it.
   */
  @NonNull
  public final MessageTranslationViewBinding translationLayout;

  @NonNull
  public final TextView txtEditedDivider;

  @NonNull
  public final TextView txtEditedLabel;

  @NonNull
  public final TextView txtLikeLabel;

  @NonNull
  public final TextView txtMessageTimestamp;

  @NonNull
  public final TextView txtReactionsCount;

  @NonNull
  public final TextView txtReplyCount;

  private RowItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInteractions, @NonNull ReactionButton btnReactionComment,
      @NonNull ImageView btnReply, @NonNull ConstraintLayout commentBodyContentLayout,
      @NonNull ConstraintLayout commentRowContainer, @NonNull LinearLayout containerLikeButton,
      @NonNull ConstraintLayout containerReactions, @NonNull LinearLayout containerReplyButton,
      @NonNull ImageButton headerOptionsCompatImageButton, @NonNull ImageView imgReactionCelebrate,
      @NonNull ImageView imgReactionLaugh, @NonNull ImageView imgReactionLike,
      @NonNull ImageView imgReactionLove, @NonNull ImageView imgReactionSad,
      @NonNull ImageView imgReactionSurprised, @NonNull AvatarImageView messageAvatarImageView,
      @NonNull HtmlTextView messageBodyText, @NonNull LinearLayout messageEmbedLayout,
      @NonNull TextView messageHeaderTextView, @NonNull TextView messageReadMoreText,
      @NonNull MessageTranslationViewBinding translationLayout, @NonNull TextView txtEditedDivider,
      @NonNull TextView txtEditedLabel, @NonNull TextView txtLikeLabel,
      @NonNull TextView txtMessageTimestamp, @NonNull TextView txtReactionsCount,
      @NonNull TextView txtReplyCount) {
    this.rootView = rootView;
    this.barrierInteractions = barrierInteractions;
    this.btnReactionComment = btnReactionComment;
    this.btnReply = btnReply;
    this.commentBodyContentLayout = commentBodyContentLayout;
    this.commentRowContainer = commentRowContainer;
    this.containerLikeButton = containerLikeButton;
    this.containerReactions = containerReactions;
    this.containerReplyButton = containerReplyButton;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.imgReactionCelebrate = imgReactionCelebrate;
    this.imgReactionLaugh = imgReactionLaugh;
    this.imgReactionLike = imgReactionLike;
    this.imgReactionLove = imgReactionLove;
    this.imgReactionSad = imgReactionSad;
    this.imgReactionSurprised = imgReactionSurprised;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageBodyText = messageBodyText;
    this.messageEmbedLayout = messageEmbedLayout;
    this.messageHeaderTextView = messageHeaderTextView;
    this.messageReadMoreText = messageReadMoreText;
    this.translationLayout = translationLayout;
    this.txtEditedDivider = txtEditedDivider;
    this.txtEditedLabel = txtEditedLabel;
    this.txtLikeLabel = txtLikeLabel;
    this.txtMessageTimestamp = txtMessageTimestamp;
    this.txtReactionsCount = txtReactionsCount;
    this.txtReplyCount = txtReplyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The optional addView follows, so a view added there remains in parent even if
    // bind then throws.
    View root = inflater.inflate(R.layout.row_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every search, so when a check breaks out of the missingId block, id
    // names the absent view. The remaining checks are skipped, so with several missing views only
    // the first in this order is reported.
    missingId: {
      id = R.id.barrierInteractions;
      // findViewById takes its type from the variable, so a view with the right ID but another
      // class throws ClassCastException here instead of reaching the null check; the same holds
      // for every lookup below.
      Barrier barrierInteractions = rootView.findViewById(id);
      if (barrierInteractions == null) {
        break missingId;
      }

      id = R.id.btnReactionComment;
      ReactionButton btnReactionComment = rootView.findViewById(id);
      if (btnReactionComment == null) {
        break missingId;
      }

      id = R.id.btnReply;
      ImageView btnReply = rootView.findViewById(id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.commentBodyContentLayout;
      ConstraintLayout commentBodyContentLayout = rootView.findViewById(id);
      if (commentBodyContentLayout == null) {
        break missingId;
      }

      // No null check is needed because the root is cast, not searched. Because the cast sits
      // here, a root that is not a ConstraintLayout fails with ClassCastException only after the
      // four lookups above succeed.
      ConstraintLayout commentRowContainer = (ConstraintLayout) rootView;

      id = R.id.containerLikeButton;
      LinearLayout containerLikeButton = rootView.findViewById(id);
      if (containerLikeButton == null) {
        break missingId;
      }

      id = R.id.containerReactions;
      ConstraintLayout containerReactions = rootView.findViewById(id);
      if (containerReactions == null) {
        break missingId;
      }

      id = R.id.containerReplyButton;
      LinearLayout containerReplyButton = rootView.findViewById(id);
      if (containerReplyButton == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      ImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.imgReactionCelebrate;
      ImageView imgReactionCelebrate = rootView.findViewById(id);
      if (imgReactionCelebrate == null) {
        break missingId;
      }

      id = R.id.imgReactionLaugh;
      ImageView imgReactionLaugh = rootView.findViewById(id);
      if (imgReactionLaugh == null) {
        break missingId;
      }

      id = R.id.imgReactionLike;
      ImageView imgReactionLike = rootView.findViewById(id);
      if (imgReactionLike == null) {
        break missingId;
      }

      id = R.id.imgReactionLove;
      ImageView imgReactionLove = rootView.findViewById(id);
      if (imgReactionLove == null) {
        break missingId;
      }

      id = R.id.imgReactionSad;
      ImageView imgReactionSad = rootView.findViewById(id);
      if (imgReactionSad == null) {
        break missingId;
      }

      id = R.id.imgReactionSurprised;
      ImageView imgReactionSurprised = rootView.findViewById(id);
      if (imgReactionSurprised == null) {
        break missingId;
      }

      id = R.id.messageAvatarImageView;
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      // Resource IDs in snake_case, as here, map to camelCase fields, so the name in a
      // missing-view message can differ in form from the field name.
      id = R.id.message_body_text;
      HtmlTextView messageBodyText = rootView.findViewById(id);
      if (messageBodyText == null) {
        break missingId;
      }

      id = R.id.message_embed_layout;
      LinearLayout messageEmbedLayout = rootView.findViewById(id);
      if (messageEmbedLayout == null) {
        break missingId;
      }

      id = R.id.messageHeaderTextView;
      TextView messageHeaderTextView = rootView.findViewById(id);
      if (messageHeaderTextView == null) {
        break missingId;
      }

      id = R.id.message_read_more_text;
      TextView messageReadMoreText = rootView.findViewById(id);
      if (messageReadMoreText == null) {
        break missingId;
      }

      id = R.id.translationLayout;
      View translationLayout = rootView.findViewById(id);
      if (translationLayout == null) {
        break missingId;
      }
      // The nested bind runs outside the null checks of this block, so any exception it throws
      // passes straight out of this method instead of producing the missing-view message below. It
      // also runs before txtEditedDivider and the later views are checked.
      MessageTranslationViewBinding binding_translationLayout = MessageTranslationViewBinding.bind(translationLayout);

      id = R.id.txtEditedDivider;
      TextView txtEditedDivider = rootView.findViewById(id);
      if (txtEditedDivider == null) {
        break missingId;
      }

      id = R.id.txtEditedLabel;
      TextView txtEditedLabel = rootView.findViewById(id);
      if (txtEditedLabel == null) {
        break missingId;
      }

      id = R.id.txtLikeLabel;
      TextView txtLikeLabel = rootView.findViewById(id);
      if (txtLikeLabel == null) {
        break missingId;
      }

      id = R.id.txtMessageTimestamp;
      TextView txtMessageTimestamp = rootView.findViewById(id);
      if (txtMessageTimestamp == null) {
        break missingId;
      }

      id = R.id.txtReactionsCount;
      TextView txtReactionsCount = rootView.findViewById(id);
      if (txtReactionsCount == null) {
        break missingId;
      }

      id = R.id.txtReplyCount;
      TextView txtReplyCount = rootView.findViewById(id);
      if (txtReplyCount == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, while commentRowContainer carries the
      // same object from the earlier cast.
      return new RowItemCommentBinding((ConstraintLayout) rootView, barrierInteractions,
          btnReactionComment, btnReply, commentBodyContentLayout, commentRowContainer,
          containerLikeButton, containerReactions, containerReplyButton, headerOptionsCompatImageButton,
          imgReactionCelebrate, imgReactionLaugh, imgReactionLike, imgReactionLove, imgReactionSad,
          imgReactionSurprised, messageAvatarImageView, messageBodyText, messageEmbedLayout,
          messageHeaderTextView, messageReadMoreText, binding_translationLayout, txtEditedDivider,
          txtEditedLabel, txtLikeLabel, txtMessageTimestamp, txtReactionsCount, txtReplyCount);
    }
    // getResourceName turns the int ID into its package:id/entry name. Example: if every view up
    // to messageHeaderTextView is found but message_read_more_text is not, id holds
    // R.id.message_read_more_text and the text ends with package:id/message_read_more_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
