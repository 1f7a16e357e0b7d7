/*
 * Binds the event-detail activity layout, whose root is a CoordinatorLayout. inflate inflates the
 * layout and calls bind. bind finds the collapsing toolbar, swipe refresh layout, header image,
 * recipient label and toolbar, and wraps the included content in ContentEventDetailBinding. It
 * throws a NullPointerException naming the first missing view. The root itself is exposed twice:
 * privately as rootView and publicly as eventDetailRootView.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import nl.vallelix.ritualsconnect.R;

public final class ActivityEventDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding of the included content layout rather than its bare root view.
   */
  @NonNull
  public final ContentEventDetailBinding contentInclude;

  @NonNull
  public final CollapsingToolbarLayout eventDetailCollapsingToolbarLayout;

  /**
   * Same object as rootView, since bind takes it from the root rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout eventDetailRootView;

  @NonNull
  public final SwipeRefreshLayout eventDetailSwipeRefreshLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView recipientLabelTextView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityEventDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentEventDetailBinding contentInclude,
      @NonNull CollapsingToolbarLayout eventDetailCollapsingToolbarLayout,
      @NonNull CoordinatorLayout eventDetailRootView,
      @NonNull SwipeRefreshLayout eventDetailSwipeRefreshLayout, @NonNull ImageView headerImageView,
      @NonNull TextView recipientLabelTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentInclude = contentInclude;
    this.eventDetailCollapsingToolbarLayout = eventDetailCollapsingToolbarLayout;
    this.eventDetailRootView = eventDetailRootView;
    this.eventDetailSwipeRefreshLayout = eventDetailSwipeRefreshLayout;
    this.headerImageView = headerImageView;
    this.recipientLabelTextView = recipientLabelTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the next step adds it to the parent only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_event_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id names the view that was missing.
      id = R.id.contentInclude;
      View contentInclude = rootView.findViewById(id);
      if (contentInclude == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and can throw for one of them.
      ContentEventDetailBinding binding_contentInclude = ContentEventDetailBinding.bind(
          contentInclude);

      id = R.id.eventDetailCollapsingToolbarLayout;
      CollapsingToolbarLayout eventDetailCollapsingToolbarLayout = rootView.findViewById(id);
      if (eventDetailCollapsingToolbarLayout == null) {
        break missingId;
      }

      // The root is used directly, so no lookup can fail and id keeps its previous value. The cast
      // throws ClassCastException unless the root is a CoordinatorLayout.
      CoordinatorLayout eventDetailRootView = (CoordinatorLayout) rootView;

      id = R.id.eventDetailSwipeRefreshLayout;
      SwipeRefreshLayout eventDetailSwipeRefreshLayout = rootView.findViewById(id);
      if (eventDetailSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.headerImageView;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.recipientLabelTextView;
      TextView recipientLabelTextView = rootView.findViewById(id);
      if (recipientLabelTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Both root arguments are the same view.
      return new ActivityEventDetailBinding((CoordinatorLayout) rootView, binding_contentInclude,
          eventDetailCollapsingToolbarLayout, eventDetailRootView, eventDetailSwipeRefreshLayout,
          headerImageView, recipientLabelTextView, toolbar);
    }
    // For example, without headerImageView, id is R.id.headerImageView and the message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
