/*
 * Binds the people list layout, whose ConstraintLayout root holds a FilterView and a
 * FragmentContainerView. The container is the place a child fragment can be hosted in. inflate
 * hands its view to bind. bind finds the filter first, then the container, and builds the holder
 * only when both exist. A missing one ends in a NullPointerException naming its resource.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.FilterView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentPeopleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FilterView filterView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentPeopleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterView filterView, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached against the given parent; it is added to that parent only
    // when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_people_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.filterView;
      FilterView filterView = rootView.findViewById(id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      // This lookup runs only after the filter lookup succeeded, so when both views are missing
      // the error names the filter.
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentPeopleListBinding((ConstraintLayout) rootView, filterView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
