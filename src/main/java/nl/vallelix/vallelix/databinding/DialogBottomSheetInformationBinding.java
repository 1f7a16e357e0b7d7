/*
 * Binds the information bottom-sheet dialog layout: a LinearLayout root with title and description
 * texts, an image, and positive and negative buttons. inflate builds the tree and hands it to
 * bind, which resolves the five children in a fixed order and builds the binding only when all are
 * found. A missing view ends the lookups and raises NullPointerException naming that view's
 * resource.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class DialogBottomSheetInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView informationDescriptionTextView;

  @NonNull
  public final ImageView informationImageView;

  /**
   * Both buttons are exposed as plain fields; this binding sets no text, listener or visibility on
   * them.
   */
  @NonNull
  public final Button informationNegativeButton;

  @NonNull
  public final Button informationPositiveButton;

  @NonNull
  public final TextView informationTitleTextView;

  /**
   * Private, so a binding is obtained only through inflate or bind, and bind checks every child
   * for null first.
   */
  private DialogBottomSheetInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView informationDescriptionTextView, @NonNull ImageView informationImageView,
      @NonNull Button informationNegativeButton, @NonNull Button informationPositiveButton,
      @NonNull TextView informationTitleTextView) {
    this.rootView = rootView;
    this.informationDescriptionTextView = informationDescriptionTextView;
    this.informationImageView = informationImageView;
    this.informationNegativeButton = informationNegativeButton;
    this.informationPositiveButton = informationPositiveButton;
    this.informationTitleTextView = informationTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, since attach is false; addView below attaches
    // when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetInformationBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so after a break id names the first missing view; with
    // informationNegativeButton absent, the message names R.id.informationNegativeButton and the
    // positive button and title are never looked up.
    missingId: {
      id = R.id.informationDescriptionTextView;
      TextView informationDescriptionTextView = rootView.findViewById(id);
      if (informationDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.informationImageView;
      ImageView informationImageView = rootView.findViewById(id);
      if (informationImageView == null) {
        break missingId;
      }

      id = R.id.informationNegativeButton;
      Button informationNegativeButton = rootView.findViewById(id);
      if (informationNegativeButton == null) {
        break missingId;
      }

      id = R.id.informationPositiveButton;
      Button informationPositiveButton = rootView.findViewById(id);
      if (informationPositiveButton == null) {
        break missingId;
      }

      id = R.id.informationTitleTextView;
      TextView informationTitleTextView = rootView.findViewById(id);
      if (informationTitleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogBottomSheetInformationBinding((LinearLayout) rootView,
          informationDescriptionTextView, informationImageView, informationNegativeButton,
          informationPositiveButton, informationTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
