/*
 * Binds one feature announcement slide: a LinearLayout root with body text, an image and title
 * text. Each inflate overload builds the tree and passes it to bind. bind requires all three
 * children and fails on the first absent one with a NullPointerException that names it.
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

public final class FragmentFeatureAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView slideBodyTextView;

  @NonNull
  public final ImageView slideImageView;

  @NonNull
  public final TextView slideTitleTextView;

  private FragmentFeatureAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView slideBodyTextView, @NonNull ImageView slideImageView,
      @NonNull TextView slideTitleTextView) {
    this.rootView = rootView;
    this.slideBodyTextView = slideBodyTextView;
    this.slideImageView = slideImageView;
    this.slideTitleTextView = slideTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView gives the same attached tree. It keeps the
    // returned value as the slide root, whereas inflating with attachToRoot true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_feature_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run body, image, title, and id tracks the current one. With the body present but
    // no image, the break leaves id at slideImageView and the title is never looked up.
    missingId: {
      id = R.id.slideBodyTextView;
      TextView slideBodyTextView = rootView.findViewById(id);
      if (slideBodyTextView == null) {
        break missingId;
      }

      id = R.id.slideImageView;
      ImageView slideImageView = rootView.findViewById(id);
      if (slideImageView == null) {
        break missingId;
      }

      id = R.id.slideTitleTextView;
      TextView slideTitleTextView = rootView.findViewById(id);
      if (slideTitleTextView == null) {
        break missingId;
      }

      // The root has to be a LinearLayout; this cast throws ClassCastException for any other root.
      return new FragmentFeatureAnnouncementBinding((LinearLayout) rootView, slideBodyTextView,
          slideImageView, slideTitleTextView);
    }
    // getResourceName turns the stored id into its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
