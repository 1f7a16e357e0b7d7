/*
 * Binds the platform announcement banner, a CardView root holding a TintedImageView, an
 * announcement TextView and two Buttons, one to dismiss and one for the announcement URL. bind
 * looks up the four children in that order, then exposes the root both through getRoot and as
 * platformAnnouncementCardView. Only bind is provided, so the card must already exist in a
 * hierarchy or be inflated by the caller.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.TintedImageView;

import nl.vallelix.ritualsconnect.R;

public final class LayoutPlatformAnnouncementBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TintedImageView announcementImageView;

  @NonNull
  public final TextView announcementTextView;

  @NonNull
  public final Button dismissAnnouncementButton;

  @NonNull
  public final Button openAnnouncementUrlButton;

  /**
   * Same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final CardView platformAnnouncementCardView;

  private LayoutPlatformAnnouncementBannerBinding(@NonNull CardView rootView,
      @NonNull TintedImageView announcementImageView, @NonNull TextView announcementTextView,
      @NonNull Button dismissAnnouncementButton, @NonNull Button openAnnouncementUrlButton,
      @NonNull CardView platformAnnouncementCardView) {
    this.rootView = rootView;
    this.announcementImageView = announcementImageView;
    this.announcementTextView = announcementTextView;
    this.dismissAnnouncementButton = dismissAnnouncementButton;
    this.openAnnouncementUrlButton = openAnnouncementUrlButton;
    this.platformAnnouncementCardView = platformAnnouncementCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlatformAnnouncementBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.announcementImageView;
      TintedImageView announcementImageView = rootView.findViewById(id);
      if (announcementImageView == null) {
        break missingId;
      }

      id = R.id.announcementTextView;
      TextView announcementTextView = rootView.findViewById(id);
      if (announcementTextView == null) {
        break missingId;
      }

      id = R.id.dismissAnnouncementButton;
      // Both buttons share the Button type, so swapping their IDs in the layout would not fail
      // here; each field would simply hold the other's view.
      Button dismissAnnouncementButton = rootView.findViewById(id);
      if (dismissAnnouncementButton == null) {
        break missingId;
      }

      id = R.id.openAnnouncementUrlButton;
      Button openAnnouncementUrlButton = rootView.findViewById(id);
      if (openAnnouncementUrlButton == null) {
        break missingId;
      }

      CardView platformAnnouncementCardView = (CardView) rootView;

      return new LayoutPlatformAnnouncementBannerBinding((CardView) rootView, announcementImageView,
          announcementTextView, dismissAnnouncementButton, openAnnouncementUrlButton,
          platformAnnouncementCardView);
    }
    // With four lookups, the message names the first missing one in order: for example, if only
    // the dismiss button is absent, it reports dismissAnnouncementButton and the URL button is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
