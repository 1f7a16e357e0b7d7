/*
 * Keeps typed references to the children of the row_group_item layout so callers reach them
 * without repeated lookups. inflate builds the layout and passes its root to bind. bind can also
 * be called on an existing root: it resolves each required child ID in a fixed order, then the
 * private constructor stores the views. All fields are final, so a binding stays tied to the view
 * tree it was built from.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class RowGroupItemBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose RelativeLayout return type narrows the View that
   * ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, since bind takes it from the root itself rather than from
   * a child lookup.
   */
  @NonNull
  public final RelativeLayout basicRowItemLayout;

  @NonNull
  public final AvatarImageView groupAvatar;

  @NonNull
  public final TextView groupDescriptionTextView;

  @NonNull
  public final ImageView groupMembershipIcon;

  @NonNull
  public final ViewSwitcher groupMembershipStatus;

  @NonNull
  public final TextView groupNameTextView;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final FrameLayout statusContainerLinearLayout;

  private RowGroupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout basicRowItemLayout, @NonNull AvatarImageView groupAvatar,
      @NonNull TextView groupDescriptionTextView, @NonNull ImageView groupMembershipIcon,
      @NonNull ViewSwitcher groupMembershipStatus, @NonNull TextView groupNameTextView,
      @NonNull ImageView nextIcon, @NonNull FrameLayout statusContainerLinearLayout) {
    this.rootView = rootView;
    this.basicRowItemLayout = basicRowItemLayout;
    this.groupAvatar = groupAvatar;
    this.groupDescriptionTextView = groupDescriptionTextView;
    this.groupMembershipIcon = groupMembershipIcon;
    this.groupMembershipStatus = groupMembershipStatus;
    this.groupNameTextView = groupNameTextView;
    this.nextIcon = nextIcon;
    this.statusContainerLinearLayout = statusContainerLinearLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the parent supply layout params for the
    // root. When attachToParent is true, the view is added before bind runs, so it remains in
    // parent if bind throws.
    View root = inflater.inflate(R.layout.row_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGroupItemBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException rather than the missing-view message.
    RelativeLayout basicRowItemLayout = (RelativeLayout) rootView;
    int id;
    // id is set before each search, so a break leaves it naming the absent view, and only the
    // first missing ID in this order is reported.
    missingId: {
      id = R.id.groupAvatar;
      AvatarImageView groupAvatar = rootView.findViewById(id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDescriptionTextView;
      TextView groupDescriptionTextView = rootView.findViewById(id);
      if (groupDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.groupMembershipIcon;
      ImageView groupMembershipIcon = rootView.findViewById(id);
      if (groupMembershipIcon == null) {
        break missingId;
      }

      id = R.id.groupMembershipStatus;
      ViewSwitcher groupMembershipStatus = rootView.findViewById(id);
      if (groupMembershipStatus == null) {
        break missingId;
      }

      id = R.id.groupNameTextView;
      TextView groupNameTextView = rootView.findViewById(id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.nextIcon;
      ImageView nextIcon = rootView.findViewById(id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.statusContainerLinearLayout;
      FrameLayout statusContainerLinearLayout = rootView.findViewById(id);
      if (statusContainerLinearLayout == null) {
        break missingId;
      }

      return new RowGroupItemBinding((RelativeLayout) rootView, basicRowItemLayout, groupAvatar,
          groupDescriptionTextView, groupMembershipIcon, groupMembershipStatus, groupNameTextView,
          nextIcon, statusContainerLinearLayout);
    }
    // Example: with groupAvatar present and groupDescriptionTextView absent, id holds
    // R.id.groupDescriptionTextView and the message ends with its
    // package:id/groupDescriptionTextView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
