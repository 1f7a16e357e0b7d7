/*
 * Wraps the activity_feature_announcements layout. inflate builds the view tree from that resource
 * and passes it to bind. bind looks up seven child views by id and stores them in public final
 * fields, together with the root cast to ConstraintLayout. The constructor is private, so every
 * instance comes from bind. A caller therefore gets either a binding whose fields are all
 * non-null, or a NullPointerException naming the first id that was not found. getRoot returns the
 * same root object that bind received.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.vallelix.ui.view.infinitePager.BulletIndicator;

import nl.vallelix.ritualsconnect.R;

public final class ActivityFeatureAnnouncementsBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, kept under its cast type so getRoot can return it without
   * another cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView announcementCloseImageView;

  @NonNull
  public final ViewPager announcementViewPager;

  @NonNull
  public final BulletIndicator announcementsBulletIndicator;

  @NonNull
  public final TextView announcementsCloseTextView;

  @NonNull
  public final ImageView announcementsLeftArrowImageView;

  @NonNull
  public final ImageView announcementsRightArrowImageView;

  @NonNull
  public final View announcementsSeparatorView;

  /**
   * Only bind calls this, after every lookup has returned a view, so none of these arguments is
   * null here.
   */
  private ActivityFeatureAnnouncementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView announcementCloseImageView, @NonNull ViewPager announcementViewPager,
      @NonNull BulletIndicator announcementsBulletIndicator,
      @NonNull TextView announcementsCloseTextView,
      @NonNull ImageView announcementsLeftArrowImageView,
      @NonNull ImageView announcementsRightArrowImageView, @NonNull View announcementsSeparatorView) {
    this.rootView = rootView;
    this.announcementCloseImageView = announcementCloseImageView;
    this.announcementViewPager = announcementViewPager;
    this.announcementsBulletIndicator = announcementsBulletIndicator;
    this.announcementsCloseTextView = announcementsCloseTextView;
    this.announcementsLeftArrowImageView = announcementsLeftArrowImageView;
    this.announcementsRightArrowImageView = announcementsRightArrowImageView;
    this.announcementsSeparatorView = announcementsSeparatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeatureAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeatureAnnouncementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when the caller asked to attach. The parent then only
    // supplies layout params, and inflate returns the inflated root rather than the parent.
    // Attaching, when asked, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_feature_announcements, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeatureAnnouncementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before calling findViewById, so on break it holds the id that failed. For
    // example, if both the bullet indicator and the separator were absent, the block is left at
    // announcementsBulletIndicator, that name is reported, and the separator is never checked.
    missingId: {
      id = R.id.announcementCloseImageView;
      ImageView announcementCloseImageView = rootView.findViewById(id);
      if (announcementCloseImageView == null) {
        break missingId;
      }

      id = R.id.announcementViewPager;
      ViewPager announcementViewPager = rootView.findViewById(id);
      if (announcementViewPager == null) {
        break missingId;
      }

      id = R.id.announcementsBulletIndicator;
      BulletIndicator announcementsBulletIndicator = rootView.findViewById(id);
      if (announcementsBulletIndicator == null) {
        break missingId;
      }

      id = R.id.announcementsCloseTextView;
      TextView announcementsCloseTextView = rootView.findViewById(id);
      if (announcementsCloseTextView == null) {
        break missingId;
      }

      id = R.id.announcementsLeftArrowImageView;
      ImageView announcementsLeftArrowImageView = rootView.findViewById(id);
      if (announcementsLeftArrowImageView == null) {
        break missingId;
      }

      id = R.id.announcementsRightArrowImageView;
      ImageView announcementsRightArrowImageView = rootView.findViewById(id);
      if (announcementsRightArrowImageView == null) {
        break missingId;
      }

      id = R.id.announcementsSeparatorView;
      View announcementsSeparatorView = rootView.findViewById(id);
      if (announcementsSeparatorView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ActivityFeatureAnnouncementsBinding((ConstraintLayout) rootView,
          announcementCloseImageView, announcementViewPager, announcementsBulletIndicator,
          announcementsCloseTextView, announcementsLeftArrowImageView,
          announcementsRightArrowImageView, announcementsSeparatorView);
    }
    // Reached only through a break. getResourceName turns the int id into a package:id/entry
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
