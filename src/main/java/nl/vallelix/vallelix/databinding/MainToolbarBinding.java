/*
 * Wraps a layout made of one Toolbar with no bound children, so bind does no id lookup and only
 * checks and casts the root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class MainToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar mainToolbar;

  private MainToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static MainToolbarBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull is not enforced at runtime. The message is
    // only the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and mainToolbar are the same object. A root of another type throws
    // ClassCastException.
    Toolbar mainToolbar = (Toolbar) rootView;

    return new MainToolbarBinding((Toolbar) rootView, mainToolbar);
  }
}
