/*
 * Binds the new-features screen: a LinearLayout root holding a horizontal ProgressBar and a
 * RecyclerView, exposed as non-null fields. inflate builds the tree from its layout and delegates
 * to bind. bind checks both ids in order before it constructs the object.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentNewFeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final RecyclerView newFeaturesRecyclerView;

  /**
   * Private; bind is the only caller and has already rejected null views.
   */
  private FragmentNewFeaturesBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar horizontalProgressBar,
      @NonNull RecyclerView newFeaturesRecyclerView) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.newFeaturesRecyclerView = newFeaturesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static FragmentNewFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens separately below, so root is
    // always the layout's top view.
    View root = inflater.inflate(R.layout.fragment_new_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFeaturesBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = (ProgressBar) rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.newFeaturesRecyclerView;
      RecyclerView newFeaturesRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (newFeaturesRecyclerView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the layout's top element
      // has another type.
      return new FragmentNewFeaturesBinding((LinearLayout) rootView, horizontalProgressBar,
          newFeaturesRecyclerView);
    }
    // Example: with horizontalProgressBar present but newFeaturesRecyclerView absent, the second
    // assignment leaves id at R.id.newFeaturesRecyclerView and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
