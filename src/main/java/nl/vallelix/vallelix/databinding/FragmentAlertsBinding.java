/*
 * Binds the fragment_alerts layout: a FrameLayout root with a RecyclerView, a SwipeRefreshLayout
 * and two included layouts. The includes are exposed as nested bindings,
 * AlertsListEmptyViewBinding and ViewMergedHorizontalProgressBarBinding. bind checks the four IDs
 * in order and turns each include into its nested binding as soon as it is found. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView alertsListRecyclerView;

  /**
   * A nested binding rather than a View. It is built in bind from the view found under ID
   * emptyViewLayout.
   */
  @NonNull
  public final AlertsListEmptyViewBinding emptyViewLayout;

  /**
   * Typed as a nested binding, unlike the ProgressBar field of the same name in
   * FragmentActivateAccountBinding.
   */
  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  private FragmentAlertsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView alertsListRecyclerView,
      @NonNull AlertsListEmptyViewBinding emptyViewLayout,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull SwipeRefreshLayout pullToRefreshLayout) {
    this.rootView = rootView;
    this.alertsListRecyclerView = alertsListRecyclerView;
    this.emptyViewLayout = emptyViewLayout;
    this.horizontalProgressBar = horizontalProgressBar;
    this.pullToRefreshLayout = pullToRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root proper layout params but
    // still returns the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so a break leaves it on the failing ID.
    int id;
    missingId: {
      id = R.id.alertsListRecyclerView;
      RecyclerView alertsListRecyclerView = rootView.findViewById(id);
      if (alertsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      View emptyViewLayout = rootView.findViewById(id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // Reached only once the include's own view is non-null; what else is checked inside is left
      // to the nested binding's bind.
      AlertsListEmptyViewBinding binding_emptyViewLayout = AlertsListEmptyViewBinding.bind(
          emptyViewLayout);

      id = R.id.horizontalProgressBar;
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(
          horizontalProgressBar);

      // pullToRefreshLayout is checked last, so an exception from either nested bind above leaves
      // before this lookup runs.
      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = rootView.findViewById(id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentAlertsBinding((FrameLayout) rootView, alertsListRecyclerView,
          binding_emptyViewLayout, binding_horizontalProgressBar, pullToRefreshLayout);
    }
    // Example: with both includes present but no alertsListRecyclerView, id still holds that first
    // ID, none of the other three are looked up, and the message ends with
    // id/alertsListRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
