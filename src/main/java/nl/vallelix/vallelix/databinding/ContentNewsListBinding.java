/*
 * Binds the news list content, a FrameLayout root holding an empty-state layout with title and
 * description texts, a nested horizontal progress-bar binding and the news RecyclerView. inflate
 * builds the hierarchy, and bind looks up the five children in a fixed order. If any is absent it
 * throws NullPointerException naming the first one, so no binding is ever returned with a missing
 * view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ContentNewsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyDescriptionTextView;

  @NonNull
  public final TextView emptyTitleTextView;

  /**
   * emptyViewLayout and its two text views are held separately; the binding shows or hides nothing
   * itself.
   */
  @NonNull
  public final LinearLayout emptyViewLayout;

  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  @NonNull
  public final RecyclerView newsRecyclerView;

  private ContentNewsListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyDescriptionTextView, @NonNull TextView emptyTitleTextView,
      @NonNull LinearLayout emptyViewLayout,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull RecyclerView newsRecyclerView) {
    this.rootView = rootView;
    this.emptyDescriptionTextView = emptyDescriptionTextView;
    this.emptyTitleTextView = emptyTitleTextView;
    this.emptyViewLayout = emptyViewLayout;
    this.horizontalProgressBar = horizontalProgressBar;
    this.newsRecyclerView = newsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by addView only when attachToParent is true, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.content_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentNewsListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it on the missing view. If
    // newsRecyclerView were the only absent view, all four earlier lookups and the progress-bar
    // binding would succeed and the message would name R.id.newsRecyclerView.
    missingId: {
      id = R.id.emptyDescriptionTextView;
      TextView emptyDescriptionTextView = rootView.findViewById(id);
      if (emptyDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.emptyTitleTextView;
      TextView emptyTitleTextView = rootView.findViewById(id);
      if (emptyTitleTextView == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      LinearLayout emptyViewLayout = rootView.findViewById(id);
      if (emptyViewLayout == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      // Found as a plain View and passed to ViewMergedHorizontalProgressBarBinding.bind before the
      // RecyclerView lookup.
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(
          horizontalProgressBar);

      id = R.id.newsRecyclerView;
      RecyclerView newsRecyclerView = rootView.findViewById(id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; otherwise ClassCastException is thrown.
      return new ContentNewsListBinding((FrameLayout) rootView, emptyDescriptionTextView,
          emptyTitleTextView, emptyViewLayout, binding_horizontalProgressBar, newsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
