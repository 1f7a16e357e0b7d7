/*
 * Binds the pinned-items layout, a LinearLayout with a TabLayout used as indicator and a
 * ViewPager2 for the pinned items. inflate creates the view from layout_pinned_items, optionally
 * adds it to a parent and passes it to bind; bind can also wrap a root inflated elsewhere. The
 * class does not connect the tabs to the pager; it only holds both references.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import nl.vallelix.ritualsconnect.R;

public final class LayoutPinnedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout indicatorTabLayout;

  @NonNull
  public final ViewPager2 pinnedItemsViewPager;

  private LayoutPinnedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout indicatorTabLayout, @NonNull ViewPager2 pinnedItemsViewPager) {
    this.rootView = rootView;
    this.indicatorTabLayout = indicatorTabLayout;
    this.pinnedItemsViewPager = pinnedItemsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinnedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the manual addView below is the only
    // attach and happens at most once.
    View root = inflater.inflate(R.layout.layout_pinned_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinnedItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicatorTabLayout;
      TabLayout indicatorTabLayout = rootView.findViewById(id);
      if (indicatorTabLayout == null) {
        break missingId;
      }

      id = R.id.pinnedItemsViewPager;
      ViewPager2 pinnedItemsViewPager = rootView.findViewById(id);
      // Both children must be found; a missing pager still throws after the tab layout was found,
      // and the message reports pinnedItemsViewPager.
      if (pinnedItemsViewPager == null) {
        break missingId;
      }

      return new LayoutPinnedItemsBinding((LinearLayout) rootView, indicatorTabLayout,
          pinnedItemsViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
