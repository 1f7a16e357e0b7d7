/*
 * Gives typed access to the five children of the R.layout.item_settings_group_notification layout
 * under a LinearLayout root. inflate builds the layout and passes its root to bind. bind looks up
 * each child by id in field order and throws on the first one missing. Unlike the pinned item
 * bindings, none of the fields points back at the root, which is reached only through getRoot. No
 * included sub-bindings are built here.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class ItemSettingsGroupNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AvatarImageView, so the view in the layout must be of that class or a subclass, or
   * the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final AvatarImageView groupNotificationAvatar;

  @NonNull
  public final ImageView groupNotificationIndicator;

  @NonNull
  public final TextView groupNotificationName;

  @NonNull
  public final Space groupNotificationSpace;

  /**
   * Only the ViewSwitcher itself is held; the views it switches between are not bound here.
   */
  @NonNull
  public final ViewSwitcher groupNotificationViewSwitcher;

  /**
   * Private, so instances exist only after bind has found all five children.
   */
  private ItemSettingsGroupNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView groupNotificationAvatar,
      @NonNull ImageView groupNotificationIndicator, @NonNull TextView groupNotificationName,
      @NonNull Space groupNotificationSpace,
      @NonNull ViewSwitcher groupNotificationViewSwitcher) {
    this.rootView = rootView;
    this.groupNotificationAvatar = groupNotificationAvatar;
    this.groupNotificationIndicator = groupNotificationIndicator;
    this.groupNotificationName = groupNotificationName;
    this.groupNotificationSpace = groupNotificationSpace;
    this.groupNotificationViewSwitcher = groupNotificationViewSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsGroupNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false returns the LinearLayout root itself, which bind then casts;
    // attaching to parent is done by the if below.
    View root = inflater.inflate(R.layout.item_settings_group_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsGroupNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing child; the avatar
    // is checked first and the view switcher last.
    missingId: {
      id = R.id.groupNotificationAvatar;
      AvatarImageView groupNotificationAvatar = rootView.findViewById(id);
      if (groupNotificationAvatar == null) {
        break missingId;
      }

      id = R.id.groupNotificationIndicator;
      ImageView groupNotificationIndicator = rootView.findViewById(id);
      if (groupNotificationIndicator == null) {
        break missingId;
      }

      id = R.id.groupNotificationName;
      TextView groupNotificationName = rootView.findViewById(id);
      if (groupNotificationName == null) {
        break missingId;
      }

      id = R.id.groupNotificationSpace;
      Space groupNotificationSpace = rootView.findViewById(id);
      if (groupNotificationSpace == null) {
        break missingId;
      }

      id = R.id.groupNotificationViewSwitcher;
      ViewSwitcher groupNotificationViewSwitcher = rootView.findViewById(id);
      if (groupNotificationViewSwitcher == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed. A non-LinearLayout root therefore
      // shows up as ClassCastException only when every child exists.
      return new ItemSettingsGroupNotificationBinding((LinearLayout) rootView,
          groupNotificationAvatar, groupNotificationIndicator, groupNotificationName,
          groupNotificationSpace, groupNotificationViewSwitcher);
    }
    // Reached only by a break. getResourceName gives the full name of id, so a missing
    // groupNotificationSpace is reported as a name ending in id/groupNotificationSpace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
