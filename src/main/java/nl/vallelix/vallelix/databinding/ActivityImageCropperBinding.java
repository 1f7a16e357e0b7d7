/*
 * Holds typed references to the root LinearLayout and to the crop view, subtitle and toolbar of
 * the image cropper layout, so callers reach them without repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up each child by ID and
 * constructs the binding only once all three are found; otherwise it throws, naming the first
 * missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.canhub.cropper.CropImageView;

import nl.vallelix.ritualsconnect.R;

public final class ActivityImageCropperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView imageCropper;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityImageCropperBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView imageCropper, @NonNull TextView subtitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageCropper = imageCropper;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets a non-null parent supply
    // layout parameters while the caller's flag decides attachment; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropperBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it still holds the ID that
    // failed; if subtitle is absent, for example, id equals R.id.subtitle and the message names
    // that resource.
    missingId: {
      id = R.id.imageCropper;
      CropImageView imageCropper = rootView.findViewById(id);
      if (imageCropper == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityImageCropperBinding((LinearLayout) rootView, imageCropper, subtitle,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
