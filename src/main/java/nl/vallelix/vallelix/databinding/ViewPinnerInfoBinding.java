/*
 * Binds an existing pinner-info card: the MaterialCardView root also serves as the container
 * field, and two children are found inside it. The class offers only bind, so it works on a view
 * that is already in place, such as the one ViewTimelineNewsTileBinding finds and passes here.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import nl.vallelix.ritualsconnect.R;

public final class ViewPinnerInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final MaterialCardView pinInfoContainer;

  @NonNull
  public final ImageView pinMoreIcon;

  @NonNull
  public final TextView pinnerNameTextView;

  private ViewPinnerInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView pinInfoContainer, @NonNull ImageView pinMoreIcon,
      @NonNull TextView pinnerNameTextView) {
    this.rootView = rootView;
    this.pinInfoContainer = pinInfoContainer;
    this.pinMoreIcon = pinMoreIcon;
    this.pinnerNameTextView = pinnerNameTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinnerInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup or null check. A root that is not
      // a MaterialCardView throws ClassCastException here, before either child is searched.
      MaterialCardView pinInfoContainer = (MaterialCardView) rootView;

      // id tracks the current lookup so a break reports the right missing child.
      id = R.id.pinMoreIcon;
      ImageView pinMoreIcon = rootView.findViewById(id);
      if (pinMoreIcon == null) {
        break missingId;
      }

      id = R.id.pinnerNameTextView;
      TextView pinnerNameTextView = rootView.findViewById(id);
      if (pinnerNameTextView == null) {
        break missingId;
      }

      return new ViewPinnerInfoBinding((MaterialCardView) rootView, pinInfoContainer, pinMoreIcon,
          pinnerNameTextView);
    }
    // This is reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
