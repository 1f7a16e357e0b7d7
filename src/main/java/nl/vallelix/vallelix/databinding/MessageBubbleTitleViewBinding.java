/*
 * Binds a LinearLayout root holding one required title TextView. The root is exposed both through
 * getRoot and as bubbleTitleLinearLayout.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageBubbleTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubbleTitleLinearLayout;

  @NonNull
  public final TextView bubbleTitleTextView;

  private MessageBubbleTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bubbleTitleLinearLayout, @NonNull TextView bubbleTitleTextView) {
    this.rootView = rootView;
    this.bubbleTitleLinearLayout = bubbleTitleLinearLayout;
    this.bubbleTitleTextView = bubbleTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBubbleTitleViewBinding bind(@NonNull View rootView) {
    // The cast happens before the child lookup, so a root of the wrong type fails with
    // ClassCastException before the title is searched. A null root passes the cast and fails on
    // the findViewById call below.
    LinearLayout bubbleTitleLinearLayout = (LinearLayout) rootView;

    TextView bubbleTitleTextView = rootView.findViewById(R.id.bubbleTitleTextView);
    if (bubbleTitleTextView == null) {
      // Only one id is involved here, so it is named directly instead of being tracked in a
      // variable as in the bindings with several children.
      String missingId = rootView.getResources().getResourceName(R.id.bubbleTitleTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MessageBubbleTitleViewBinding((LinearLayout) rootView, bubbleTitleLinearLayout,
        bubbleTitleTextView);
  }
}
