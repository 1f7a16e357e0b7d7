/*
 * Binds a layout whose root is itself the text view, so no child lookup happens.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAssigneeCountBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView assigneeCountTextView;

  private ViewAssigneeCountBadgeBinding(@NonNull TextView rootView,
      @NonNull TextView assigneeCountTextView) {
    this.rootView = rootView;
    this.assigneeCountTextView = assigneeCountTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAssigneeCountBadgeBinding bind(@NonNull View rootView) {
      if (rootView == null) {
          throw new NullPointerException("rootView");
      }

      // The root is the badge text view, so the same object is passed as both root and
      // assigneeCountTextView. A root that is not a TextView throws ClassCastException.
      TextView assigneeCountTextView = (TextView) rootView;

      return new ViewAssigneeCountBadgeBinding(assigneeCountTextView, assigneeCountTextView);
  }
}
