/*
 * Wraps an inflated locked-footer layout whose root is a LinearLayout, exposing the root and its
 * required text child as final fields. The static bind casts the given root, looks up the text
 * child by id, and either returns a new holder or throws when the child is absent. The private
 * constructor only stores what bind found, so no holder exists without its text view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageNewsFooterLockedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout messageFooterLockedLayout;

  @NonNull
  public final TextView messageFooterLockedText;

  private MessageNewsFooterLockedViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageFooterLockedLayout,
      @NonNull TextView messageFooterLockedText) {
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
  public static MessageNewsFooterLockedViewBinding bind(@NonNull View rootView) {
    // The root doubles as the layout field, so both fields reference one object. A root that is
    // not a LinearLayout fails here with ClassCastException, before any lookup.
    LinearLayout messageFooterLockedLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.message_footer_locked_text;
      TextView messageFooterLockedText = rootView.findViewById(id);
      if (messageFooterLockedText == null) {
        break missingId;
      }

      return new MessageNewsFooterLockedViewBinding((LinearLayout) rootView,
          messageFooterLockedLayout, messageFooterLockedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
