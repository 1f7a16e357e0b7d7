/*
 * Wraps the divider_message_line layout by keeping its root View; no child views are looked up.
 * FragmentCommentsListBinding builds three of these, one per included divider, by calling bind on
 * views it has already found.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class DividerMessageLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerMessageLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerMessageLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerMessageLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the divider itself, so bind gets the new view and not the parent.
    View root = inflater.inflate(R.layout.divider_message_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerMessageLineBinding bind(@NonNull View rootView) {
    // This is the only check. Callers that pass a view they have already null-checked, as
    // FragmentCommentsListBinding does, can never see this throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DividerMessageLineBinding(rootView);
  }
}
