/*
 * Binds one timeline news tile whose LinearLayout root holds one plain FrameLayout and eleven
 * included sub-layouts. inflate creates the tile and forwards it to bind. bind finds each child by
 * ID in a fixed order and wraps every include except the FrameLayout in its own binding as soon as
 * it is found. The instance is built only once all twelve lookups and nested binds have succeeded.
 * The first missing ID causes a NullPointerException naming it, and failures from nested binds
 * propagate as thrown.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewTimelineNewsTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child kept as a raw view; every other field is a nested binding.
   */
  @NonNull
  public final FrameLayout ackNewsLabelLayout;

  /**
   * Each nested binding below wraps one included sub-layout, so its inner views are reached
   * through that binding rather than this root.
   */
  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageBubbleTitleViewBinding messageBubbleTitleView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final MessageNewsFooterLockedViewBinding messageNewsFooterLockedView;

  @NonNull
  public final MessageNewsTitleViewBinding messageNewsTitleView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  @NonNull
  public final NewsAckLabelBinding newsAckInclude;

  @NonNull
  public final ViewChildNewsAuthorBinding viewChildNewsAuthor;

  @NonNull
  public final ViewChildNewsCoverBinding viewChildNewsCover;

  /**
   * ViewPinnerInfoBinding.bind treats the view it receives as its own card root. The view found
   * under this ID must therefore be a MaterialCardView.
   */
  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  /**
   * The constructor is private and takes already-resolved bindings, so bind is the one path that
   * produces an instance.
   */
  private ViewTimelineNewsTileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ackNewsLabelLayout, @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull MessageNewsFooterLockedViewBinding messageNewsFooterLockedView,
      @NonNull MessageNewsTitleViewBinding messageNewsTitleView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView,
      @NonNull NewsAckLabelBinding newsAckInclude,
      @NonNull ViewChildNewsAuthorBinding viewChildNewsAuthor,
      @NonNull ViewChildNewsCoverBinding viewChildNewsCover,
      @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.ackNewsLabelLayout = ackNewsLabelLayout;
    this.messageBodyView = messageBodyView;
    this.messageBubbleTitleView = messageBubbleTitleView;
    this.messageCountersView = messageCountersView;
    this.messageFooterView = messageFooterView;
    this.messageNewsFooterLockedView = messageNewsFooterLockedView;
    this.messageNewsTitleView = messageNewsTitleView;
    this.messageReadMoreView = messageReadMoreView;
    this.newsAckInclude = newsAckInclude;
    this.viewChildNewsAuthor = viewChildNewsAuthor;
    this.viewChildNewsCover = viewChildNewsCover;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimelineNewsTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the tile root itself. The parent is used only for
    // layout params until the explicit addView, which runs when attachToParent is true.
    View root = inflater.inflate(R.layout.view_timeline_news_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimelineNewsTileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block collects every failed lookup at one exit. Because id is overwritten
    // before each findViewById, the throw after the block always names the lookup that failed. For
    // example, a tile lacking messageReadMoreView passes the first seven checks and reports that
    // ID.
    missingId: {
      id = R.id.ackNewsLabelLayout;
      FrameLayout ackNewsLabelLayout = rootView.findViewById(id);
      if (ackNewsLabelLayout == null) {
        break missingId;
      }

      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      // Each include is bound right after its null check and before the next ID is tried, so
      // errors arise in the same order as the lookups.
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageBubbleTitleView;
      View messageBubbleTitleView = rootView.findViewById(id);
      if (messageBubbleTitleView == null) {
        break missingId;
      }
      MessageBubbleTitleViewBinding binding_messageBubbleTitleView = MessageBubbleTitleViewBinding.bind(messageBubbleTitleView);

      id = R.id.messageCountersView;
      View messageCountersView = rootView.findViewById(id);
      if (messageCountersView == null) {
        break missingId;
      }
      MessageCountersViewBinding binding_messageCountersView = MessageCountersViewBinding.bind(messageCountersView);

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      id = R.id.messageNewsFooterLockedView;
      View messageNewsFooterLockedView = rootView.findViewById(id);
      if (messageNewsFooterLockedView == null) {
        break missingId;
      }
      MessageNewsFooterLockedViewBinding binding_messageNewsFooterLockedView = MessageNewsFooterLockedViewBinding.bind(messageNewsFooterLockedView);

      id = R.id.messageNewsTitleView;
      View messageNewsTitleView = rootView.findViewById(id);
      if (messageNewsTitleView == null) {
        break missingId;
      }
      MessageNewsTitleViewBinding binding_messageNewsTitleView = MessageNewsTitleViewBinding.bind(messageNewsTitleView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(messageReadMoreView);

      id = R.id.newsAckInclude;
      View newsAckInclude = rootView.findViewById(id);
      if (newsAckInclude == null) {
        break missingId;
      }
      NewsAckLabelBinding binding_newsAckInclude = NewsAckLabelBinding.bind(newsAckInclude);

      id = R.id.viewChildNewsAuthor;
      View viewChildNewsAuthor = rootView.findViewById(id);
      if (viewChildNewsAuthor == null) {
        break missingId;
      }
      ViewChildNewsAuthorBinding binding_viewChildNewsAuthor = ViewChildNewsAuthorBinding.bind(viewChildNewsAuthor);

      id = R.id.viewChildNewsCover;
      View viewChildNewsCover = rootView.findViewById(id);
      if (viewChildNewsCover == null) {
        break missingId;
      }
      ViewChildNewsCoverBinding binding_viewChildNewsCover = ViewChildNewsCoverBinding.bind(viewChildNewsCover);

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      // Here ViewPinnerInfoBinding.bind casts the found view to MaterialCardView. A different type
      // throws ClassCastException rather than the missing-ID exception below.
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      // The cast to LinearLayout throws ClassCastException if bind was given a root of another
      // type.
      return new ViewTimelineNewsTileBinding((LinearLayout) rootView, ackNewsLabelLayout,
          binding_messageBodyView, binding_messageBubbleTitleView, binding_messageCountersView,
          binding_messageFooterView, binding_messageNewsFooterLockedView,
          binding_messageNewsTitleView, binding_messageReadMoreView, binding_newsAckInclude,
          binding_viewChildNewsAuthor, binding_viewChildNewsCover, binding_viewPinnerInfo);
    }
    // The ID is resolved to its resource name so the message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
