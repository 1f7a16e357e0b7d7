/*
 * Binds the user selection layout. It has a ConstraintLayout root, a list of all users, a list of
 * selected users with a divider, and a Group over the selected-user views. It also has an included
 * progress bar, wrapped in its own binding, and a toolbar. The root is held twice: privately for
 * getRoot and in the public rootView field. bind checks six ids in order and fails on the first
 * absent one. Both inflate overloads end in bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySelectUsersBinding implements ViewBinding {
  /**
   * Trailing underscore because a public field named rootView also exists. getRoot returns this
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final RecyclerView allUsersRecycler;

  @NonNull
  public final ViewHorizontalProgressBarBinding progressInclude;

  /**
   * The same object as rootView_. bind looks up no id for it and passes the cast root into both
   * constructor slots.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View selectedUsersDivider;

  @NonNull
  public final RecyclerView selectedUsersRecycler;

  /**
   * A ConstraintLayout Group, so changing its visibility shows or hides every view it references
   * together.
   */
  @NonNull
  public final Group selectedUsersViews;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectUsersBinding(@NonNull ConstraintLayout rootView_,
      @NonNull RecyclerView allUsersRecycler,
      @NonNull ViewHorizontalProgressBarBinding progressInclude,
      @NonNull ConstraintLayout rootView, @NonNull View selectedUsersDivider,
      @NonNull RecyclerView selectedUsersRecycler, @NonNull Group selectedUsersViews,
      @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.allUsersRecycler = allUsersRecycler;
    this.progressInclude = progressInclude;
    this.rootView = rootView;
    this.selectedUsersDivider = selectedUsersDivider;
    this.selectedUsersRecycler = selectedUsersRecycler;
    this.selectedUsersViews = selectedUsersViews;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind, which is also exposed as the public rootView.
    return rootView_;
  }

  @NonNull
  public static ActivitySelectUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root, and the parent only gives layout params.
    // Attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectUsersBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so a break leaves the first missing one.
    int id;
    missingId: {
      id = R.id.allUsersRecycler;
      RecyclerView allUsersRecycler = rootView.findViewById(id);
      if (allUsersRecycler == null) {
        break missingId;
      }

      // Only the include's id is checked here. Its inner views are resolved by the nested bind
      // call.
      id = R.id.progressInclude;
      View progressInclude = rootView.findViewById(id);
      if (progressInclude == null) {
        break missingId;
      }
      ViewHorizontalProgressBarBinding binding_progressInclude = ViewHorizontalProgressBarBinding.bind(progressInclude);

      // The root layout also serves as the rootView field
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.selectedUsersDivider;
      View selectedUsersDivider = rootView.findViewById(id);
      if (selectedUsersDivider == null) {
        break missingId;
      }

      id = R.id.selectedUsersRecycler;
      RecyclerView selectedUsersRecycler = rootView.findViewById(id);
      if (selectedUsersRecycler == null) {
        break missingId;
      }

      id = R.id.selectedUsersViews;
      Group selectedUsersViews = rootView.findViewById(id);
      if (selectedUsersViews == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs after the first two lookups. A missing allUsersRecycler or
      // progressInclude is reported as a missing id, while a root that is not a ConstraintLayout
      // fails at the cast with ClassCastException.
      return new ActivitySelectUsersBinding(rootView_, allUsersRecycler,
          binding_progressInclude, rootView_, selectedUsersDivider,
          selectedUsersRecycler, selectedUsersViews, toolbar);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
