/*
 * Binds the item_group_option layout, whose linear root also serves as the option container, with
 * a description text, an icon and a title text inside it. inflate loads the layout and hands it to
 * bind. bind checks three child ids in turn and throws, naming the first one missing, or else
 * returns the holder.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemGroupOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root to this field rather than looking up a child.
   */
  @NonNull
  public final LinearLayout groupOptionContainer;

  @NonNull
  public final TextView groupOptionDescription;

  @NonNull
  public final ImageView groupOptionIcon;

  @NonNull
  public final TextView groupOptionText;

  private ItemGroupOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupOptionContainer, @NonNull TextView groupOptionDescription,
      @NonNull ImageView groupOptionIcon, @NonNull TextView groupOptionText) {
    this.rootView = rootView;
    this.groupOptionContainer = groupOptionContainer;
    this.groupOptionDescription = groupOptionDescription;
    this.groupOptionIcon = groupOptionIcon;
    this.groupOptionText = groupOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root view itself, so no lookup can fail for it and it never reaches
      // the missing-id report; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout groupOptionContainer = (LinearLayout) rootView;

      id = R.id.groupOptionDescription;
      TextView groupOptionDescription = rootView.findViewById(id);
      if (groupOptionDescription == null) {
        break missingId;
      }

      id = R.id.groupOptionIcon;
      ImageView groupOptionIcon = rootView.findViewById(id);
      if (groupOptionIcon == null) {
        break missingId;
      }

      id = R.id.groupOptionText;
      TextView groupOptionText = rootView.findViewById(id);
      if (groupOptionText == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the holder's root and groupOptionContainer refer
      // to the same view.
      return new ItemGroupOptionBinding((LinearLayout) rootView, groupOptionContainer,
          groupOptionDescription, groupOptionIcon, groupOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
