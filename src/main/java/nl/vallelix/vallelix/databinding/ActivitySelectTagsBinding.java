/*
 * Binds the tag selection layout to typed fields. It has a ConstraintLayout root with a list, a
 * toolbar and two empty states, one general and one for search, each with an image or animation,
 * title and subtitle. Two ConstraintLayout Groups name these empty-state views. Two included
 * layouts, a clear-filters button and a horizontal progress bar, are wrapped in their own
 * bindings. bind checks twelve ids in order and throws on the first absent one. Both inflate
 * overloads finish in bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySelectTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the view carrying the btnClearFilters id. Its inner views are
   * reached through it.
   */
  @NonNull
  public final ViewMergedClearFiltersButtonBinding btnClearFilters;

  /**
   * Belongs to the general empty state, while the Lottie view below belongs to the search-empty
   * state.
   */
  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final LottieAnimationView emptySearchLottieAnimationView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so one call can
   * show or hide a whole empty state.
   */
  @NonNull
  public final Group groupEmptyView;

  @NonNull
  public final Group groupSearchEmptyView;

  /**
   * Nested binding for the included progress bar layout.
   */
  @NonNull
  public final ViewHorizontalProgressBarBinding progressInclude;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtEmptySearchSubtitle;

  @NonNull
  public final TextView txtEmptySearchTitle;

  @NonNull
  public final TextView txtEmptySubtitle;

  @NonNull
  public final TextView txtEmptyTitle;

  private ActivitySelectTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewMergedClearFiltersButtonBinding btnClearFilters,
      @NonNull ImageView emptyImageView,
      @NonNull LottieAnimationView emptySearchLottieAnimationView, @NonNull Group groupEmptyView,
      @NonNull Group groupSearchEmptyView, @NonNull ViewHorizontalProgressBarBinding progressInclude,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView txtEmptySearchSubtitle, @NonNull TextView txtEmptySearchTitle,
      @NonNull TextView txtEmptySubtitle, @NonNull TextView txtEmptyTitle) {
    this.rootView = rootView;
    this.btnClearFilters = btnClearFilters;
    this.emptyImageView = emptyImageView;
    this.emptySearchLottieAnimationView = emptySearchLottieAnimationView;
    this.groupEmptyView = groupEmptyView;
    this.groupSearchEmptyView = groupSearchEmptyView;
    this.progressInclude = progressInclude;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.txtEmptySearchSubtitle = txtEmptySearchSubtitle;
    this.txtEmptySearchTitle = txtEmptySearchTitle;
    this.txtEmptySubtitle = txtEmptySubtitle;
    this.txtEmptyTitle = txtEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is separate and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_select_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTagsBinding bind(@NonNull View rootView) {
    // Holds the id under check. A break out of missingId leaves the first missing one here.
    int id;
    missingId: {
      // The include is found as a plain View first. Only if it exists is it passed to the nested
      // bind on the next step.
      id = R.id.btnClearFilters;
      View btnClearFilters = rootView.findViewById(id);
      if (btnClearFilters == null) {
        break missingId;
      }
      ViewMergedClearFiltersButtonBinding binding_btnClearFilters = ViewMergedClearFiltersButtonBinding.bind(btnClearFilters);

      id = R.id.emptyImageView;
      ImageView emptyImageView = rootView.findViewById(id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.emptySearchLottieAnimationView;
      LottieAnimationView emptySearchLottieAnimationView = rootView.findViewById(id);
      if (emptySearchLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.groupEmptyView;
      Group groupEmptyView = rootView.findViewById(id);
      if (groupEmptyView == null) {
        break missingId;
      }

      id = R.id.groupSearchEmptyView;
      Group groupSearchEmptyView = rootView.findViewById(id);
      if (groupSearchEmptyView == null) {
        break missingId;
      }

      // Same include pattern as btnClearFilters: check the id, then wrap the view in its binding.
      id = R.id.progressInclude;
      View progressInclude = rootView.findViewById(id);
      if (progressInclude == null) {
        break missingId;
      }
      ViewHorizontalProgressBarBinding binding_progressInclude = ViewHorizontalProgressBarBinding.bind(progressInclude);

      // The remaining lookups are plain typed views. Their order decides which id is reported when
      // several are missing, e.g. recyclerView before toolbar.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtEmptySearchSubtitle;
      TextView txtEmptySearchSubtitle = rootView.findViewById(id);
      if (txtEmptySearchSubtitle == null) {
        break missingId;
      }

      id = R.id.txtEmptySearchTitle;
      TextView txtEmptySearchTitle = rootView.findViewById(id);
      if (txtEmptySearchTitle == null) {
        break missingId;
      }

      id = R.id.txtEmptySubtitle;
      TextView txtEmptySubtitle = rootView.findViewById(id);
      if (txtEmptySubtitle == null) {
        break missingId;
      }

      id = R.id.txtEmptyTitle;
      TextView txtEmptyTitle = rootView.findViewById(id);
      if (txtEmptyTitle == null) {
        break missingId;
      }

      // Arguments match the constructor's parameter order, with the two nested bindings in place
      // of their raw views. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new ActivitySelectTagsBinding((ConstraintLayout) rootView, binding_btnClearFilters,
          emptyImageView, emptySearchLottieAnimationView, groupEmptyView, groupSearchEmptyView,
          binding_progressInclude, recyclerView, toolbar, txtEmptySearchSubtitle,
          txtEmptySearchTitle, txtEmptySubtitle, txtEmptyTitle);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
