/*
 * Wraps the message options layout, whose root view is itself the RecyclerView list. The root and
 * the list field therefore refer to the same object. bind performs no child lookups; it only
 * rejects a null view and casts it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentOptionsMessageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView messageOptionsList;

  private FragmentOptionsMessageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView messageOptionsList) {
    this.rootView = rootView;
    this.messageOptionsList = messageOptionsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_options_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsMessageBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-id path, so a null root is the only failure
    // reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself; a root of another type fails this cast with ClassCastException.
    RecyclerView messageOptionsList = (RecyclerView) rootView;

    return new FragmentOptionsMessageBinding((RecyclerView) rootView, messageOptionsList);
  }
}
