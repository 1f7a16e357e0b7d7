/*
 * Wraps a layout made of a single LinearLayout. bind does no child lookup: it null-checks the root
 * and exposes it both through getRoot and as messageEmbedLayout.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageEmbedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageEmbedLayout;

  private MessageEmbedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageEmbedLayout) {
    this.rootView = rootView;
    this.messageEmbedLayout = messageEmbedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageEmbedViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root. A root that is not a LinearLayout throws ClassCastException.
    LinearLayout messageEmbedLayout = (LinearLayout) rootView;

    return new MessageEmbedViewBinding((LinearLayout) rootView, messageEmbedLayout);
  }
}
