/*
 * Binds the fragment_birthdays layout, which exposes no child views, so the binding only keeps its
 * FrameLayout root. inflate builds the tree and passes the root to bind, which checks for null and
 * casts it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentBirthdaysBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentBirthdaysBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirthdaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirthdaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call returns the new root, not parent, because attachToRoot is false; attaching is done
    // below when asked.
    View root = inflater.inflate(R.layout.fragment_birthdays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirthdaysBinding bind(@NonNull View rootView) {
    // Rejects only a null root; there are no child IDs to verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unlike the divider bindings, this casts the root and so requires a FrameLayout; another root
    // type throws ClassCastException even though no lookups are made.
    return new FragmentBirthdaysBinding((FrameLayout) rootView);
  }
}
