/*
 * Binds the recipient row of the message composer: a LinearLayout root holding a composeToTextView
 * label and a recipientNameButton. The root is also exposed as recipientSelectorLayout, so both
 * that field and getRoot reach the same view. bind takes an existing root; there is no inflate.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class LayoutMessageComposerRecipientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView composeToTextView;

  @NonNull
  public final AppCompatButton recipientNameButton;

  @NonNull
  public final LinearLayout recipientSelectorLayout;

  private LayoutMessageComposerRecipientBinding(@NonNull LinearLayout rootView,
      @NonNull TextView composeToTextView, @NonNull AppCompatButton recipientNameButton,
      @NonNull LinearLayout recipientSelectorLayout) {
    this.rootView = rootView;
    this.composeToTextView = composeToTextView;
    this.recipientNameButton = recipientNameButton;
    this.recipientSelectorLayout = recipientSelectorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageComposerRecipientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.composeToTextView;
      TextView composeToTextView = rootView.findViewById(id);
      if (composeToTextView == null) {
        break missingId;
      }

      id = R.id.recipientNameButton;
      // A view with this ID that is not an AppCompatButton fails the implicit cast with
      // ClassCastException rather than reaching the missing-view error.
      AppCompatButton recipientNameButton = rootView.findViewById(id);
      if (recipientNameButton == null) {
        break missingId;
      }

      // Assigned after both lookups, so a missing child is reported before this cast checks the
      // root's type.
      LinearLayout recipientSelectorLayout = (LinearLayout) rootView;

      return new LayoutMessageComposerRecipientBinding((LinearLayout) rootView, composeToTextView,
          recipientNameButton, recipientSelectorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
