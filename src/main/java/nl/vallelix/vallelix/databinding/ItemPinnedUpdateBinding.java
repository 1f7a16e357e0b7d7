/*
 * Gives typed access to the views of the R.layout.item_pinned_update layout: the header and pinner
 * info sub-bindings, two text views, an image view, a card view and a button. inflate builds the
 * layout and passes its root to bind. bind looks up each child in field order, wraps the included
 * views in their own bindings, and throws on the first id it cannot find. All references are final
 * and set once by the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import nl.vallelix.ritualsconnect.R;

public final class ItemPinnedUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageHeaderViewBinding messageHeaderView;

  @NonNull
  public final TextView pinnedUpdateBodyTextView;

  /**
   * Same object as rootView: bind casts the root rather than looking up a child, so changing this
   * field's view type means changing the root's type as well.
   */
  @NonNull
  public final LinearLayout pinnedUpdateContainer;

  @NonNull
  public final TextView pinnedUpdateImageCount;

  @NonNull
  public final ImageView pinnedUpdateImageView;

  /**
   * A separate lookup from pinnedUpdateImageView. bind fails if either id is missing, even though
   * one view likely sits inside the other.
   */
  @NonNull
  public final MaterialCardView pinnedUpdateImageViewContainer;

  @NonNull
  public final MaterialButton readFullButton;

  @NonNull
  public final ViewPinnerInfoBinding viewPinnerInfo;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument.
   */
  private ItemPinnedUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull MessageHeaderViewBinding messageHeaderView,
      @NonNull TextView pinnedUpdateBodyTextView, @NonNull LinearLayout pinnedUpdateContainer,
      @NonNull TextView pinnedUpdateImageCount, @NonNull ImageView pinnedUpdateImageView,
      @NonNull MaterialCardView pinnedUpdateImageViewContainer,
      @NonNull MaterialButton readFullButton, @NonNull ViewPinnerInfoBinding viewPinnerInfo) {
    this.rootView = rootView;
    this.messageHeaderView = messageHeaderView;
    this.pinnedUpdateBodyTextView = pinnedUpdateBodyTextView;
    this.pinnedUpdateContainer = pinnedUpdateContainer;
    this.pinnedUpdateImageCount = pinnedUpdateImageCount;
    this.pinnedUpdateImageView = pinnedUpdateImageView;
    this.pinnedUpdateImageViewContainer = pinnedUpdateImageViewContainer;
    this.readFullButton = readFullButton;
    this.viewPinnerInfo = viewPinnerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPinnedUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the new layout root instead of
    // parent. Passing parent still gives the root proper layout parameters. addView below does the
    // attaching only when requested.
    View root = inflater.inflate(R.layout.item_pinned_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPinnedUpdateBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress. A break out of this labeled block
    // therefore leaves id set to the view that was missing, for the message below.
    missingId: {
      id = R.id.messageHeaderView;
      View messageHeaderView = rootView.findViewById(id);
      if (messageHeaderView == null) {
        break missingId;
      }
      // The header binding is created before the remaining lookups. If, say,
      // pinnedUpdateImageCount is missing, this object is built and then discarded when the block
      // is left.
      MessageHeaderViewBinding binding_messageHeaderView = MessageHeaderViewBinding.bind(messageHeaderView);

      id = R.id.pinnedUpdateBodyTextView;
      TextView pinnedUpdateBodyTextView = rootView.findViewById(id);
      if (pinnedUpdateBodyTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout; that case is not
      // reported as a missing view.
      LinearLayout pinnedUpdateContainer = (LinearLayout) rootView;

      id = R.id.pinnedUpdateImageCount;
      TextView pinnedUpdateImageCount = rootView.findViewById(id);
      if (pinnedUpdateImageCount == null) {
        break missingId;
      }

      id = R.id.pinnedUpdateImageView;
      ImageView pinnedUpdateImageView = rootView.findViewById(id);
      if (pinnedUpdateImageView == null) {
        break missingId;
      }

      id = R.id.pinnedUpdateImageViewContainer;
      MaterialCardView pinnedUpdateImageViewContainer = rootView.findViewById(id);
      if (pinnedUpdateImageViewContainer == null) {
        break missingId;
      }

      id = R.id.readFullButton;
      MaterialButton readFullButton = rootView.findViewById(id);
      if (readFullButton == null) {
        break missingId;
      }

      id = R.id.viewPinnerInfo;
      View viewPinnerInfo = rootView.findViewById(id);
      if (viewPinnerInfo == null) {
        break missingId;
      }
      ViewPinnerInfoBinding binding_viewPinnerInfo = ViewPinnerInfoBinding.bind(viewPinnerInfo);

      return new ItemPinnedUpdateBinding((LinearLayout) rootView, binding_messageHeaderView,
          pinnedUpdateBodyTextView, pinnedUpdateContainer, pinnedUpdateImageCount,
          pinnedUpdateImageView, pinnedUpdateImageViewContainer, readFullButton,
          binding_viewPinnerInfo);
    }
    // Runs only after a break. With pinnedUpdateImageView absent, id equals
    // R.id.pinnedUpdateImageView, and the message carries its full resource name ending in
    // id/pinnedUpdateImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
