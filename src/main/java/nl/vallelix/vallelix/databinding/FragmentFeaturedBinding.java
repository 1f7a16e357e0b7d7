/*
 * Binds the featured list screen: a FrameLayout root with a RecyclerView plus separate empty,
 * loading and error views. The error view is an include exposed through ListRetryViewBinding. bind
 * looks up each view in order, converts the error include into its nested binding along the way,
 * and builds the holder only once all four are found. Both inflate overloads end in bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentFeaturedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Typed as the nested binding rather than a View, so callers reach the retry layout's children
   * through it.
   */
  @NonNull
  public final ListRetryViewBinding errorLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentFeaturedBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull ListRetryViewBinding errorLayout, @NonNull FrameLayout loadingLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_featured, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, before loadingLayout is checked, so its
      // nested bind runs even when a later view turns out to be absent.
      ListRetryViewBinding binding_errorLayout = ListRetryViewBinding.bind(errorLayout);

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

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new FragmentFeaturedBinding((FrameLayout) rootView, emptyLayout, binding_errorLayout,
          loadingLayout, recyclerView);
    }
    // id holds the last id assigned. With errorLayout present but recyclerView missing, the
    // message names recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
