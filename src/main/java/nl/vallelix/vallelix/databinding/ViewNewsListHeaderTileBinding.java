/*
 * Wraps one news-list header tile whose root is a CardView and resolves its six required child
 * views once, so callers can reach them as typed fields. inflate loads the layout and passes the
 * root to bind. bind looks up each child by ID in a fixed order and wraps the two included
 * sub-layouts in their own bindings before calling the private constructor. If any lookup fails,
 * bind throws rather than return a partial object, so every field of an instance is set.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ViewNewsListHeaderTileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout ackNewsLabelLayout;

  /**
   * This holds a nested binding over the included label rather than the raw view, so its children
   * are reached through this object.
   */
  @NonNull
  public final NewsAckLabelBinding newsAckInclude;

  @NonNull
  public final ImageView newsCoverImageView;

  @NonNull
  public final TextView newsTitleTextView;

  @NonNull
  public final ViewDuplicationProcessingBinding processingTextView;

  @NonNull
  public final TextView unreadIndicatorTextView;

  /**
   * The constructor is private, so an instance can only come from bind after every lookup has
   * succeeded.
   */
  private ViewNewsListHeaderTileBinding(@NonNull CardView rootView,
      @NonNull FrameLayout ackNewsLabelLayout, @NonNull NewsAckLabelBinding newsAckInclude,
      @NonNull ImageView newsCoverImageView, @NonNull TextView newsTitleTextView,
      @NonNull ViewDuplicationProcessingBinding processingTextView,
      @NonNull TextView unreadIndicatorTextView) {
    this.rootView = rootView;
    this.ackNewsLabelLayout = ackNewsLabelLayout;
    this.newsAckInclude = newsAckInclude;
    this.newsCoverImageView = newsCoverImageView;
    this.newsTitleTextView = newsTitleTextView;
    this.processingTextView = processingTextView;
    this.unreadIndicatorTextView = unreadIndicatorTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsListHeaderTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the tile itself rather than parent,
    // while parent still supplies layout params; the tile is added by hand only when asked.
    View root = inflater.inflate(R.layout.view_news_list_header_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewsListHeaderTileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path. id is reassigned
    // before each lookup, so it names the absent view: if newsTitleTextView is missing, id holds
    // R.id.newsTitleTextView when the break runs.
    missingId: {
      id = R.id.ackNewsLabelLayout;
      FrameLayout ackNewsLabelLayout = rootView.findViewById(id);
      if (ackNewsLabelLayout == null) {
        break missingId;
      }

      id = R.id.newsAckInclude;
      View newsAckInclude = rootView.findViewById(id);
      if (newsAckInclude == null) {
        break missingId;
      }
      // The included view is wrapped straight away, so an exception from the nested bind
      // propagates before any later ID is checked.
      NewsAckLabelBinding binding_newsAckInclude = NewsAckLabelBinding.bind(newsAckInclude);

      id = R.id.newsCoverImageView;
      ImageView newsCoverImageView = rootView.findViewById(id);
      if (newsCoverImageView == null) {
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
      ViewDuplicationProcessingBinding binding_processingTextView = ViewDuplicationProcessingBinding.bind(processingTextView);

      id = R.id.unreadIndicatorTextView;
      TextView unreadIndicatorTextView = rootView.findViewById(id);
      if (unreadIndicatorTextView == null) {
        break missingId;
      }

      // Casting to CardView throws ClassCastException if bind was handed a view of another type.
      return new ViewNewsListHeaderTileBinding((CardView) rootView, ackNewsLabelLayout,
          binding_newsAckInclude, newsCoverImageView, newsTitleTextView,
          binding_processingTextView, unreadIndicatorTextView);
    }
    // getResourceName turns the int ID into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
