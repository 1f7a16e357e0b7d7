/*
 * Binds the journeys banner, a ConstraintLayout root with an icon, a message TextView and an arrow
 * ImageView. bind looks up the arrow, icon and label in that order and returns a holder only when
 * all three exist; there is no inflate, so the root comes from the caller.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class LayoutJourneysBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView labelMessage;

  private LayoutJourneysBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageArrow, @NonNull ImageView imageIcon, @NonNull TextView labelMessage) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.labelMessage = labelMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJourneysBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageArrow;
      ImageView imageArrow = rootView.findViewById(id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = rootView.findViewById(id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.labelMessage;
      TextView labelMessage = rootView.findViewById(id);
      if (labelMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here rather than a LinearLayout; the cast comes after
      // all lookups, so a root of the wrong type fails only once every child has been found.
      return new LayoutJourneysBannerBinding((ConstraintLayout) rootView, imageArrow, imageIcon,
          labelMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
