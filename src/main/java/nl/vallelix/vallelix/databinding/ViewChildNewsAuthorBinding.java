/*
 * Binds a LinearLayout root and five child views found by id: three text views, an avatar image
 * view and a timestamp text view. The root also serves as the header container field. bind checks
 * the children one at a time in declaration order and stops at the first missing one, throwing a
 * NullPointerException built from that id's resource name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class ViewChildNewsAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorHeader;

  @NonNull
  public final TextView isEditedDividerTextView;

  @NonNull
  public final TextView isEditedTextView;

  @NonNull
  public final AvatarImageView messageAvatarImageView;

  @NonNull
  public final TextView messageTimestampTextView;

  /**
   * Refers to the same object as rootView; no separate lookup produces it.
   */
  @NonNull
  public final LinearLayout newsAuthorHeaderContainerLinearLayout;

  private ViewChildNewsAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authorHeader, @NonNull TextView isEditedDividerTextView,
      @NonNull TextView isEditedTextView, @NonNull AvatarImageView messageAvatarImageView,
      @NonNull TextView messageTimestampTextView,
      @NonNull LinearLayout newsAuthorHeaderContainerLinearLayout) {
    this.rootView = rootView;
    this.authorHeader = authorHeader;
    this.isEditedDividerTextView = isEditedDividerTextView;
    this.isEditedTextView = isEditedTextView;
    this.messageAvatarImageView = messageAvatarImageView;
    this.messageTimestampTextView = messageTimestampTextView;
    this.newsAuthorHeaderContainerLinearLayout = newsAuthorHeaderContainerLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildNewsAuthorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break leaves it naming the first missing child, and
    // later children are never searched.
    int id;
    missingId: {
      id = R.id.author_header;
      TextView authorHeader = rootView.findViewById(id);
      if (authorHeader == null) {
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

      // The found view is cast to AvatarImageView by the typed assignment; a view of another class
      // at this id throws ClassCastException.
      id = R.id.messageAvatarImageView;
      AvatarImageView messageAvatarImageView = rootView.findViewById(id);
      if (messageAvatarImageView == null) {
        break missingId;
      }

      id = R.id.messageTimestampTextView;
      TextView messageTimestampTextView = rootView.findViewById(id);
      if (messageTimestampTextView == null) {
        break missingId;
      }

      // The header container is the root itself, so two of the constructor arguments below are the
      // same view.
      LinearLayout newsAuthorHeaderContainerLinearLayout = (LinearLayout) rootView;

      return new ViewChildNewsAuthorBinding((LinearLayout) rootView, authorHeader,
          isEditedDividerTextView, isEditedTextView, messageAvatarImageView, messageTimestampTextView,
          newsAuthorHeaderContainerLinearLayout);
    }
    // Reachable only through a break, since the block returns on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
