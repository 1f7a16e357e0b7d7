/*
 * Binds a LinearLayout root containing one required TextView under the id
 * message_footer_locked_text. The root is also exposed as messageFooterLockedLayout.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageFooterLockedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageFooterLockedLayout;

  @NonNull
  public final TextView messageFooterLockedText;

  private MessageFooterLockedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageFooterLockedLayout, @NonNull TextView messageFooterLockedText) {
    this.rootView = rootView;
    this.messageFooterLockedLayout = messageFooterLockedLayout;
    this.messageFooterLockedText = messageFooterLockedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFooterLockedViewBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of the wrong type throws ClassCastException before the text
    // is searched. A null root gets through the cast and fails on the lookup below.
    LinearLayout messageFooterLockedLayout = (LinearLayout) rootView;

    TextView messageFooterLockedText = rootView.findViewById(R.id.message_footer_locked_text);
    if (messageFooterLockedText == null) {
      // Only one id is involved, so it is named directly in the message rather than tracked in a
      // variable.
      String missingId = rootView.getResources().getResourceName(R.id.message_footer_locked_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MessageFooterLockedViewBinding((LinearLayout) rootView, messageFooterLockedLayout,
        messageFooterLockedText);
  }
}
