/*
 * Binds a ConstraintLayout header with nine child views found by id: an avatar with status, a
 * card, a check box, a background image, three text labels, a material button and a plain view.
 * bind searches for them one at a time in field order and builds the holder only once all nine are
 * found. The first absent child stops the search and is reported in a NullPointerException
 * carrying its resource name, so later children are not searched.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.vallelix.ui.view.imageView.AvatarWithStatusImageView;

import nl.vallelix.ritualsconnect.R;

public final class ViewMoreMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarWithStatusImageView avatarView;

  @NonNull
  public final MaterialCardView coverCardView;

  @NonNull
  public final AppCompatCheckBox dndStatusCheckBox;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final TextView jobDescriptionLabel;

  @NonNull
  public final TextView networkNameLabel;

  @NonNull
  public final MaterialButton settingsButton;

  @NonNull
  public final TextView userNameLabel;

  /**
   * Typed only as View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ViewMoreMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWithStatusImageView avatarView, @NonNull MaterialCardView coverCardView,
      @NonNull AppCompatCheckBox dndStatusCheckBox, @NonNull ImageView headerBackground,
      @NonNull TextView jobDescriptionLabel, @NonNull TextView networkNameLabel,
      @NonNull MaterialButton settingsButton, @NonNull TextView userNameLabel,
      @NonNull View view) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.coverCardView = coverCardView;
    this.dndStatusCheckBox = dndStatusCheckBox;
    this.headerBackground = headerBackground;
    this.jobDescriptionLabel = jobDescriptionLabel;
    this.networkNameLabel = networkNameLabel;
    this.settingsButton = settingsButton;
    this.userNameLabel = userNameLabel;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreMenuHeaderBinding bind(@NonNull View rootView) {
    // Updated before every lookup. If avatarView and coverCardView are found but dndStatusCheckBox
    // is not, id still holds the check box's id and the message names it.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarWithStatusImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.coverCardView;
      MaterialCardView coverCardView = rootView.findViewById(id);
      if (coverCardView == null) {
        break missingId;
      }

      id = R.id.dndStatusCheckBox;
      // Each typed local casts the found view, so a view of a different class under the id throws
      // ClassCastException rather than the missing-view exception.
      AppCompatCheckBox dndStatusCheckBox = rootView.findViewById(id);
      if (dndStatusCheckBox == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      ImageView headerBackground = rootView.findViewById(id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.jobDescriptionLabel;
      TextView jobDescriptionLabel = rootView.findViewById(id);
      if (jobDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.networkNameLabel;
      TextView networkNameLabel = rootView.findViewById(id);
      if (networkNameLabel == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MaterialButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.userNameLabel;
      TextView userNameLabel = rootView.findViewById(id);
      if (userNameLabel == null) {
        break missingId;
      }

      id = R.id.view;
      // Last check; because it accepts any View, only an absent id fails here.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine children are non-null; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ViewMoreMenuHeaderBinding((ConstraintLayout) rootView, avatarView, coverCardView,
          dndStatusCheckBox, headerBackground, jobDescriptionLabel, networkNameLabel, settingsButton,
          userNameLabel, view);
    }
    // getResourceName on the root's resources turns the recorded integer id into its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
