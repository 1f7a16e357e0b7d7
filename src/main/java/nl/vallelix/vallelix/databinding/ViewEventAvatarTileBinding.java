/*
 * Inflates or binds a FrameLayout tile that holds a count text view and an avatar image view.
 * inflate creates the view and hands it to bind. bind finds both children by id and throws a
 * NullPointerException naming the first one missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class ViewEventAvatarTileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView extraCountText;

  @NonNull
  public final AvatarImageView inviteeImage;

  private ViewEventAvatarTileBinding(@NonNull FrameLayout rootView,
      @NonNull TextView extraCountText, @NonNull AvatarImageView inviteeImage) {
    this.rootView = rootView;
    this.extraCountText = extraCountText;
    this.inviteeImage = inviteeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventAvatarTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and then added by hand. This keeps the
    // returned view the inflated tile rather than the parent, which the cast in bind needs.
    View root = inflater.inflate(R.layout.view_event_avatar_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventAvatarTileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // extra_count_text is checked first, so when both children are missing the error names that
      // id.
      id = R.id.extra_count_text;
      TextView extraCountText = rootView.findViewById(id);
      if (extraCountText == null) {
        break missingId;
      }

      id = R.id.invitee_image;
      AvatarImageView inviteeImage = rootView.findViewById(id);
      if (inviteeImage == null) {
        break missingId;
      }

      return new ViewEventAvatarTileBinding((FrameLayout) rootView, extraCountText, inviteeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
