/*
 * Wraps the fragment_options_task_item layout, a LinearLayout root with TextViews for deleting,
 * duplicating and editing a task, in an object exposing those three views as final fields. inflate
 * builds the view tree and hands its root to bind, and bind returns the binding only when all
 * three children are found by id; otherwise it throws.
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

public final class FragmentOptionsTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteTaskTextView;

  @NonNull
  public final TextView duplicateTaskTextView;

  @NonNull
  public final TextView editTaskTextView;

  private FragmentOptionsTaskItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteTaskTextView, @NonNull TextView duplicateTaskTextView,
      @NonNull TextView editTaskTextView) {
    this.rootView = rootView;
    this.deleteTaskTextView = deleteTaskTextView;
    this.duplicateTaskTextView = duplicateTaskTextView;
    this.editTaskTextView = editTaskTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params here; addView below attaches the root on
    // request and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_options_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsTaskItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Children are looked up in the order delete, duplicate, edit; the first null jumps past the
    // return with id naming that view, so only one missing view is reported.
    missingId: {
      id = R.id.deleteTaskTextView;
      TextView deleteTaskTextView = rootView.findViewById(id);
      if (deleteTaskTextView == null) {
        break missingId;
      }

      id = R.id.duplicateTaskTextView;
      TextView duplicateTaskTextView = rootView.findViewById(id);
      if (duplicateTaskTextView == null) {
        break missingId;
      }

      id = R.id.editTaskTextView;
      TextView editTaskTextView = rootView.findViewById(id);
      if (editTaskTextView == null) {
        break missingId;
      }

      // bind casts rootView to LinearLayout, so passing a view with another root type throws
      // ClassCastException.
      return new FragmentOptionsTaskItemBinding((LinearLayout) rootView, deleteTaskTextView,
          duplicateTaskTextView, editTaskTextView);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
