/*
 * Binds the item_edit_history layout: a frame root holding an overlay view plus four nested
 * sections, each wrapped by its own binding class. inflate loads the layout and calls bind, which
 * finds each child by id and stops at the first one missing. For the four nested sections, bind
 * passes the found view to that section's own bind and keeps the binding it returns. The holder
 * keeps nothing beyond these final references and exposes the root through getRoot.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemEditHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View editedOverlay;

  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageEmbedViewBinding messageEmbedView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final MessageReadMoreViewBinding messageReadMoreView;

  private ItemEditHistoryBinding(@NonNull FrameLayout rootView, @NonNull View editedOverlay,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageEmbedViewBinding messageEmbedView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull MessageReadMoreViewBinding messageReadMoreView) {
    this.rootView = rootView;
    this.editedOverlay = editedOverlay;
    this.messageBodyView = messageBodyView;
    this.messageEmbedView = messageEmbedView;
    this.messageHeaderView = messageHeaderView;
    this.messageReadMoreView = messageReadMoreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editedOverlay;
      View editedOverlay = rootView.findViewById(id);
      if (editedOverlay == null) {
        break missingId;
      }

      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      // The found view is handed to the body section's own binding, which handles lookups inside
      // that section; this holder keeps the resulting binding, not the raw view.
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageEmbedView;
      View messageEmbedView = rootView.findViewById(id);
      if (messageEmbedView == null) {
        break missingId;
      }
      MessageEmbedViewBinding binding_messageEmbedView = MessageEmbedViewBinding.bind(
          messageEmbedView);

      id = R.id.messageHeaderView;
      View messageHeaderView = rootView.findViewById(id);
      if (messageHeaderView == null) {
        break missingId;
      }
      MessageHeaderViewBinding binding_messageHeaderView = MessageHeaderViewBinding.bind(
          messageHeaderView);

      id = R.id.messageReadMoreView;
      View messageReadMoreView = rootView.findViewById(id);
      if (messageReadMoreView == null) {
        break missingId;
      }
      MessageReadMoreViewBinding binding_messageReadMoreView = MessageReadMoreViewBinding.bind(
          messageReadMoreView);

      // The root is cast to FrameLayout, so binding a view of another type fails here with a
      // ClassCastException even when every id was found.
      return new ItemEditHistoryBinding((FrameLayout) rootView, editedOverlay,
          binding_messageBodyView, binding_messageEmbedView, binding_messageHeaderView,
          binding_messageReadMoreView);
    }
    // Reached only through a break: getResourceName turns the last searched id into its resource
    // name for the message, for example the messageHeaderView id when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
