/*
 * Wraps a layout whose root is a ConstraintLayout and gives typed access to an avatar image and
 * two text views inside it. The only way to get an instance is bind. It searches the root for each
 * child by id in a fixed order and passes the found views to the private constructor. A missing
 * child ends the search with a NullPointerException naming that id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class LayoutSharedEmailConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarImageView imageViewAvatar;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewHeading;

  /**
   * Private, so every instance comes from bind with all three views already found and non-null.
   */
  private LayoutSharedEmailConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView imageViewAvatar, @NonNull TextView textViewDescription,
      @NonNull TextView textViewHeading) {
    this.rootView = rootView;
    this.imageViewAvatar = imageViewAvatar;
    this.textViewDescription = textViewDescription;
    this.textViewHeading = textViewHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharedEmailConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageViewAvatar;
      AvatarImageView imageViewAvatar = rootView.findViewById(id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = rootView.findViewById(id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewHeading;
      TextView textViewHeading = rootView.findViewById(id);
      if (textViewHeading == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view message.
      return new LayoutSharedEmailConfirmationBinding((ConstraintLayout) rootView, imageViewAvatar,
          textViewDescription, textViewHeading);
    }
    // Reached only through break. For example, if the description lookup returns null, id still
    // holds R.id.textViewDescription, the heading is never searched, and the message ends with
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
