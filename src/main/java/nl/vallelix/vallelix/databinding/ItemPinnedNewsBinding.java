/*
 * Binds a pinned-news row built from a LinearLayout root, a read-full button and four included
 * layouts, each wrapped in its own nested binding. bind walks the children in a fixed order:
 * title, container, button, author, cover, pinner info. It binds each included layout as soon as
 * that layout is found. The root is exposed twice, privately as rootView and publicly as
 * pinnedNewsItemContainer. inflate creates the view with the parent for layout params, attaches it
 * only when asked, then calls bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import nl.vallelix.ritualsconnect.R;

public final class ItemPinnedNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageNewsTitleViewBinding messageNewsTitleView;

  /**
   * Same object as rootView: bind takes it from the root rather than from an ID lookup.
   */
  @NonNull
  public final LinearLayout pinnedNewsItemContainer;

  @NonNull
  public final MaterialButton readFullButton;

  /**
   * Like the other nested binding fields, gives access to an included layout's views through that
   * layout's own binding rather than as a single view.
   */
  @NonNull
  public final ViewChildNewsAuthorBinding viewChildNewsAuthor;

  @NonNull
  public final ViewChildNewsCoverBinding viewChildNewsCover;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  private ItemPinnedNewsBinding(@NonNull LinearLayout rootView,
      @NonNull MessageNewsTitleViewBinding messageNewsTitleView,
      @NonNull LinearLayout pinnedNewsItemContainer, @NonNull MaterialButton readFullButton,
      @NonNull ViewChildNewsAuthorBinding viewChildNewsAuthor,
      @NonNull ViewChildNewsCoverBinding viewChildNewsCover,
      @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.messageNewsTitleView = messageNewsTitleView;
    this.pinnedNewsItemContainer = pinnedNewsItemContainer;
    this.readFullButton = readFullButton;
    this.viewChildNewsAuthor = viewChildNewsAuthor;
    this.viewChildNewsCover = viewChildNewsCover;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinnedNewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pinned_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinnedNewsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.messageNewsTitleView;
      View messageNewsTitleView = rootView.findViewById(id);
      if (messageNewsTitleView == null) {
        break missingId;
      }
      // The title layout is bound before the remaining lookups run. An exception inside its bind
      // therefore surfaces even if later children are also missing.
      MessageNewsTitleViewBinding binding_messageNewsTitleView = MessageNewsTitleViewBinding.bind(messageNewsTitleView);

      // The root is cast to LinearLayout here, between lookups. A root of another type fails at
      // this point, before the button and the other included layouts are looked up.
      LinearLayout pinnedNewsItemContainer = (LinearLayout) rootView;

      id = R.id.readFullButton;
      // id was last set to R.id.messageNewsTitleView and is only now advanced, so a missing button
      // is reported under its own ID.
      MaterialButton readFullButton = rootView.findViewById(id);
      if (readFullButton == null) {
        break missingId;
      }

      id = R.id.viewChildNewsAuthor;
      View viewChildNewsAuthor = rootView.findViewById(id);
      if (viewChildNewsAuthor == null) {
        break missingId;
      }
      ViewChildNewsAuthorBinding binding_viewChildNewsAuthor = ViewChildNewsAuthorBinding.bind(viewChildNewsAuthor);

      id = R.id.viewChildNewsCover;
      View viewChildNewsCover = rootView.findViewById(id);
      if (viewChildNewsCover == null) {
        break missingId;
      }
      // Each nested bind runs right after its lookup succeeds, so a failure inside the cover
      // layout prevents the pinner-info lookup from running.
      ViewChildNewsCoverBinding binding_viewChildNewsCover = ViewChildNewsCoverBinding.bind(viewChildNewsCover);

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      // Reached only after every lookup and every nested bind succeeded. The root has already
      // passed the same cast at the container assignment.
      return new ItemPinnedNewsBinding((LinearLayout) rootView, binding_messageNewsTitleView,
          pinnedNewsItemContainer, readFullButton, binding_viewChildNewsAuthor,
          binding_viewChildNewsCover, binding_viewPinnerInfo);
    }
    // Names the lookup that returned null. For example, it names R.id.viewChildNewsCover when the
    // title, button and author were found but the cover was not. Failures inside a nested bind
    // never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
