/*
 * Binds the event_rsvp_view layout, a LinearLayout root with views for the attending, maybe,
 * decline and reminder options plus rsvpButtonsLinearLayout. Each option has a LinearLayout, a
 * TextView and a TintedImageView, all exposed as final fields. inflate builds the tree and passes
 * its root to bind. bind resolves all thirteen child IDs in alphabetical order of their names and
 * builds the binding only when every one is found. The first missing ID becomes a
 * NullPointerException naming it, so callers never get a partly bound instance.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.TintedImageView;

import nl.vallelix.ritualsconnect.R;

public final class EventRsvpViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rsvpAttendingLinearLayout;

  @NonNull
  public final TextView rsvpAttendingTextView;

  @NonNull
  public final TintedImageView rsvpAttendingTintedImageView;

  @NonNull
  public final LinearLayout rsvpButtonsLinearLayout;

  @NonNull
  public final LinearLayout rsvpDeclineLinearLayout;

  @NonNull
  public final TextView rsvpDeclineTextView;

  @NonNull
  public final TintedImageView rsvpDeclineTintedImageView;

  @NonNull
  public final LinearLayout rsvpMaybeLinearLayout;

  @NonNull
  public final TextView rsvpMaybeTextView;

  @NonNull
  public final TintedImageView rsvpMaybeTintedImageView;

  /**
   * This field is typed TintedImageView and bind looks it up with that type. The view under this
   * ID must therefore be a TintedImageView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TintedImageView rsvpReminderImageView;

  @NonNull
  public final LinearLayout rsvpReminderLinearLayout;

  @NonNull
  public final TextView rsvpReminderTextView;

  /**
   * Private, so the only caller is bind, which has already checked that every argument is
   * non-null.
   */
  private EventRsvpViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rsvpAttendingLinearLayout, @NonNull TextView rsvpAttendingTextView,
      @NonNull TintedImageView rsvpAttendingTintedImageView,
      @NonNull LinearLayout rsvpButtonsLinearLayout, @NonNull LinearLayout rsvpDeclineLinearLayout,
      @NonNull TextView rsvpDeclineTextView, @NonNull TintedImageView rsvpDeclineTintedImageView,
      @NonNull LinearLayout rsvpMaybeLinearLayout, @NonNull TextView rsvpMaybeTextView,
      @NonNull TintedImageView rsvpMaybeTintedImageView,
      @NonNull TintedImageView rsvpReminderImageView,
      @NonNull LinearLayout rsvpReminderLinearLayout, @NonNull TextView rsvpReminderTextView) {
    this.rootView = rootView;
    this.rsvpAttendingLinearLayout = rsvpAttendingLinearLayout;
    this.rsvpAttendingTextView = rsvpAttendingTextView;
    this.rsvpAttendingTintedImageView = rsvpAttendingTintedImageView;
    this.rsvpButtonsLinearLayout = rsvpButtonsLinearLayout;
    this.rsvpDeclineLinearLayout = rsvpDeclineLinearLayout;
    this.rsvpDeclineTextView = rsvpDeclineTextView;
    this.rsvpDeclineTintedImageView = rsvpDeclineTintedImageView;
    this.rsvpMaybeLinearLayout = rsvpMaybeLinearLayout;
    this.rsvpMaybeTextView = rsvpMaybeTextView;
    this.rsvpMaybeTintedImageView = rsvpMaybeTintedImageView;
    this.rsvpReminderImageView = rsvpReminderImageView;
    this.rsvpReminderLinearLayout = rsvpReminderLinearLayout;
    this.rsvpReminderTextView = rsvpReminderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventRsvpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root are not applied until a container later
    // gives it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventRsvpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root instead of parent, which is what bind needs.
    // Attachment happens by hand just after.
    View root = inflater.inflate(R.layout.event_rsvp_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventRsvpViewBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the thirteen lookups, so when a break happens it holds
    // exactly the ID that came back null.
    int id;
    missingId: {
      id = R.id.rsvpAttendingLinearLayout;
      // findViewById is generic, and the cast to LinearLayout happens at this assignment. A view
      // with this ID but of another type throws ClassCastException instead of reaching the null
      // check.
      LinearLayout rsvpAttendingLinearLayout = rootView.findViewById(id);
      if (rsvpAttendingLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpAttendingTextView;
      TextView rsvpAttendingTextView = rootView.findViewById(id);
      if (rsvpAttendingTextView == null) {
        break missingId;
      }

      id = R.id.rsvpAttendingTintedImageView;
      TintedImageView rsvpAttendingTintedImageView = rootView.findViewById(id);
      if (rsvpAttendingTintedImageView == null) {
        break missingId;
      }

      id = R.id.rsvpButtonsLinearLayout;
      LinearLayout rsvpButtonsLinearLayout = rootView.findViewById(id);
      if (rsvpButtonsLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineLinearLayout;
      LinearLayout rsvpDeclineLinearLayout = rootView.findViewById(id);
      if (rsvpDeclineLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineTextView;
      TextView rsvpDeclineTextView = rootView.findViewById(id);
      if (rsvpDeclineTextView == null) {
        break missingId;
      }

      id = R.id.rsvpDeclineTintedImageView;
      TintedImageView rsvpDeclineTintedImageView = rootView.findViewById(id);
      if (rsvpDeclineTintedImageView == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeLinearLayout;
      LinearLayout rsvpMaybeLinearLayout = rootView.findViewById(id);
      if (rsvpMaybeLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeTextView;
      TextView rsvpMaybeTextView = rootView.findViewById(id);
      if (rsvpMaybeTextView == null) {
        break missingId;
      }

      id = R.id.rsvpMaybeTintedImageView;
      TintedImageView rsvpMaybeTintedImageView = rootView.findViewById(id);
      if (rsvpMaybeTintedImageView == null) {
        break missingId;
      }

      // The reminder views are looked up as ImageView, then LinearLayout, then TextView. If the
      // whole reminder group is absent, the error names rsvpReminderImageView.
      id = R.id.rsvpReminderImageView;
      TintedImageView rsvpReminderImageView = rootView.findViewById(id);
      if (rsvpReminderImageView == null) {
        break missingId;
      }

      id = R.id.rsvpReminderLinearLayout;
      LinearLayout rsvpReminderLinearLayout = rootView.findViewById(id);
      if (rsvpReminderLinearLayout == null) {
        break missingId;
      }

      id = R.id.rsvpReminderTextView;
      TextView rsvpReminderTextView = rootView.findViewById(id);
      if (rsvpReminderTextView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, matching the field type returned by getRoot.
      return new EventRsvpViewBinding((LinearLayout) rootView, rsvpAttendingLinearLayout,
          rsvpAttendingTextView, rsvpAttendingTintedImageView, rsvpButtonsLinearLayout,
          rsvpDeclineLinearLayout, rsvpDeclineTextView, rsvpDeclineTintedImageView,
          rsvpMaybeLinearLayout, rsvpMaybeTextView, rsvpMaybeTintedImageView, rsvpReminderImageView,
          rsvpReminderLinearLayout, rsvpReminderTextView);
    }
    // Example: if only rsvpMaybeTextView is missing, the eight lookups before it succeed and id
    // holds R.id.rsvpMaybeTextView. The message ends with id/rsvpMaybeTextView, and the last four
    // lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
