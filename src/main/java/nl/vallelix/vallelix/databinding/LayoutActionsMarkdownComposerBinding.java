/*
 * Binds the markdown composer's action row: a LinearLayout root with a scrolling row of buttons, a
 * MarkdownToolbar, format, mention and send buttons, a sending ProgressBar and a nested group of
 * attach-media buttons. bind resolves the children in a fixed order. It wraps the attach-media
 * container in its own LayoutAttachMediaButtonsBinding, so callers reach those buttons through
 * attachMediaButtons rather than as direct fields. The root doubles as
 * markdownActionControlLayout, and with no inflate the root must come from the caller.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.markdown.controls.MarkdownToolbar;

import nl.vallelix.ritualsconnect.R;

public final class LayoutActionsMarkdownComposerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included attach-media group; its getRoot is the view found under
   * R.id.attachMediaButtons, not this layout's root.
   */
  @NonNull
  public final LayoutAttachMediaButtonsBinding attachMediaButtons;

  @NonNull
  public final LinearLayout bottomActionButtonsLinearLayoutInner;

  @NonNull
  public final HorizontalScrollView bottomActionButtonsScrollView;

  @NonNull
  public final ImageButton formatImageButton;

  @NonNull
  public final LinearLayout markdownActionControlLayout;

  @NonNull
  public final MarkdownToolbar markdownToolbar;

  @NonNull
  public final ImageButton mentionImageButton;

  @NonNull
  public final ImageButton sendImageButton;

  @NonNull
  public final ProgressBar sendingProgress;

  private LayoutActionsMarkdownComposerBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAttachMediaButtonsBinding attachMediaButtons,
      @NonNull LinearLayout bottomActionButtonsLinearLayoutInner,
      @NonNull HorizontalScrollView bottomActionButtonsScrollView,
      @NonNull ImageButton formatImageButton, @NonNull LinearLayout markdownActionControlLayout,
      @NonNull MarkdownToolbar markdownToolbar, @NonNull ImageButton mentionImageButton,
      @NonNull ImageButton sendImageButton, @NonNull ProgressBar sendingProgress) {
    this.rootView = rootView;
    this.attachMediaButtons = attachMediaButtons;
    this.bottomActionButtonsLinearLayoutInner = bottomActionButtonsLinearLayoutInner;
    this.bottomActionButtonsScrollView = bottomActionButtonsScrollView;
    this.formatImageButton = formatImageButton;
    this.markdownActionControlLayout = markdownActionControlLayout;
    this.markdownToolbar = markdownToolbar;
    this.mentionImageButton = mentionImageButton;
    this.sendImageButton = sendImageButton;
    this.sendingProgress = sendingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionsMarkdownComposerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachMediaButtons;
      // Typed as a plain View because it only serves as the root handed to the nested bind below.
      View attachMediaButtons = rootView.findViewById(id);
      if (attachMediaButtons == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups and throws its own exception if one of
      // its four buttons is missing, so that error names the inner button rather than any later
      // view here; its root must also be a LinearLayout or the cast inside it fails.
      LayoutAttachMediaButtonsBinding binding_attachMediaButtons = LayoutAttachMediaButtonsBinding.bind(attachMediaButtons);

      id = R.id.bottomActionButtonsLinearLayoutInner;
      LinearLayout bottomActionButtonsLinearLayoutInner = rootView.findViewById(id);
      if (bottomActionButtonsLinearLayoutInner == null) {
        break missingId;
      }

      id = R.id.bottomActionButtonsScrollView;
      HorizontalScrollView bottomActionButtonsScrollView = rootView.findViewById(id);
      if (bottomActionButtonsScrollView == null) {
        break missingId;
      }

      id = R.id.formatImageButton;
      ImageButton formatImageButton = rootView.findViewById(id);
      if (formatImageButton == null) {
        break missingId;
      }

      // Aliases the root; no ID is looked up, so at this point id still holds formatImageButton's
      // ID.
      LinearLayout markdownActionControlLayout = (LinearLayout) rootView;

      id = R.id.markdownToolbar;
      // The generic findViewById result is cast on assignment, so a view with this ID that is not
      // a MarkdownToolbar fails with ClassCastException instead of the missing-view error.
      MarkdownToolbar markdownToolbar = rootView.findViewById(id);
      if (markdownToolbar == null) {
        break missingId;
      }

      id = R.id.mentionImageButton;
      ImageButton mentionImageButton = rootView.findViewById(id);
      if (mentionImageButton == null) {
        break missingId;
      }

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

      return new LayoutActionsMarkdownComposerBinding((LinearLayout) rootView,
          binding_attachMediaButtons, bottomActionButtonsLinearLayoutInner,
          bottomActionButtonsScrollView, formatImageButton, markdownActionControlLayout,
          markdownToolbar, mentionImageButton, sendImageButton, sendingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
