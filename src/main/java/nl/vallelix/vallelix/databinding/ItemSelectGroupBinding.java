/*
 * Gives typed access to the views of the R.layout.item_select_group layout under a
 * ConstraintLayout root: nested containers, image views, text views and an included divider.
 * inflate builds the layout and passes its root to bind. bind looks up each child in field order,
 * wraps the divider in DividerListBinding, and throws on the first missing id. All fields are
 * final and assigned once in the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import nl.vallelix.ritualsconnect.R;

public final class ItemSelectGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerAvatars;

  /**
   * Same object as rootView: bind casts the root rather than finding a child with this id.
   */
  @NonNull
  public final ConstraintLayout containerGroup;

  @NonNull
  public final ConstraintLayout containerTexts;

  @NonNull
  public final ShapeableImageView imgAvatar;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView selectedImageView;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final MaterialTextView textMainText;

  @NonNull
  public final MaterialTextView textSubText;

  /**
   * An included layout, exposed through its own binding rather than as a plain view.
   */
  @NonNull
  public final DividerListBinding topDivider;

  /**
   * Private constructor; only bind creates instances, after every lookup has succeeded.
   */
  private ItemSelectGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerAvatars, @NonNull ConstraintLayout containerGroup,
      @NonNull ConstraintLayout containerTexts, @NonNull ShapeableImageView imgAvatar,
      @NonNull ImageView imgNext, @NonNull ImageView selectedImageView,
      @NonNull TextView textAvatar, @NonNull MaterialTextView textMainText,
      @NonNull MaterialTextView textSubText, @NonNull DividerListBinding topDivider) {
    this.rootView = rootView;
    this.containerAvatars = containerAvatars;
    this.containerGroup = containerGroup;
    this.containerTexts = containerTexts;
    this.imgAvatar = imgAvatar;
    this.imgNext = imgNext;
    this.selectedImageView = selectedImageView;
    this.textAvatar = textAvatar;
    this.textMainText = textMainText;
    this.textSubText = textSubText;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // inflate must return the new ConstraintLayout root for bind to work, so attachToRoot stays
    // false. parent is used for layout parameters and is attached to only on request.
    View root = inflater.inflate(R.layout.item_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to search into id. When a lookup returns null, the break
    // leaves id set to that view's id, and no later view is searched.
    missingId: {
      id = R.id.containerAvatars;
      ConstraintLayout containerAvatars = rootView.findViewById(id);
      if (containerAvatars == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, before
      // the later lookups run.
      ConstraintLayout containerGroup = (ConstraintLayout) rootView;

      id = R.id.containerTexts;
      ConstraintLayout containerTexts = rootView.findViewById(id);
      if (containerTexts == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      // The declared type must match the view in the layout. findViewById infers the type from the
      // variable, so a mismatch surfaces as ClassCastException here, not as a missing view.
      ShapeableImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgNext;
      ImageView imgNext = rootView.findViewById(id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.selectedImageView;
      ImageView selectedImageView = rootView.findViewById(id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.textAvatar;
      TextView textAvatar = rootView.findViewById(id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.textMainText;
      MaterialTextView textMainText = rootView.findViewById(id);
      if (textMainText == null) {
        break missingId;
      }

      id = R.id.textSubText;
      MaterialTextView textSubText = rootView.findViewById(id);
      if (textSubText == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }
      // Built last, after every plain view has been found; a missing topDivider stops bind before
      // DividerListBinding.bind is called.
      DividerListBinding binding_topDivider = DividerListBinding.bind(topDivider);

      return new ItemSelectGroupBinding((ConstraintLayout) rootView, containerAvatars,
          containerGroup, containerTexts, imgAvatar, imgNext, selectedImageView, textAvatar,
          textMainText, textSubText, binding_topDivider);
    }
    // Only a break gets here. For a missing textSubText, id is R.id.textSubText and the message
    // gives its full resource name ending in id/textSubText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
