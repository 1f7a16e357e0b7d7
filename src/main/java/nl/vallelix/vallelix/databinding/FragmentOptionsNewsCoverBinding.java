/*
 * Gives typed access to the news cover options layout: a LinearLayout root with TextView entries
 * for picking from the gallery, removing the cover and taking a photo. inflate always routes
 * through bind, which resolves the three entries by id in the order gallery, remove and photo. It
 * returns a holder only when none of them is null and throws otherwise, so callers can read the
 * fields without null checks.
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

public final class FragmentOptionsNewsCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pickFromGalleryOption;

  @NonNull
  public final TextView removeCoverOption;

  @NonNull
  public final TextView takePhotoOption;

  private FragmentOptionsNewsCoverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pickFromGalleryOption, @NonNull TextView removeCoverOption,
      @NonNull TextView takePhotoOption) {
    this.rootView = rootView;
    this.pickFromGalleryOption = pickFromGalleryOption;
    this.removeCoverOption = removeCoverOption;
    this.takePhotoOption = takePhotoOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsNewsCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsNewsCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params while leaving the attach to the
    // explicit addView below. A null parent is only valid when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_options_news_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsNewsCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.pickFromGalleryOption;
      TextView pickFromGalleryOption = rootView.findViewById(id);
      if (pickFromGalleryOption == null) {
        break missingId;
      }

      id = R.id.removeCoverOption;
      TextView removeCoverOption = rootView.findViewById(id);
      if (removeCoverOption == null) {
        break missingId;
      }

      id = R.id.takePhotoOption;
      TextView takePhotoOption = rootView.findViewById(id);
      if (takePhotoOption == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentOptionsNewsCoverBinding((LinearLayout) rootView, pickFromGalleryOption,
          removeCoverOption, takePhotoOption);
    }
    // Because lookups stop at the first null, only one missing id is ever named. If both the
    // remove and photo entries were absent, the message names only the remove entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
