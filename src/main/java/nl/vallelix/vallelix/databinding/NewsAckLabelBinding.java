/*
 * Wraps a news ack label whose root is the TextView itself. The root and ackNewsTextView are one
 * object, and bind only null-checks and casts.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewsAckLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView ackNewsTextView;

  private NewsAckLabelBinding(@NonNull TextView rootView, @NonNull TextView ackNewsTextView) {
    this.rootView = rootView;
    this.ackNewsTextView = ackNewsTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAckLabelBinding bind(@NonNull View rootView) {
    // The null check throws with the parameter name as its message. A root that is not a TextView
    // fails afterwards with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView ackNewsTextView = (TextView) rootView;
    return new NewsAckLabelBinding((TextView) rootView, ackNewsTextView);
  }
}
