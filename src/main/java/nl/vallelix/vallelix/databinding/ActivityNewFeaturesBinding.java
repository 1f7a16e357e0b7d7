/*
 * Wraps the views of the activity_new_features layout, a container frame and a toolbar under a
 * CoordinatorLayout root. inflate builds the view tree from the layout and hands its root to bind.
 * bind looks up both children by id and stores them in final fields next to the root. A binding
 * exists only once every required view was found, so its fields are never null after construction;
 * a missing view ends in an exception that names its resource.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityNewFeaturesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout containerFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNewFeaturesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout containerFrameLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerFrameLayout = containerFrameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeaturesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeaturesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so the parent only supplies
    // layout parameters. Attaching is done separately below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeaturesBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.containerFrameLayout;
      FrameLayout containerFrameLayout = rootView.findViewById(id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityNewFeaturesBinding((CoordinatorLayout) rootView, containerFrameLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
