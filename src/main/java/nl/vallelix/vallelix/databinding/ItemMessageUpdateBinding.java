/*
 * Binds a message-update row whose only child is an included layout. That child is wrapped in its
 * own MessageUpdateViewBinding, so callers reach its views through messageUpdateView. inflate
 * builds and optionally attaches the row. bind then finds the included root and delegates to the
 * nested binding.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemMessageUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageUpdateViewBinding messageUpdateView;

  private ItemMessageUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull MessageUpdateViewBinding messageUpdateView) {
    this.rootView = rootView;
    this.messageUpdateView = messageUpdateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageUpdateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.messageUpdateView;
      // Looked up as a plain View because the nested binding's bind, not this class, handles the
      // included layout's views.
      View messageUpdateView = rootView.findViewById(id);
      if (messageUpdateView == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates unchanged, without passing through
      // the missingId block. Its message therefore refers to the view missing inside the included
      // layout.
      MessageUpdateViewBinding binding_messageUpdateView = MessageUpdateViewBinding.bind(messageUpdateView);

      return new ItemMessageUpdateBinding((LinearLayout) rootView, binding_messageUpdateView);
    }
    // Reached only when the included layout's root itself is absent, so the message names
    // messageUpdateView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
