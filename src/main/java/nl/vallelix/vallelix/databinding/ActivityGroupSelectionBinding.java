/*
 * Wraps the activity_group_selection layout. bind finds an AppBarLayout, a FragmentContainerView
 * and an included toolbar under a ConstraintLayout root. The included view is located by its id
 * and then passed to MainToolbarBinding.bind, so toolbarInclude holds a nested binding. inflate
 * builds the tree from the resource and routes it through the same bind, which yields a binding
 * with every field set or a NullPointerException naming the first missing id.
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

import com.google.android.material.appbar.AppBarLayout;

import nl.vallelix.ritualsconnect.R;

public final class ActivityGroupSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FragmentContainerView navHostFragmentContainer;

  /**
   * A nested binding built by MainToolbarBinding.bind from the view whose id is toolbarInclude.
   */
  @NonNull
  public final MainToolbarBinding toolbarInclude;

  private ActivityGroupSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull FragmentContainerView navHostFragmentContainer,
      @NonNull MainToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.navHostFragmentContainer = navHostFragmentContainer;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the root rather than the parent, which
    // still supplies layout params; attaching, when asked, follows.
    View root = inflater.inflate(R.layout.activity_group_selection, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // appBarLayout and the fragment container are checked before the include, so if either is
    // absent it is reported before the nested bind ever runs.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.navHostFragmentContainer;
      FragmentContainerView navHostFragmentContainer = rootView.findViewById(id);
      if (navHostFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // Typed as a plain View because only its presence is checked here before the nested bind
      // takes over.
      View toolbarInclude = rootView.findViewById(id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // This is the last step before construction, so if this call throws, no binding is created
      // and the earlier lookups are discarded.
      MainToolbarBinding binding_toolbarInclude = MainToolbarBinding.bind(toolbarInclude);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityGroupSelectionBinding((ConstraintLayout) rootView, appBarLayout,
          navHostFragmentContainer, binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
