/*
 * Binds a layout whose root is itself a RecyclerView and exposes that view both as the root and as
 * groupOptionsList. inflate builds the tree and passes it to bind, which does no id lookup at all.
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

public final class FragmentOptionsGroupBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same object as rootView, since bind passes the one view for both.
   */
  @NonNull
  public final RecyclerView groupOptionsList;

  private FragmentOptionsGroupBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView groupOptionsList) {
    this.rootView = rootView;
    this.groupOptionsList = groupOptionsList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentOptionsGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_options_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsGroupBinding bind(@NonNull View rootView) {
    // An explicit null check is needed here because no findViewById call runs that would fail
    // first; without it a null root would pass the casts and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly instead of being looked up by id, so a root of another type throws
    // ClassCastException here.
    RecyclerView groupOptionsList = (RecyclerView) rootView;

    return new FragmentOptionsGroupBinding((RecyclerView) rootView, groupOptionsList);
  }
}
