/*
 * Wraps a layout whose root is a single TextView with no children to look up.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDuplicationProcessingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewDuplicationProcessingBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDuplicationProcessingBinding bind(@NonNull View rootView) {
      // A null root is rejected up front with a NullPointerException; a non-null root that is not
      // a TextView fails at the cast below with ClassCastException.
      if (rootView == null) {
          throw new NullPointerException("rootView");
      }

      TextView textView = (TextView) rootView;

      return new ViewDuplicationProcessingBinding(textView);
  }
}
