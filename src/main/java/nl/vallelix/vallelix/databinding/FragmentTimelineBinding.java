/*
 * Binds the timeline screen, rooted in a LinearLayout. It holds six nested bindings for the empty,
 * error, loading, Dnd banner, journeys banner and platform announcement banner includes, plus a
 * SwipeRefreshLayout and a RecyclerView. Both inflate overloads end in bind. bind builds the six
 * nested bindings first, in declaration order, then finds the two plain widgets, and throws on the
 * first missing ID. An instance is returned only when all eight IDs resolve.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The empty, error and loading states are each held as a separate binding, so each has its own
   * root view reachable through getRoot.
   */
  @NonNull
  public final TimelineEmptyViewBinding emptyLayout;

  @NonNull
  public final ListRetryViewBinding errorLayout;

  /**
   * Each of the three banners wraps a distinct binding type, so their inner views differ even
   * though they are found the same way.
   */
  @NonNull
  public final LayoutDndBannerBinding layoutDndBanner;

  @NonNull
  public final LayoutJourneysBannerBinding layoutJourneysBanner;

  @NonNull
  public final LayoutPlatformAnnouncementBannerBinding layoutPlatformAnnouncementBanner;

  @NonNull
  public final TimelineInitializingViewBinding loadingLayout;

  /**
   * Found only after all six nested bindings have been built; a failure here discards those
   * bindings.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull TimelineEmptyViewBinding emptyLayout, @NonNull ListRetryViewBinding errorLayout,
      @NonNull LayoutDndBannerBinding layoutDndBanner,
      @NonNull LayoutJourneysBannerBinding layoutJourneysBanner,
      @NonNull LayoutPlatformAnnouncementBannerBinding layoutPlatformAnnouncementBanner,
      @NonNull TimelineInitializingViewBinding loadingLayout,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.layoutDndBanner = layoutDndBanner;
    this.layoutJourneysBanner = layoutJourneysBanner;
    this.layoutPlatformAnnouncementBanner = layoutPlatformAnnouncementBanner;
    this.loadingLayout = loadingLayout;
    this.pullToRefresh = pullToRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as this layout's
    // LinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.fragment_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves the block early and goes to the throw, with id holding the ID that was
    // not found.
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      TimelineEmptyViewBinding binding_emptyLayout = TimelineEmptyViewBinding.bind(emptyLayout);

      id = R.id.errorLayout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      ListRetryViewBinding binding_errorLayout = ListRetryViewBinding.bind(errorLayout);

      id = R.id.layoutDndBanner;
      View layoutDndBanner = rootView.findViewById(id);
      if (layoutDndBanner == null) {
        break missingId;
      }
      LayoutDndBannerBinding binding_layoutDndBanner = LayoutDndBannerBinding.bind(layoutDndBanner);

      id = R.id.layoutJourneysBanner;
      View layoutJourneysBanner = rootView.findViewById(id);
      if (layoutJourneysBanner == null) {
        break missingId;
      }
      LayoutJourneysBannerBinding binding_layoutJourneysBanner = LayoutJourneysBannerBinding.bind(
          layoutJourneysBanner);

      id = R.id.layoutPlatformAnnouncementBanner;
      View layoutPlatformAnnouncementBanner = rootView.findViewById(id);
      if (layoutPlatformAnnouncementBanner == null) {
        break missingId;
      }
      // The nested bind receives the included view that was found, not the screen root, so its
      // lookups are scoped to that include.
      LayoutPlatformAnnouncementBannerBinding binding_layoutPlatformAnnouncementBanner = LayoutPlatformAnnouncementBannerBinding.bind(
          layoutPlatformAnnouncementBanner);

      id = R.id.loadingLayout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      TimelineInitializingViewBinding binding_loadingLayout = TimelineInitializingViewBinding.bind(
          loadingLayout);

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast fails after all eight lookups have
      // succeeded.
      return new FragmentTimelineBinding((LinearLayout) rootView, binding_emptyLayout,
          binding_errorLayout, binding_layoutDndBanner, binding_layoutJourneysBanner,
          binding_layoutPlatformAnnouncementBanner, binding_loadingLayout, pullToRefresh,
          recyclerView);
    }
    // For example, if every include resolves but recyclerView is absent, id is R.id.recyclerView
    // and the message ends in ":id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
