/*
 * Wraps a read-more layout whose root is itself the TextView. The root and the text field are the
 * same object, and bind performs no id lookup.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageReadMoreViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView messageReadMoreText;

  private MessageReadMoreViewBinding(@NonNull TextView rootView,
      @NonNull TextView messageReadMoreText) {
    this.rootView = rootView;
    this.messageReadMoreText = messageReadMoreText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageReadMoreViewBinding bind(@NonNull View rootView) {
    // This explicit null check is the only failure reported with a message. A root that is not a
    // TextView instead fails with ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView messageReadMoreText = (TextView) rootView;
    return new MessageReadMoreViewBinding((TextView) rootView, messageReadMoreText);
  }
}
