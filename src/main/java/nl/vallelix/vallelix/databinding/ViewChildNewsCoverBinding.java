/*
 * Binds a ConstraintLayout root with an image view, an AppCompat image button and a text view,
 * each found by id. bind looks them up in that order and returns the holder only when all three
 * exist. Otherwise it throws a NullPointerException whose message carries the missing id's
 * resource name.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewChildNewsCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final AppCompatImageButton headerOptionsCompatImageButton;

  @NonNull
  public final TextView recipientLabelTextView;

  private ViewChildNewsCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerImageView,
      @NonNull AppCompatImageButton headerOptionsCompatImageButton,
      @NonNull TextView recipientLabelTextView) {
    this.rootView = rootView;
    this.headerImageView = headerImageView;
    this.headerOptionsCompatImageButton = headerOptionsCompatImageButton;
    this.recipientLabelTextView = recipientLabelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildNewsCoverBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure path reports the exact child that was absent.
    // For example, if the image view is found but the button is not, the message names the
    // button's id.
    int id;
    missingId: {
      id = R.id.headerImageView;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.headerOptionsCompatImageButton;
      AppCompatImageButton headerOptionsCompatImageButton = rootView.findViewById(id);
      if (headerOptionsCompatImageButton == null) {
        break missingId;
      }

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ViewChildNewsCoverBinding((ConstraintLayout) rootView, headerImageView,
          headerOptionsCompatImageButton, recipientLabelTextView);
    }
    // getResourceName uses the root's resources to map the integer id to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
