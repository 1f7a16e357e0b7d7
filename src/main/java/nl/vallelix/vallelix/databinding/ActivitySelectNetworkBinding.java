/*
 * Binds the network selection layout: a LinearLayout root with a RecyclerView list, an included
 * retry view and a toolbar. The included view is found as a plain View and then wrapped in its own
 * binding, so callers reach its children through retryInclude. bind fails on the first missing id,
 * and both inflate overloads go through it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySelectNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView networksRecyclerView;

  /**
   * A nested binding rather than a raw View, built from the view that carries the include's id.
   */
  @NonNull
  public final ListRetryViewBinding retryInclude;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView networksRecyclerView, @NonNull ListRetryViewBinding retryInclude,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.networksRecyclerView = networksRecyclerView;
    this.retryInclude = retryInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching is a separate step that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_select_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectNetworkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.networksRecyclerView;
      RecyclerView networksRecyclerView = rootView.findViewById(id);
      if (networksRecyclerView == null) {
        break missingId;
      }

      // Only the include's own id is checked here. Views inside it are resolved by the nested bind
      // call that follows.
      id = R.id.retryInclude;
      View retryInclude = rootView.findViewById(id);
      if (retryInclude == null) {
        break missingId;
      }
      ListRetryViewBinding binding_retryInclude = ListRetryViewBinding.bind(retryInclude);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySelectNetworkBinding((LinearLayout) rootView, networksRecyclerView,
          binding_retryInclude, toolbar);
    }
    // id still holds the first id that failed, e.g. the retry include's id when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
