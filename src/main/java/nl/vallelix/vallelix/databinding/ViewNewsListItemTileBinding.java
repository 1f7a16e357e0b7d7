/*
 * Holds the views of one news-list item tile with a LinearLayout root, looked up once and exposed
 * as final fields. inflate builds the tile and delegates to bind. bind checks six IDs in a fixed
 * order and turns the processing include into a nested binding. The first ID that cannot be found
 * stops the process with an exception naming it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewNewsListItemTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ackNewsLabelLayout;

  /**
   * This is a plain TextView here rather than an included sub-layout, so callers set its text
   * directly.
   */
  @NonNull
  public final TextView ackNewsTextView;

  @NonNull
  public final ImageView newsCoverImageView;

  @NonNull
  public final TextView newsScheduledDateTextView;

  @NonNull
  public final TextView newsTitleTextView;

  /**
   * The included sub-layout is exposed through its own binding, not as a bare View.
   */
  @NonNull
  public final ViewDuplicationProcessingBinding processingTextView;

  /**
   * This constructor is reachable only from bind, which passes nothing until every lookup has
   * returned non-null.
   */
  private ViewNewsListItemTileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ackNewsLabelLayout, @NonNull TextView ackNewsTextView,
      @NonNull ImageView newsCoverImageView, @NonNull TextView newsScheduledDateTextView,
      @NonNull TextView newsTitleTextView,
      @NonNull ViewDuplicationProcessingBinding processingTextView) {
    this.rootView = rootView;
    this.ackNewsLabelLayout = ackNewsLabelLayout;
    this.ackNewsTextView = ackNewsTextView;
    this.newsCoverImageView = newsCoverImageView;
    this.newsScheduledDateTextView = newsScheduledDateTextView;
    this.newsTitleTextView = newsTitleTextView;
    this.processingTextView = processingTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsListItemTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the tile is not attached during inflation. This keeps
    // the returned view the tile root, and addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_news_list_item_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsListItemTileBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the throw, with id still set to the
    // last ID tried. For example, a layout without newsScheduledDateTextView stops at the fourth
    // lookup and reports that name.
    missingId: {
      id = R.id.ackNewsLabelLayout;
      FrameLayout ackNewsLabelLayout = rootView.findViewById(id);
      if (ackNewsLabelLayout == null) {
        break missingId;
      }

      id = R.id.ackNewsTextView;
      TextView ackNewsTextView = rootView.findViewById(id);
      if (ackNewsTextView == null) {
        break missingId;
      }

      id = R.id.newsCoverImageView;
      ImageView newsCoverImageView = rootView.findViewById(id);
      if (newsCoverImageView == null) {
        break missingId;
      }

      id = R.id.newsScheduledDateTextView;
      TextView newsScheduledDateTextView = rootView.findViewById(id);
      if (newsScheduledDateTextView == null) {
        break missingId;
      }

      id = R.id.newsTitleTextView;
      TextView newsTitleTextView = rootView.findViewById(id);
      if (newsTitleTextView == null) {
        break missingId;
      }

      id = R.id.processingTextView;
      View processingTextView = rootView.findViewById(id);
      if (processingTextView == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view.
      ViewDuplicationProcessingBinding binding_processingTextView = ViewDuplicationProcessingBinding.bind(processingTextView);

      // The cast to LinearLayout fails with ClassCastException if the root is some other view
      // type.
      return new ViewNewsListItemTileBinding((LinearLayout) rootView, ackNewsLabelLayout,
          ackNewsTextView, newsCoverImageView, newsScheduledDateTextView, newsTitleTextView,
          binding_processingTextView);
    }
    // The int ID is converted to its resource name so the exception message shows a readable
    // identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
