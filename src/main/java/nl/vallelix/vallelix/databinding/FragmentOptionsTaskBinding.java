/*
 * Wraps the fragment_options_task layout, a LinearLayout root with two TextViews for hiding or
 * showing completed tasks, in an object whose fields give direct access to those views. Both
 * inflate overloads end in bind, which finds each child by id and either builds the instance or
 * throws, so a binding never exists with a missing child.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentOptionsTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hideCompletedTasksOption;

  @NonNull
  public final TextView showCompletedTasksOption;

  private FragmentOptionsTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hideCompletedTasksOption, @NonNull TextView showCompletedTasksOption) {
    this.rootView = rootView;
    this.hideCompletedTasksOption = hideCompletedTasksOption;
    this.showCompletedTasksOption = showCompletedTasksOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the parent only supplies layout params and the call returns the layout's
    // own root; attaching happens below, so bind always gets that root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_options_task, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsTaskBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // The first null lookup breaks out of this block with id still naming that view, so later
    // views are not searched.
    missingId: {
      id = R.id.hideCompletedTasksOption;
      TextView hideCompletedTasksOption = rootView.findViewById(id);
      if (hideCompletedTasksOption == null) {
        break missingId;
      }

      id = R.id.showCompletedTasksOption;
      TextView showCompletedTasksOption = rootView.findViewById(id);
      if (showCompletedTasksOption == null) {
        break missingId;
      }

      // The cast means a root of any type other than LinearLayout throws ClassCastException.
      return new FragmentOptionsTaskBinding((LinearLayout) rootView, hideCompletedTasksOption,
          showCompletedTasksOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
