/*
 * Exposes the views of a message header inside a RelativeLayout root: an options button, an
 * avatar, and several text and image views for the header line, timestamp and status markers. bind
 * resolves nine children by id in declaration order and builds the object only when all of them
 * are found. The first absent child leads to a NullPointerException naming its resource. Every
 * field is final and set once by the private constructor, so a binding never changes which views
 * it points to.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class MessageHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton headerOptionsCompatImageButton;

  @NonNull
  public final TextView isEditedDividerTextView;

  @NonNull
  public final TextView isEditedTextView;

  @NonNull
  public final TextView isEndedDividerTextView;

  @NonNull
  public final TextView isEndedTextView;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  @NonNull
  public final TextView messageHeaderTextView;

  @NonNull
  public final ImageView messageTimestampImageView;

  @NonNull
  public final TextView messageTimestampTextView;

  /**
   * Takes ten parameters in field order, and bind is the only caller. Adding a view means updating
   * the field, this signature and the call in bind together.
   */
  private MessageHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton headerOptionsCompatImageButton,
      @NonNull TextView isEditedDividerTextView, @NonNull TextView isEditedTextView,
      @NonNull TextView isEndedDividerTextView, @NonNull TextView isEndedTextView,
      @NonNull AvatarImageView messageAvatarImageView, @NonNull TextView messageHeaderTextView,
      @NonNull ImageView messageTimestampImageView, @NonNull TextView messageTimestampTextView) {
    this.rootView = rootView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.isEditedDividerTextView = isEditedDividerTextView;
    this.isEditedTextView = isEditedTextView;
    this.isEndedDividerTextView = isEndedDividerTextView;
    this.isEndedTextView = isEndedTextView;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageHeaderTextView = messageHeaderTextView;
    this.messageTimestampImageView = messageTimestampImageView;
    this.messageTimestampTextView = messageTimestampTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each of the nine lookups sets id first, so a break leaves id on the view that failed.
    missingId: {
      id = R.id.headerOptionsCompatImageButton;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of returning null.
      AppCompatImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.isEditedDividerTextView;
      TextView isEditedDividerTextView = rootView.findViewById(id);
      if (isEditedDividerTextView == null) {
        break missingId;
      }

      id = R.id.isEditedTextView;
      TextView isEditedTextView = rootView.findViewById(id);
      if (isEditedTextView == null) {
        break missingId;
      }

      id = R.id.isEndedDividerTextView;
      TextView isEndedDividerTextView = rootView.findViewById(id);
      if (isEndedDividerTextView == null) {
        break missingId;
      }

      id = R.id.isEndedTextView;
      TextView isEndedTextView = rootView.findViewById(id);
      if (isEndedTextView == null) {
        break missingId;
      }

      id = R.id.messageAvatarImageView;
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      id = R.id.messageHeaderTextView;
      TextView messageHeaderTextView = rootView.findViewById(id);
      if (messageHeaderTextView == null) {
        break missingId;
      }

      id = R.id.messageTimestampImageView;
      ImageView messageTimestampImageView = rootView.findViewById(id);
      if (messageTimestampImageView == null) {
        break missingId;
      }

      id = R.id.messageTimestampTextView;
      TextView messageTimestampTextView = rootView.findViewById(id);
      if (messageTimestampTextView == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed. A root that is not a RelativeLayout
      // gives ClassCastException here.
      return new MessageHeaderViewBinding((RelativeLayout) rootView,
          headerOptionsCompatImageButton, isEditedDividerTextView, isEditedTextView,
          isEndedDividerTextView, isEndedTextView, messageAvatarImageView, messageHeaderTextView,
          messageTimestampImageView, messageTimestampTextView);
    }
    // Example: if messageTimestampImageView returns null, id is R.id.messageTimestampImageView,
    // messageTimestampTextView is never searched, and the message carries that name.
    // getResourceName itself throws Resources.NotFoundException when the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
