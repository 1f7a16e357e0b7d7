/*
 * Wraps a layout whose root is itself a FragmentContainerView, exposing that same view both as the
 * root and as fragmentContainerView. Only the three-argument inflate and bind exist, and bind
 * needs no id lookups since no child is referenced.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ContainerComposeMessageBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private ContainerComposeMessageBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerComposeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_compose_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerComposeMessageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView view = (FragmentContainerView) rootView;
    // Root and field are one object, so there is no lookup that could fail; a root of another type
    // fails at the cast instead.
    return new ContainerComposeMessageBinding(view, view);
  }
}
