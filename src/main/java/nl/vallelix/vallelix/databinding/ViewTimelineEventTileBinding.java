/*
 * Collects the views of one timeline event tile under a LinearLayout root. inflate loads the
 * layout and hands it to bind. bind walks eleven IDs in a fixed order: seven are kept as plain
 * typed views and four included sub-layouts are turned into nested bindings as soon as they are
 * found. The constructor runs only when every lookup succeeds, so all fields of an instance are
 * set. A failed lookup ends in a NullPointerException naming the first missing ID, and an
 * exception from a nested bind propagates unchanged.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.SimpleDateView;

import nl.vallelix.ritualsconnect.R;

public final class ViewTimelineEventTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout eventCancelledLinearLayout;

  /**
   * This is typed as SimpleDateView, so the view found under this ID must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SimpleDateView eventDateSimpleDateView;

  @NonNull
  public final TextView eventLocationTextView;

  /**
   * This is a binding over the included RSVP sub-layout; its children are reached through this
   * object, not by searching the root again.
   */
  @NonNull
  public final EventRsvpViewBinding eventRsvpView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final AppCompatImageButton headerOptionsCompatImageButton;

  @NonNull
  public final TextView headerTitleTextView;

  /**
   * This and the two fields below are nested bindings over included message sub-layouts.
   */
  @NonNull
  public final MessageBubbleTitleViewBinding messageBubbleTitleView;

  @NonNull
  public final MessageCountersViewBinding messageCountersView;

  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final TextView recipientLabelTextView;

  /**
   * The constructor is private, and bind is the only caller shown, passing values that have passed
   * their null checks.
   */
  private ViewTimelineEventTileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout eventCancelledLinearLayout,
      @NonNull SimpleDateView eventDateSimpleDateView, @NonNull TextView eventLocationTextView,
      @NonNull EventRsvpViewBinding eventRsvpView, @NonNull ImageView headerImageView,
      @NonNull AppCompatImageButton headerOptionsCompatImageButton,
      @NonNull TextView headerTitleTextView,
      @NonNull MessageBubbleTitleViewBinding messageBubbleTitleView,
      @NonNull MessageCountersViewBinding messageCountersView,
      @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull TextView recipientLabelTextView) {
    this.rootView = rootView;
    this.eventCancelledLinearLayout = eventCancelledLinearLayout;
    this.eventDateSimpleDateView = eventDateSimpleDateView;
    this.eventLocationTextView = eventLocationTextView;
    this.eventRsvpView = eventRsvpView;
    this.headerImageView = headerImageView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.headerTitleTextView = headerTitleTextView;
    this.messageBubbleTitleView = messageBubbleTitleView;
    this.messageCountersView = messageCountersView;
    this.messageFooterView = messageFooterView;
    this.recipientLabelTextView = recipientLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimelineEventTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the tile root rather than the parent.
    // Attachment is done separately with addView, only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_timeline_event_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimelineEventTileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, then breaks on null; the break jumps past the return to the throw
    // below. For example, if headerOptionsCompatImageButton is absent, the first five lookups
    // pass, id holds its ID at the break, and the message names it.
    missingId: {
      id = R.id.eventCancelledLinearLayout;
      LinearLayout eventCancelledLinearLayout = rootView.findViewById(id);
      if (eventCancelledLinearLayout == null) {
        break missingId;
      }

      id = R.id.eventDateSimpleDateView;
      SimpleDateView eventDateSimpleDateView = rootView.findViewById(id);
      if (eventDateSimpleDateView == null) {
        break missingId;
      }

      id = R.id.eventLocationTextView;
      TextView eventLocationTextView = rootView.findViewById(id);
      if (eventLocationTextView == null) {
        break missingId;
      }

      id = R.id.eventRsvpView;
      View eventRsvpView = rootView.findViewById(id);
      if (eventRsvpView == null) {
        break missingId;
      }
      // The nested binding is built immediately after its null check, so a failure inside
      // EventRsvpViewBinding.bind surfaces before the header views are even looked up.
      EventRsvpViewBinding binding_eventRsvpView = EventRsvpViewBinding.bind(eventRsvpView);

      id = R.id.headerImageView;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      AppCompatImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.headerTitleTextView;
      TextView headerTitleTextView = rootView.findViewById(id);
      if (headerTitleTextView == null) {
        break missingId;
      }

      id = R.id.messageBubbleTitleView;
      View messageBubbleTitleView = rootView.findViewById(id);
      if (messageBubbleTitleView == null) {
        break missingId;
      }
      // The three message sub-layouts are bound in the same order as their IDs are checked, each
      // right after its own null check.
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

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the supplied root is of another
      // type.
      return new ViewTimelineEventTileBinding((LinearLayout) rootView, eventCancelledLinearLayout,
          eventDateSimpleDateView, eventLocationTextView, binding_eventRsvpView, headerImageView,
          headerOptionsCompatImageButton, headerTitleTextView, binding_messageBubbleTitleView,
          binding_messageCountersView, binding_messageFooterView, recipientLabelTextView);
    }
    // getResourceName maps the int ID to its package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
