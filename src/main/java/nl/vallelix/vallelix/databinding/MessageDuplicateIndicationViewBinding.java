/*
 * Binds a ConstraintLayout root that contains a description TextView, a title TextView and a plain
 * View, looked up by id in that order. The first missing one is reported by resource name in a
 * NullPointerException. When all three are found, they are kept in final fields set by the private
 * constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageDuplicateIndicationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed only as View, so any view class under this id is accepted, and callers get no more than
   * View methods.
   */
  @NonNull
  public final View verticalView;

  private MessageDuplicateIndicationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView titleTextView,
      @NonNull View verticalView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
    this.verticalView = verticalView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDuplicateIndicationViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verticalView;
      View verticalView = rootView.findViewById(id);
      if (verticalView == null) {
        break missingId;
      }

      return new MessageDuplicateIndicationViewBinding((ConstraintLayout) rootView,
          descriptionTextView, titleTextView, verticalView);
    }
    // For example, if verticalView is missing while both texts exist, id here is R.id.verticalView
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
