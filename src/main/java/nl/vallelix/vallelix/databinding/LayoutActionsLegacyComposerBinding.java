/*
 * Binds the legacy composer's action row, a LinearLayout holding attach, mention and send buttons
 * plus a sending ProgressBar. There is no inflate method, so callers must already hold the root
 * view and pass it to bind. bind resolves the four children by ID in declaration order and fails
 * on the first one that is absent. The root is exposed twice, as getRoot() and as
 * legacyActionControlLayout.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class LayoutActionsLegacyComposerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton attachImageButton;

  @NonNull
  public final ImageButton contentMentionImageButton;

  @NonNull
  public final LinearLayout legacyActionControlLayout;

  @NonNull
  public final ImageButton sendImageButton;

  @NonNull
  public final ProgressBar sendingProgress;

  private LayoutActionsLegacyComposerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attachImageButton, @NonNull ImageButton contentMentionImageButton,
      @NonNull LinearLayout legacyActionControlLayout, @NonNull ImageButton sendImageButton,
      @NonNull ProgressBar sendingProgress) {
    this.rootView = rootView;
    this.attachImageButton = attachImageButton;
    this.contentMentionImageButton = contentMentionImageButton;
    this.legacyActionControlLayout = legacyActionControlLayout;
    this.sendImageButton = sendImageButton;
    this.sendingProgress = sendingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionsLegacyComposerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachImageButton;
      ImageButton attachImageButton = rootView.findViewById(id);
      if (attachImageButton == null) {
        break missingId;
      }

      id = R.id.contentMentionImageButton;
      ImageButton contentMentionImageButton = rootView.findViewById(id);
      if (contentMentionImageButton == null) {
        break missingId;
      }

      // No lookup is done here: legacyActionControlLayout is the root cast to LinearLayout, so it
      // is the same object getRoot returns and cannot be missing, and id is left unchanged.
      LinearLayout legacyActionControlLayout = (LinearLayout) rootView;

      id = R.id.sendImageButton;
      ImageButton sendImageButton = rootView.findViewById(id);
      if (sendImageButton == null) {
        break missingId;
      }

      id = R.id.sendingProgress;
      ProgressBar sendingProgress = rootView.findViewById(id);
      if (sendingProgress == null) {
        break missingId;
      }

      return new LayoutActionsLegacyComposerBinding((LinearLayout) rootView, attachImageButton,
          contentMentionImageButton, legacyActionControlLayout, sendImageButton, sendingProgress);
    }
    // id holds whichever lookup failed last, so if sendImageButton is absent the message names
    // sendImageButton even though the two buttons before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
