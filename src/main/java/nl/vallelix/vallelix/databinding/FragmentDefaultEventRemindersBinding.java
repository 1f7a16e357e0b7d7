/*
 * Binds the default event reminders layout, a FrameLayout root around one RecyclerView, so callers
 * get the list without their own findViewById call. Both inflate overloads create the tree and
 * hand it to bind, which checks that the list exists before building the holder.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentDefaultEventRemindersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView remindersRecyclerView;

  private FragmentDefaultEventRemindersBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView remindersRecyclerView) {
    this.rootView = rootView;
    this.remindersRecyclerView = remindersRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultEventRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultEventRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps the result as the inflated root,
    // not the parent, so bind receives the FrameLayout it casts.
    View root = inflater.inflate(R.layout.fragment_default_event_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultEventRemindersBinding bind(@NonNull View rootView) {
    int id;
    // A missing remindersRecyclerView breaks out with id still set to its id. The code after the
    // block turns that id into a readable name for the NullPointerException.
    missingId: {
      id = R.id.remindersRecyclerView;
      RecyclerView remindersRecyclerView = rootView.findViewById(id);
      if (remindersRecyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new FragmentDefaultEventRemindersBinding((FrameLayout) rootView,
          remindersRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
