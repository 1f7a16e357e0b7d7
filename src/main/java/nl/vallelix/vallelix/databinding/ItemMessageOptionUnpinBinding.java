/*
 * Binds the unpin variant of a message-option row, which adds a second image and a secondary text
 * to the plain option row's icon and label. The root LinearLayout is handed out twice: as the
 * private rootView returned by getRoot, and as the public unpinOptionContainer. inflate creates
 * the view and delegates to bind. bind looks up four children in a fixed order and throws on the
 * first one missing.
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

public final class ItemMessageOptionUnpinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messageOptionConfiguration;

  @NonNull
  public final ImageView messageOptionIcon;

  @NonNull
  public final TextView messageOptionText;

  @NonNull
  public final TextView messageOptionTextSecondary;

  /**
   * Not a separate child view: bind assigns the root itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout unpinOptionContainer;

  private ItemMessageOptionUnpinBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messageOptionConfiguration, @NonNull ImageView messageOptionIcon,
      @NonNull TextView messageOptionText, @NonNull TextView messageOptionTextSecondary,
      @NonNull LinearLayout unpinOptionContainer) {
    this.rootView = rootView;
    this.messageOptionConfiguration = messageOptionConfiguration;
    this.messageOptionIcon = messageOptionIcon;
    this.messageOptionText = messageOptionText;
    this.messageOptionTextSecondary = messageOptionTextSecondary;
    this.unpinOptionContainer = unpinOptionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageOptionUnpinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the explicit addView below so
    // that it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_option_unpin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOptionUnpinBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Order matters for error reporting. If messageOptionConfiguration and messageOptionText are
      // both absent, the exception names messageOptionConfiguration because it is checked first.
      id = R.id.messageOptionConfiguration;
      ImageView messageOptionConfiguration = rootView.findViewById(id);
      if (messageOptionConfiguration == null) {
        break missingId;
      }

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

      id = R.id.messageOptionTextSecondary;
      TextView messageOptionTextSecondary = rootView.findViewById(id);
      if (messageOptionTextSecondary == null) {
        break missingId;
      }

      // This cast runs only after all four lookups pass, so a missing child is reported before a
      // wrong root type would be.
      LinearLayout unpinOptionContainer = (LinearLayout) rootView;

      return new ItemMessageOptionUnpinBinding((LinearLayout) rootView, messageOptionConfiguration,
          messageOptionIcon, messageOptionText, messageOptionTextSecondary, unpinOptionContainer);
    }
    // id holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
