/*
 * Binds a message-option row: a LinearLayout root holding an icon image and a label. inflate
 * builds the layout without attaching it, optionally adds it to the parent, and then calls bind.
 * bind returns a binding only when both children are present; otherwise it throws and names the
 * missing ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemMessageOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messageOptionIcon;

  @NonNull
  public final TextView messageOptionText;

  private ItemMessageOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messageOptionIcon, @NonNull TextView messageOptionText) {
    this.rootView = rootView;
    this.messageOptionIcon = messageOptionIcon;
    this.messageOptionText = messageOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields matching layout params; the explicit
    // addView below then attaches only on request.
    View root = inflater.inflate(R.layout.item_message_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The icon is checked before the text, so if both are missing the error names
      // messageOptionIcon.
      id = R.id.messageOptionIcon;
      ImageView messageOptionIcon = rootView.findViewById(id);
      if (messageOptionIcon == null) {
        break missingId;
      }

      id = R.id.messageOptionText;
      TextView messageOptionText = rootView.findViewById(id);
      if (messageOptionText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new ItemMessageOptionBinding((LinearLayout) rootView, messageOptionIcon,
          messageOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
