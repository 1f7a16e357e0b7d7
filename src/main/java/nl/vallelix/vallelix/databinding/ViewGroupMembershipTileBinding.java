/*
 * Inflates or binds a RelativeLayout tile with two text labels, an image view and a button.
 * inflate builds the view from the tile layout, optionally adds it to the parent, then calls bind.
 * bind finds the four children by id in a fixed order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewGroupMembershipTileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView groupTypeLabel;

  @NonNull
  public final ImageView lockedAvatarImage;

  @NonNull
  public final Button membershipActionButton;

  @NonNull
  public final TextView membershipDescriptionLabel;

  private ViewGroupMembershipTileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView groupTypeLabel, @NonNull ImageView lockedAvatarImage,
      @NonNull Button membershipActionButton, @NonNull TextView membershipDescriptionLabel) {
    this.rootView = rootView;
    this.groupTypeLabel = groupTypeLabel;
    this.lockedAvatarImage = lockedAvatarImage;
    this.membershipActionButton = membershipActionButton;
    this.membershipDescriptionLabel = membershipDescriptionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupMembershipTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Attaching is false here and is done afterwards with addView, so the binding wraps the tile
    // root whichever way the flag is set.
    View root = inflater.inflate(R.layout.view_group_membership_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupMembershipTileBinding bind(@NonNull View rootView) {
    // Holds the id most recently searched, so after a break it identifies the missing child. For
    // example, if group_type_label and locked_avatar_image are found but membership_action_button
    // is not, the message names membership_action_button, and membership_description_label is
    // never searched.
    int id;
    missingId: {
      id = R.id.group_type_label;
      TextView groupTypeLabel = rootView.findViewById(id);
      if (groupTypeLabel == null) {
        break missingId;
      }

      id = R.id.locked_avatar_image;
      ImageView lockedAvatarImage = rootView.findViewById(id);
      if (lockedAvatarImage == null) {
        break missingId;
      }

      id = R.id.membership_action_button;
      // The found view is cast to Button; a view of another class under this id throws
      // ClassCastException.
      Button membershipActionButton = rootView.findViewById(id);
      if (membershipActionButton == null) {
        break missingId;
      }

      id = R.id.membership_description_label;
      TextView membershipDescriptionLabel = rootView.findViewById(id);
      if (membershipDescriptionLabel == null) {
        break missingId;
      }

      return new ViewGroupMembershipTileBinding((RelativeLayout) rootView, groupTypeLabel,
          lockedAvatarImage, membershipActionButton, membershipDescriptionLabel);
    }
    // Only the break path reaches here, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
