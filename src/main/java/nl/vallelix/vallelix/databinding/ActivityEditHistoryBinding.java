/*
 * Binds the edit-history activity layout: inflate inflates it and calls bind. bind resolves the
 * error layout, progress bar, loading frame, list and toolbar, and stops at the first missing one
 * with a NullPointerException that names it. The error layout is an include, so it is wrapped in
 * ListRetryViewBinding.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityEditHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed binding of the included retry layout; callers reach its views through it.
   */
  @NonNull
  public final ListRetryViewBinding errorLayout;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEditHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ListRetryViewBinding errorLayout, @NonNull ProgressBar horizontalProgressBar,
      @NonNull FrameLayout loadingLayout, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.horizontalProgressBar = horizontalProgressBar;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflation from attaching, while the parent still provides layout
    // params.
    View root = inflater.inflate(R.layout.activity_edit_history, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when two views are missing, the first one checked is
    // reported.
    missingId: {
      id = R.id.errorLayout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // ListRetryViewBinding.bind validates the include's children and may throw for one of them.
      ListRetryViewBinding binding_errorLayout = ListRetryViewBinding.bind(errorLayout);

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityEditHistoryBinding((LinearLayout) rootView, binding_errorLayout,
          horizontalProgressBar, loadingLayout, recyclerView, toolbar);
    }
    // id still holds the failed lookup's id, which is turned here into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
