/*
 * Assembles the view holder for a poll message from a LinearLayout root and eight included
 * sub-layouts, each wrapped by its own binding class. bind walks the ids in a fixed sequence. For
 * each one it finds the included view under the root and hands it straight to that sub-binding's
 * bind, which runs its own required-view checks. Only when every lookup succeeds does it call the
 * private constructor, so a holder never exists with a missing part.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessagePollViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterLockedViewBinding messageFooterLockedView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final MessagePollAnswersViewBinding messagePollAnswersView;

  @NonNull
  public final MessagePollTitleViewBinding messagePollTitleView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  /**
   * Not a child: bind fills this with the root itself, so it and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout pollLinearLayout;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  private MessagePollViewBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageFooterLockedViewBinding messageFooterLockedView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull MessagePollAnswersViewBinding messagePollAnswersView,
      @NonNull MessagePollTitleViewBinding messagePollTitleView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView,
      @NonNull LinearLayout pollLinearLayout, @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.messageBodyView = messageBodyView;
    this.messageCountersView = messageCountersView;
    this.messageFooterLockedView = messageFooterLockedView;
    this.messageFooterView = messageFooterView;
    this.messageHeaderView = messageHeaderView;
    this.messagePollAnswersView = messagePollAnswersView;
    this.messagePollTitleView = messagePollTitleView;
    this.messageReadMoreView = messageReadMoreView;
    this.pollLinearLayout = pollLinearLayout;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Fails at the first missing include, and later ids are never looked up. For example, if
   * messageFooterView is absent, the body, counters and footer-locked bindings have already been
   * built. id then holds R.id.messageFooterView, and the exception names it.
   */
  @NonNull
  public static MessagePollViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      // A sub-binding that lacks one of its own children throws from inside its bind. That
      // exception passes straight out of this method rather than through the missingId path below.
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      id = R.id.messageFooterLockedView;
      View messageFooterLockedView = rootView.findViewById(id);
      if (messageFooterLockedView == null) {
        break missingId;
      }
      // The included view becomes the root of MessageFooterLockedViewBinding, which casts it to
      // LinearLayout and requires the locked text child inside it.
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

      id = R.id.messagePollAnswersView;
      View messagePollAnswersView = rootView.findViewById(id);
      if (messagePollAnswersView == null) {
        break missingId;
      }
      // This include must itself be a FrameLayout holding both the answers list and the details
      // button, or the sub-bind throws here.
      MessagePollAnswersViewBinding binding_messagePollAnswersView = MessagePollAnswersViewBinding.bind(messagePollAnswersView);

      id = R.id.messagePollTitleView;
      View messagePollTitleView = rootView.findViewById(id);
      if (messagePollTitleView == null) {
        break missingId;
      }
      MessagePollTitleViewBinding binding_messagePollTitleView = MessagePollTitleViewBinding.bind(messagePollTitleView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      // No lookup happens here: the root is cast and reused, so this step cannot take the
      // missingId path. A root that is not a LinearLayout throws ClassCastException.
      LinearLayout pollLinearLayout = (LinearLayout) rootView;

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      // viewPinnerInfo is checked last, after the root cast. A holder missing only this include
      // still builds all eight earlier sub-bindings before failing.
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      return new MessagePollViewBinding((LinearLayout) rootView, binding_messageBodyView,
          binding_messageCountersView, binding_messageFooterLockedView, binding_messageFooterView,
          binding_messageHeaderView, binding_messagePollAnswersView, binding_messagePollTitleView,
          binding_messageReadMoreView, pollLinearLayout, binding_viewPinnerInfo);
    }
    // id still holds the last id assigned before the break, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
