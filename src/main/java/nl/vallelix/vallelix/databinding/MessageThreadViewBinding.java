/*
 * Builds the view holder for a thread message from a LinearLayout root and nine included
 * sub-layouts, each bound through its own binding class. bind looks each include up by id in a
 * fixed order and binds it at once, so nested required-view checks run as soon as their container
 * is found. The private constructor is reached only after every lookup succeeds. A missing include
 * ends the sequence through the missingId label, with its id left in the shared local for the
 * error message.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageThreadViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageBubbleTitleViewBinding messageBubbleTitleView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageEmbedViewBinding messageEmbedView;

  @NonNull
  public final MessageFooterLockedViewBinding messageFooterLockedView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  @NonNull
  public final MessageTranslationViewBinding messageTranslationView;

  /**
   * Although declared with the children, this is the root itself, assigned by cast in bind rather
   * than found by id.
   */
  @NonNull
  public final LinearLayout updateContainerLayout;

  private MessageThreadViewBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageEmbedViewBinding messageEmbedView,
      @NonNull MessageFooterLockedViewBinding messageFooterLockedView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView,
      @NonNull MessageTranslationViewBinding messageTranslationView,
      @NonNull LinearLayout updateContainerLayout) {
    this.rootView = rootView;
    this.messageBodyView = messageBodyView;
    this.messageBubbleTitleView = messageBubbleTitleView;
    this.messageCountersView = messageCountersView;
    this.messageEmbedView = messageEmbedView;
    this.messageFooterLockedView = messageFooterLockedView;
    this.messageFooterView = messageFooterView;
    this.messageHeaderView = messageHeaderView;
    this.messageReadMoreView = messageReadMoreView;
    this.messageTranslationView = messageTranslationView;
    this.updateContainerLayout = updateContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Worked case: if messageEmbedView is missing, three sub-bindings are already built and id is
   * R.id.messageEmbedView at the break. The NullPointerException names that resource, and the
   * remaining five ids are never searched.
   */
  @NonNull
  public static MessageThreadViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageBubbleTitleView;
      View messageBubbleTitleView = rootView.findViewById(id);
      if (messageBubbleTitleView == null) {
        break missingId;
      }
      // Each sub-binding receives the included view as its own root, so its casts and child
      // lookups apply to that subtree only.
      MessageBubbleTitleViewBinding binding_messageBubbleTitleView = MessageBubbleTitleViewBinding.bind(messageBubbleTitleView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      id = R.id.messageEmbedView;
      View messageEmbedView = rootView.findViewById(id);
      if (messageEmbedView == null) {
        break missingId;
      }
      MessageEmbedViewBinding binding_messageEmbedView = MessageEmbedViewBinding.bind(messageEmbedView);

      id = R.id.messageFooterLockedView;
      View messageFooterLockedView = rootView.findViewById(id);
      if (messageFooterLockedView == null) {
        break missingId;
      }
      MessageFooterLockedViewBinding binding_messageFooterLockedView = MessageFooterLockedViewBinding.bind(messageFooterLockedView);

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.messageHeaderView;
      View messageHeaderView = rootView.findViewById(id);
      if (messageHeaderView == null) {
        break missingId;
      }
      MessageHeaderViewBinding binding_messageHeaderView = MessageHeaderViewBinding.bind(messageHeaderView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      // MessageReadMoreViewBinding does no lookup, only a cast. This include must therefore be a
      // TextView, or a ClassCastException leaves this method.
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      id = R.id.messageTranslationView;
      View messageTranslationView = rootView.findViewById(id);
      if (messageTranslationView == null) {
        break missingId;
      }
      // The translation include must itself contain bodyInclude and translationLineView. If either
      // is absent, MessageTranslationViewBinding throws its own NullPointerException, which
      // propagates out of this bind unchanged.
      MessageTranslationViewBinding binding_messageTranslationView = MessageTranslationViewBinding.bind(messageTranslationView);

      // This is only a cast, placed after the lookups. A root that is not a LinearLayout is
      // therefore reported as ClassCastException only once all includes have been bound.
      LinearLayout updateContainerLayout = (LinearLayout) rootView;

      return new MessageThreadViewBinding((LinearLayout) rootView, binding_messageBodyView,
          binding_messageBubbleTitleView, binding_messageCountersView, binding_messageEmbedView,
          binding_messageFooterLockedView, binding_messageFooterView, binding_messageHeaderView,
          binding_messageReadMoreView, binding_messageTranslationView, updateContainerLayout);
    }
    // Reached solely by break missingId. getResourceName converts the numeric id into its resource
    // name so the message identifies the entry that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
