/*
 * Binds a layout of attachment choices: a LinearLayout root holding four TextViews and one
 * LinearLayout, each held as a non-null field. inflate builds the tree and forwards its root to
 * bind. bind looks up the five ids in order and constructs the object only when every one is
 * found; otherwise it throws with the first absent id's name.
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

public final class FragmentOptionsAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAttachmentOption;

  @NonNull
  public final TextView pickImageFromGalleryOption;

  @NonNull
  public final TextView pickVideoFromGalleryOption;

  /**
   * Typed as LinearLayout rather than TextView; the lookup below casts to that type, so the
   * element under this id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout pickVideoFromGalleryOptionDisabled;

  @NonNull
  public final TextView takePhotoOption;

  /**
   * Private; only bind constructs instances, and only after its null checks.
   */
  private FragmentOptionsAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAttachmentOption, @NonNull TextView pickImageFromGalleryOption,
      @NonNull TextView pickVideoFromGalleryOption,
      @NonNull LinearLayout pickVideoFromGalleryOptionDisabled,
      @NonNull TextView takePhotoOption) {
    this.rootView = rootView;
    this.addAttachmentOption = addAttachmentOption;
    this.pickImageFromGalleryOption = pickImageFromGalleryOption;
    this.pickVideoFromGalleryOption = pickVideoFromGalleryOption;
    this.pickVideoFromGalleryOptionDisabled = pickVideoFromGalleryOptionDisabled;
    this.takePhotoOption = takePhotoOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentOptionsAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind casts;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_options_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsAttachmentsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookup order follows field order; the first failure leaves the block, and later ids are
    // never checked.
    missingId: {
      id = R.id.addAttachmentOption;
      TextView addAttachmentOption = (TextView) rootView.findViewById(id);
      if (addAttachmentOption == null) {
        break missingId;
      }

      id = R.id.pickImageFromGalleryOption;
      TextView pickImageFromGalleryOption = (TextView) rootView.findViewById(id);
      if (pickImageFromGalleryOption == null) {
        break missingId;
      }

      id = R.id.pickVideoFromGalleryOption;
      TextView pickVideoFromGalleryOption = (TextView) rootView.findViewById(id);
      if (pickVideoFromGalleryOption == null) {
        break missingId;
      }

      id = R.id.pickVideoFromGalleryOptionDisabled;
      // A view with this id that is not a LinearLayout makes the cast throw ClassCastException,
      // rather than being reported as a missing id.
      LinearLayout pickVideoFromGalleryOptionDisabled = (LinearLayout) rootView.findViewById(id);
      if (pickVideoFromGalleryOptionDisabled == null) {
        break missingId;
      }

      id = R.id.takePhotoOption;
      TextView takePhotoOption = (TextView) rootView.findViewById(id);
      if (takePhotoOption == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentOptionsAttachmentsBinding((LinearLayout) rootView, addAttachmentOption,
          pickImageFromGalleryOption, pickVideoFromGalleryOption, pickVideoFromGalleryOptionDisabled,
          takePhotoOption);
    }
    // Example: a tree with every view except takePhotoOption reaches the last check with id set to
    // R.id.takePhotoOption, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
