/*
 * Holds the LinearLayout root of a news title layout together with its one required TextView. bind
 * searches the root for the text view by id and wraps both in a new holder on success. Otherwise
 * it turns the missing id into a readable resource name and throws.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageNewsTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageNewsTitleTextView;

  private MessageNewsTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageNewsTitleTextView) {
    this.rootView = rootView;
    this.messageNewsTitleTextView = messageNewsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNewsTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message_news_title_text_view;
      TextView messageNewsTitleTextView = rootView.findViewById(id);
      if (messageNewsTitleTextView == null) {
        break missingId;
      }

      // The root is cast only after the child was found, so a missing child is reported before a
      // wrong root type would be.
      return new MessageNewsTitleViewBinding((LinearLayout) rootView, messageNewsTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
