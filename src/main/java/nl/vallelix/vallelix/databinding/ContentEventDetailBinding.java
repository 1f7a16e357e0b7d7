/*
 * Binds the event detail content, a NestedScrollView root, to typed references for the title,
 * date, time, location, the attending, maybe and invited text views, the body text and a comments
 * container. Five included layouts, for counters, locked footer, footer, RSVP and translation, are
 * each wrapped in their own nested binding as bind reaches them. There is no inflate method, so
 * callers supply an already inflated view to bind. Lookups run in alphabetical field order, and
 * the first absent id ends binding with a NullPointerException naming it, so a returned instance
 * has every looked-up view present.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.SimpleDateView;
import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

import nl.vallelix.ritualsconnect.R;

public final class ContentEventDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView attendingSeparatorView;

  @NonNull
  public final TextView attendingTextView;

  @NonNull
  public final RecyclerView avatarListRecylerView;

  @NonNull
  public final FrameLayout commentsListContainer;

  /**
   * Nested binding for the counters include; callers reach the counter views through it rather
   * than through fields on this class.
   */
  @NonNull
  public final MessageCountersViewBinding countersInclude;

  @NonNull
  public final LinearLayout eventAttendeesLinearLayout;

  @NonNull
  public final LinearLayout eventCancelledLinearLayout;

  @NonNull
  public final TextView eventCreatedAtTextView;

  @NonNull
  public final SimpleDateView eventDateSimpleDateView;

  @NonNull
  public final LinearLayout eventLocationContainer;

  @NonNull
  public final TextView eventLocationTextView;

  @NonNull
  public final TextView eventTimeTextView;

  @NonNull
  public final TextView eventTitleTextView;

  @NonNull
  public final TextView invitedTextView;

  /**
   * Nested binding for the locked footer include, resolved by MessageFooterLockedViewBinding
   * during bind.
   */
  @NonNull
  public final MessageFooterLockedViewBinding lockedInclude;

  @NonNull
  public final TextView maybeSeparatorView;

  @NonNull
  public final TextView maybeTextView;

  /**
   * Typed as the custom HtmlTextView, so the view found under message_body_text must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final HtmlTextView messageBodyText;

  /**
   * Nested binding for the footer include, separate from the locked footer binding held in
   * lockedInclude.
   */
  @NonNull
  public final MessageFooterViewBinding messageFooterView;

  @NonNull
  public final TextView messageReadMoreText;

  /**
   * Nested binding for the RSVP include, bound after the message footer and read-more text have
   * been found.
   */
  @NonNull
  public final EventRsvpViewBinding rsvpInclude;

  /**
   * Nested binding for the translation include; it is the last lookup in bind, so its view is only
   * checked once every other id has been found.
   */
  @NonNull
  public final MessageTranslationViewBinding translationInclude;

  /**
   * Private so instances come only from bind, which supplies all 23 arguments in the same
   * alphabetical order as the fields.
   */
  private ContentEventDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView attendingSeparatorView, @NonNull TextView attendingTextView,
      @NonNull RecyclerView avatarListRecylerView, @NonNull FrameLayout commentsListContainer,
      @NonNull MessageCountersViewBinding countersInclude,
      @NonNull LinearLayout eventAttendeesLinearLayout,
      @NonNull LinearLayout eventCancelledLinearLayout, @NonNull TextView eventCreatedAtTextView,
      @NonNull SimpleDateView eventDateSimpleDateView,
      @NonNull LinearLayout eventLocationContainer, @NonNull TextView eventLocationTextView,
      @NonNull TextView eventTimeTextView, @NonNull TextView eventTitleTextView,
      @NonNull TextView invitedTextView, @NonNull MessageFooterLockedViewBinding lockedInclude,
      @NonNull TextView maybeSeparatorView, @NonNull TextView maybeTextView,
      @NonNull HtmlTextView messageBodyText, @NonNull MessageFooterViewBinding messageFooterView,
      @NonNull TextView messageReadMoreText, @NonNull EventRsvpViewBinding rsvpInclude,
      @NonNull MessageTranslationViewBinding translationInclude) {
    this.rootView = rootView;
    this.attendingSeparatorView = attendingSeparatorView;
    this.attendingTextView = attendingTextView;
    this.avatarListRecylerView = avatarListRecylerView;
    this.commentsListContainer = commentsListContainer;
    this.countersInclude = countersInclude;
    this.eventAttendeesLinearLayout = eventAttendeesLinearLayout;
    this.eventCancelledLinearLayout = eventCancelledLinearLayout;
    this.eventCreatedAtTextView = eventCreatedAtTextView;
    this.eventDateSimpleDateView = eventDateSimpleDateView;
    this.eventLocationContainer = eventLocationContainer;
    this.eventLocationTextView = eventLocationTextView;
    this.eventTimeTextView = eventTimeTextView;
    this.eventTitleTextView = eventTitleTextView;
    this.invitedTextView = invitedTextView;
    this.lockedInclude = lockedInclude;
    this.maybeSeparatorView = maybeSeparatorView;
    this.maybeTextView = maybeTextView;
    this.messageBodyText = messageBodyText;
    this.messageFooterView = messageFooterView;
    this.messageReadMoreText = messageReadMoreText;
    this.rsvpInclude = rsvpInclude;
    this.translationInclude = translationInclude;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEventDetailBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, after a break, it names exactly the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.attendingSeparatorView;
      TextView attendingSeparatorView = rootView.findViewById(id);
      if (attendingSeparatorView == null) {
        break missingId;
      }

      id = R.id.attendingTextView;
      TextView attendingTextView = rootView.findViewById(id);
      if (attendingTextView == null) {
        break missingId;
      }

      id = R.id.avatarListRecylerView;
      RecyclerView avatarListRecylerView = rootView.findViewById(id);
      if (avatarListRecylerView == null) {
        break missingId;
      }

      id = R.id.commentsListContainer;
      FrameLayout commentsListContainer = rootView.findViewById(id);
      if (commentsListContainer == null) {
        break missingId;
      }

      id = R.id.countersInclude;
      // Includes are fetched as plain View; their concrete type matters only to the nested binding
      // that wraps them.
      View countersInclude = rootView.findViewById(id);
      if (countersInclude == null) {
        break missingId;
      }
      // The nested bind runs before the following lookups, so any failure it raises surfaces
      // before this method checks eventAttendeesLinearLayout and the remaining ids.
      MessageCountersViewBinding binding_countersInclude = MessageCountersViewBinding.bind(countersInclude);

      id = R.id.eventAttendeesLinearLayout;
      LinearLayout eventAttendeesLinearLayout = rootView.findViewById(id);
      if (eventAttendeesLinearLayout == null) {
        break missingId;
      }

      id = R.id.eventCancelledLinearLayout;
      LinearLayout eventCancelledLinearLayout = rootView.findViewById(id);
      if (eventCancelledLinearLayout == null) {
        break missingId;
      }

      id = R.id.eventCreatedAtTextView;
      TextView eventCreatedAtTextView = rootView.findViewById(id);
      if (eventCreatedAtTextView == null) {
        break missingId;
      }

      id = R.id.eventDateSimpleDateView;
      // SimpleDateView is a custom type; the view under this id must be one, or the implicit cast
      // from findViewById fails.
      SimpleDateView eventDateSimpleDateView = rootView.findViewById(id);
      if (eventDateSimpleDateView == null) {
        break missingId;
      }

      id = R.id.eventLocationContainer;
      LinearLayout eventLocationContainer = rootView.findViewById(id);
      if (eventLocationContainer == null) {
        break missingId;
      }

      id = R.id.eventLocationTextView;
      TextView eventLocationTextView = rootView.findViewById(id);
      if (eventLocationTextView == null) {
        break missingId;
      }

      id = R.id.eventTimeTextView;
      TextView eventTimeTextView = rootView.findViewById(id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      id = R.id.eventTitleTextView;
      TextView eventTitleTextView = rootView.findViewById(id);
      if (eventTitleTextView == null) {
        break missingId;
      }

      id = R.id.invitedTextView;
      TextView invitedTextView = rootView.findViewById(id);
      if (invitedTextView == null) {
        break missingId;
      }

      id = R.id.lockedInclude;
      View lockedInclude = rootView.findViewById(id);
      if (lockedInclude == null) {
        break missingId;
      }
      MessageFooterLockedViewBinding binding_lockedInclude = MessageFooterLockedViewBinding.bind(lockedInclude);

      id = R.id.maybeSeparatorView;
      TextView maybeSeparatorView = rootView.findViewById(id);
      if (maybeSeparatorView == null) {
        break missingId;
      }

      id = R.id.maybeTextView;
      TextView maybeTextView = rootView.findViewById(id);
      if (maybeTextView == null) {
        break missingId;
      }

      // The layout id is snake case, message_body_text, while the field is messageBodyText; the
      // R.id name here must track the layout, not the field.
      id = R.id.message_body_text;
      HtmlTextView messageBodyText = rootView.findViewById(id);
      if (messageBodyText == null) {
        break missingId;
      }

      id = R.id.messageFooterView;
      View messageFooterView = rootView.findViewById(id);
      if (messageFooterView == null) {
        break missingId;
      }
      MessageFooterViewBinding binding_messageFooterView = MessageFooterViewBinding.bind(messageFooterView);

      // Same snake-case id form as the body text: message_read_more_text maps to
      // messageReadMoreText.
      id = R.id.message_read_more_text;
      TextView messageReadMoreText = rootView.findViewById(id);
      if (messageReadMoreText == null) {
        break missingId;
      }

      id = R.id.rsvpInclude;
      View rsvpInclude = rootView.findViewById(id);
      if (rsvpInclude == null) {
        break missingId;
      }
      EventRsvpViewBinding binding_rsvpInclude = EventRsvpViewBinding.bind(rsvpInclude);

      id = R.id.translationInclude;
      View translationInclude = rootView.findViewById(id);
      if (translationInclude == null) {
        break missingId;
      }
      MessageTranslationViewBinding binding_translationInclude = MessageTranslationViewBinding.bind(translationInclude);

      // The NestedScrollView cast is unchecked; a root of another type throws ClassCastException
      // here, after every lookup and nested bind has already run.
      return new ContentEventDetailBinding((NestedScrollView) rootView, attendingSeparatorView,
          attendingTextView, avatarListRecylerView, commentsListContainer, binding_countersInclude,
          eventAttendeesLinearLayout, eventCancelledLinearLayout, eventCreatedAtTextView,
          eventDateSimpleDateView, eventLocationContainer, eventLocationTextView,
          eventTimeTextView, eventTitleTextView, invitedTextView, binding_lockedInclude,
          maybeSeparatorView, maybeTextView, messageBodyText, binding_messageFooterView,
          messageReadMoreText, binding_rsvpInclude, binding_translationInclude);
    }
    // Worked case: if the layout has every view up to eventTitleTextView but no invitedTextView,
    // the block breaks with id set to R.id.invitedTextView, and getResourceName yields its full
    // name, in the form package:id/invitedTextView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
