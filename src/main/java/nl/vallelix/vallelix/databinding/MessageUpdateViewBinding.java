/*
 * Builds the view holder for an update message from a LinearLayout root, nine included sub-layouts
 * each wrapped by its own binding, and a pinner info include bound last. Its lookup sequence
 * matches MessageThreadViewBinding in the same order, with viewPinnerInfo added after the root
 * alias. A layout that satisfies this bind therefore also carries every id that bind requires.
 * bind stops at the first absent include, and only a fully resolved set reaches the private
 * constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageUpdateViewBinding implements ViewBinding {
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
   * Same object as the root, assigned by cast in bind.
   */
  @NonNull
  public final LinearLayout updateContainerLayout;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  private MessageUpdateViewBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageEmbedViewBinding messageEmbedView,
      @NonNull MessageFooterLockedViewBinding messageFooterLockedView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView,
      @NonNull MessageTranslationViewBinding messageTranslationView,
      @NonNull LinearLayout updateContainerLayout, @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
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
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * At most ten findViewById calls are made. With messageHeaderView missing, for example, six
   * sub-bindings exist at the break, id equals R.id.messageHeaderView, and the message names that
   * entry.
   */
  @NonNull
  public static MessageUpdateViewBinding bind(@NonNull View rootView) {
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
      // The bubble title sub-binding runs its own checks on the found view. Any exception it
      // throws leaves this method directly, without passing through the missingId path.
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
      // The embed include is bound before the footers. An embed layout missing one of its own
      // children therefore fails before the footer ids are ever looked up.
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
      // Read-more needs no child ids, only that the include is a TextView, because its binding
      // casts the view it is given.
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      id = R.id.messageTranslationView;
      View messageTranslationView = rootView.findViewById(id);
      if (messageTranslationView == null) {
        break missingId;
      }
      // The translation binding requires bodyInclude and translationLineView inside this include
      // and casts it to ConstraintLayout.
      MessageTranslationViewBinding binding_messageTranslationView = MessageTranslationViewBinding.bind(messageTranslationView);

      // A cast, not a lookup, so it cannot reach missingId. A root of another type throws
      // ClassCastException here, after nine sub-bindings were built.
      LinearLayout updateContainerLayout = (LinearLayout) rootView;

      // viewPinnerInfo is the only id this bind requires beyond the thread layout's set, and it is
      // checked last.
      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      return new MessageUpdateViewBinding((LinearLayout) rootView, binding_messageBodyView,
          binding_messageBubbleTitleView, binding_messageCountersView, binding_messageEmbedView,
          binding_messageFooterLockedView, binding_messageFooterView, binding_messageHeaderView,
          binding_messageReadMoreView, binding_messageTranslationView, updateContainerLayout,
          binding_viewPinnerInfo);
    }
    // id was overwritten before each lookup, so here it holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
