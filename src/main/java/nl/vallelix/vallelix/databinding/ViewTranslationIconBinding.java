/*
 * Wraps an existing ImageView as the whole layout; it has no children to look up, so bind only
 * checks the argument and casts it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ViewTranslationIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewTranslationIconBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationIconBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message rootView; a non-ImageView then
    // throws ClassCastException on the cast.
    Objects.requireNonNull(rootView, "rootView");

    return new ViewTranslationIconBinding((ImageView) rootView);
  }
}
