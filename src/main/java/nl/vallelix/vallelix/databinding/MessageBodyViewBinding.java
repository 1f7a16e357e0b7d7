/*
 * Wraps a layout whose root is itself an HtmlTextView, so there is nothing to search for. bind
 * only null-checks the root and casts it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

public final class MessageBodyViewBinding implements ViewBinding {
  @NonNull
  private final HtmlTextView rootView;

  @NonNull
  public final HtmlTextView messageBodyText;

  private MessageBodyViewBinding(@NonNull HtmlTextView rootView,
      @NonNull HtmlTextView messageBodyText) {
    this.rootView = rootView;
    this.messageBodyText = messageBodyText;
  }

  @Override
  @NonNull
  public HtmlTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBodyViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // messageBodyText and the root are one object. A root of another class throws
    // ClassCastException instead of a missing-view NullPointerException.
    HtmlTextView messageBodyText = (HtmlTextView) rootView;

    return new MessageBodyViewBinding((HtmlTextView) rootView, messageBodyText);
  }
}
