/*
 * Binds the fragment_comments_list layout: a LinearLayout root with a RecyclerView, a load-more
 * TextView and three included dividers, each wrapped in a DividerMessageLineBinding. inflate
 * builds the tree and passes the root to bind, which checks the five IDs in alphabetical order and
 * stops at the first one missing. DividerMessageLineBinding.bind rejects only null, which the
 * preceding check already excludes. Each divider is therefore accepted whatever view type it has.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentCommentsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three fields share the DividerMessageLineBinding type. Each wraps a different included view,
   * so calling getRoot on each returns a different divider.
   */
  @NonNull
  public final DividerMessageLineBinding commentsDividerBottom;

  @NonNull
  public final DividerMessageLineBinding commentsDividerTop;

  @NonNull
  public final TextView commentsLoadMoreTextView;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final DividerMessageLineBinding loadMoreCommentsDividerView;

  /**
   * Private, so the only caller is bind, after all five lookups succeed.
   */
  private FragmentCommentsListBinding(@NonNull LinearLayout rootView,
      @NonNull DividerMessageLineBinding commentsDividerBottom,
      @NonNull DividerMessageLineBinding commentsDividerTop,
      @NonNull TextView commentsLoadMoreTextView, @NonNull RecyclerView commentsRecycler,
      @NonNull DividerMessageLineBinding loadMoreCommentsDividerView) {
    this.rootView = rootView;
    this.commentsDividerBottom = commentsDividerBottom;
    this.commentsDividerTop = commentsDividerTop;
    this.commentsLoadMoreTextView = commentsLoadMoreTextView;
    this.commentsRecycler = commentsRecycler;
    this.loadMoreCommentsDividerView = loadMoreCommentsDividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the LinearLayout root itself, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_comments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsListBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so the failure branch reports the first absent one.
    int id;
    missingId: {
      id = R.id.commentsDividerBottom;
      View commentsDividerBottom = rootView.findViewById(id);
      if (commentsDividerBottom == null) {
        break missingId;
      }
      // Reaching this call means the view was found, so DividerMessageLineBinding.bind cannot
      // throw here.
      DividerMessageLineBinding binding_commentsDividerBottom = DividerMessageLineBinding.bind(
          commentsDividerBottom);

      id = R.id.commentsDividerTop;
      View commentsDividerTop = rootView.findViewById(id);
      if (commentsDividerTop == null) {
        break missingId;
      }
      DividerMessageLineBinding binding_commentsDividerTop = DividerMessageLineBinding.bind(
          commentsDividerTop);

      id = R.id.commentsLoadMoreTextView;
      TextView commentsLoadMoreTextView = rootView.findViewById(id);
      if (commentsLoadMoreTextView == null) {
        break missingId;
      }

      id = R.id.commentsRecycler;
      RecyclerView commentsRecycler = rootView.findViewById(id);
      if (commentsRecycler == null) {
        break missingId;
      }

      // The load-more divider is checked after the recycler. A layout missing both
      // commentsRecycler and this divider reports commentsRecycler.
      id = R.id.loadMoreCommentsDividerView;
      View loadMoreCommentsDividerView = rootView.findViewById(id);
      if (loadMoreCommentsDividerView == null) {
        break missingId;
      }
      DividerMessageLineBinding binding_loadMoreCommentsDividerView = DividerMessageLineBinding.bind(
          loadMoreCommentsDividerView);

      // The cast requires a LinearLayout root, the type getRoot returns.
      return new FragmentCommentsListBinding((LinearLayout) rootView, binding_commentsDividerBottom,
          binding_commentsDividerTop, commentsLoadMoreTextView, commentsRecycler,
          binding_loadMoreCommentsDividerView);
    }
    // Example: if only commentsLoadMoreTextView is missing, both top and bottom dividers have
    // already been bound and id holds R.id.commentsLoadMoreTextView. The two later lookups are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
