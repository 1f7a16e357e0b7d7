/*
 * Gives typed access to the image upload options layout: a LinearLayout root with three TextView
 * entries, one to delete the picture, one to pick from the gallery and one to take a photo. Both
 * inflate overloads end in bind, and bind also accepts a view inflated elsewhere. bind looks up
 * the children in a fixed order and builds the holder only when all three are found, so every
 * public field of an instance is non-null.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentOptionsImageUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deletePictureOption;

  @NonNull
  public final TextView pickFromGalleryOption;

  @NonNull
  public final TextView takePhotoOption;

  private FragmentOptionsImageUploadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deletePictureOption, @NonNull TextView pickFromGalleryOption,
      @NonNull TextView takePhotoOption) {
    this.rootView = rootView;
    this.deletePictureOption = deletePictureOption;
    this.pickFromGalleryOption = pickFromGalleryOption;
    this.takePhotoOption = takePhotoOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsImageUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsImageUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the parent only supplies layout params.
    // The addView below does the attaching, which means attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.fragment_options_image_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsImageUploadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.deletePictureOption;
      TextView deletePictureOption = rootView.findViewById(id);
      if (deletePictureOption == null) {
        break missingId;
      }

      id = R.id.pickFromGalleryOption;
      TextView pickFromGalleryOption = rootView.findViewById(id);
      if (pickFromGalleryOption == null) {
        break missingId;
      }

      id = R.id.takePhotoOption;
      TextView takePhotoOption = rootView.findViewById(id);
      if (takePhotoOption == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentOptionsImageUploadBinding((LinearLayout) rootView, deletePictureOption,
          pickFromGalleryOption, takePhotoOption);
    }
    // id still holds the lookup that came back null. If the gallery entry is absent, for example,
    // the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
