/*
 * Binds a LinearLayout of four media buttons: attachment, camera, gallery and video. It offers
 * only bind, and in the shown code it is reached from LayoutActionsMarkdownComposerBinding.bind,
 * which passes in the view it found under the attachMediaButtons ID. The buttons are looked up
 * beneath that root in a fixed order, and the holder is built once all four are present.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class LayoutAttachMediaButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachmentImageButton;

  @NonNull
  public final ImageButton cameraImageButton;

  @NonNull
  public final ImageButton galleryImageButton;

  @NonNull
  public final ImageButton videoImageButton;

  private LayoutAttachMediaButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attachmentImageButton, @NonNull ImageButton cameraImageButton,
      @NonNull ImageButton galleryImageButton, @NonNull ImageButton videoImageButton) {
    this.rootView = rootView;
    this.attachmentImageButton = attachmentImageButton;
    this.cameraImageButton = cameraImageButton;
    this.galleryImageButton = galleryImageButton;
    this.videoImageButton = videoImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachMediaButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachmentImageButton;
      // findViewById searches the root and its descendants, so the button may sit at any depth
      // under the container.
      ImageButton attachmentImageButton = rootView.findViewById(id);
      if (attachmentImageButton == null) {
        break missingId;
      }

      id = R.id.cameraImageButton;
      ImageButton cameraImageButton = rootView.findViewById(id);
      if (cameraImageButton == null) {
        break missingId;
      }

      id = R.id.galleryImageButton;
      ImageButton galleryImageButton = rootView.findViewById(id);
      if (galleryImageButton == null) {
        break missingId;
      }

      id = R.id.videoImageButton;
      ImageButton videoImageButton = rootView.findViewById(id);
      if (videoImageButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here,
      // but only after all four lookups have succeeded.
      return new LayoutAttachMediaButtonsBinding((LinearLayout) rootView, attachmentImageButton,
          cameraImageButton, galleryImageButton, videoImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
