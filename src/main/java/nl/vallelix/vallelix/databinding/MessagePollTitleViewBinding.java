/*
 * Wraps a poll title layout: a LinearLayout root and its required title TextView. bind finds the
 * title by id under the root and returns a holder, or throws a NullPointerException naming the
 * missing id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessagePollTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageTitleTextView;

  private MessagePollTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageTitleTextView) {
    this.rootView = rootView;
    this.messageTitleTextView = messageTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePollTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return straight to the shared error
    // code below, with id still holding the id that failed.
    missingId: {
      id = R.id.messageTitleTextView;
      TextView messageTitleTextView = rootView.findViewById(id);
      if (messageTitleTextView == null) {
        break missingId;
      }

      return new MessagePollTitleViewBinding((LinearLayout) rootView, messageTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
