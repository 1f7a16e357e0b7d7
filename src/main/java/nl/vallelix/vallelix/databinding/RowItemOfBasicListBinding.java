/*
 * Keeps typed references to the views of the row_item_of_basic_list layout. inflate builds the
 * layout and passes its root to bind. bind finds each required child in a fixed order, stopping at
 * the first missing ID with a NullPointerException that names it, then hands the views to the
 * private constructor. The root ConstraintLayout is reachable both through getRoot and as the
 * public basicRowItemLayout field.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarWithStatusImageView;

import nl.vallelix.ritualsconnect.R;

public final class RowItemOfBasicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audienceStatusIcon;

  @NonNull
  public final AvatarWithStatusImageView avatarImage;

  /**
   * A ConstraintLayout Barrier is a virtual helper that draws nothing, but its ID must still be in
   * the layout, because bind treats it as required like any other child.
   */
  @NonNull
  public final Barrier barrierIcons;

  @NonNull
  public final TextView basicRowItemDescription;

  /**
   * This is the same object as the root; bind casts the root rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout basicRowItemLayout;

  @NonNull
  public final TextView basicRowItemName;

  @NonNull
  public final ImageView imgReaction;

  private RowItemOfBasicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audienceStatusIcon, @NonNull AvatarWithStatusImageView avatarImage,
      @NonNull Barrier barrierIcons, @NonNull TextView basicRowItemDescription,
      @NonNull ConstraintLayout basicRowItemLayout, @NonNull TextView basicRowItemName,
      @NonNull ImageView imgReaction) {
    this.rootView = rootView;
    this.audienceStatusIcon = audienceStatusIcon;
    this.avatarImage = avatarImage;
    this.barrierIcons = barrierIcons;
    this.basicRowItemDescription = basicRowItemDescription;
    this.basicRowItemLayout = basicRowItemLayout;
    this.basicRowItemName = basicRowItemName;
    this.imgReaction = imgReaction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemOfBasicListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_item_of_basic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemOfBasicListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each search, so after a break it names the absent view. All later
      // lookups are skipped, including those after the root cast.
      id = R.id.audience_status_icon;
      ImageView audienceStatusIcon = rootView.findViewById(id);
      if (audienceStatusIcon == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      AvatarWithStatusImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.barrierIcons;
      Barrier barrierIcons = rootView.findViewById(id);
      if (barrierIcons == null) {
        break missingId;
      }

      id = R.id.basic_row_item_description;
      TextView basicRowItemDescription = rootView.findViewById(id);
      if (basicRowItemDescription == null) {
        break missingId;
      }

      // The cast sits after four lookups, so a root of another class throws ClassCastException
      // only if audience_status_icon, avatarImage, barrierIcons and basic_row_item_description are
      // all found.
      ConstraintLayout basicRowItemLayout = (ConstraintLayout) rootView;

      id = R.id.basic_row_item_name;
      TextView basicRowItemName = rootView.findViewById(id);
      if (basicRowItemName == null) {
        break missingId;
      }

      id = R.id.imgReaction;
      ImageView imgReaction = rootView.findViewById(id);
      if (imgReaction == null) {
        break missingId;
      }

      return new RowItemOfBasicListBinding((ConstraintLayout) rootView, audienceStatusIcon,
          avatarImage, barrierIcons, basicRowItemDescription, basicRowItemLayout, basicRowItemName,
          imgReaction);
    }
    // Example: if imgReaction alone is missing, every earlier check passes and the message ends
    // with the package:id/imgReaction resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
