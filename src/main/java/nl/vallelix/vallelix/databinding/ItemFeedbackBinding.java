/*
 * Gives typed access to the two children of the item_feedback layout, a linear container and an
 * information text view, under a frame root. inflate loads the layout and passes it to bind, which
 * must find both ids before it builds the holder.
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
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout feedbackContainer;

  @NonNull
  public final TextView informationTextView;

  private ItemFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout feedbackContainer, @NonNull TextView informationTextView) {
    this.rootView = rootView;
    this.feedbackContainer = feedbackContainer;
    this.informationTextView = informationTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies the layout params the root is inflated with, even if the
    // root is not attached to it.
    View root = inflater.inflate(R.layout.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when both views are absent the error names
      // feedbackContainer, the first one tried.
      id = R.id.feedbackContainer;
      LinearLayout feedbackContainer = rootView.findViewById(id);
      if (feedbackContainer == null) {
        break missingId;
      }

      id = R.id.informationTextView;
      TextView informationTextView = rootView.findViewById(id);
      if (informationTextView == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point; the root itself is not searched by id and is
      // only cast to FrameLayout.
      return new ItemFeedbackBinding((FrameLayout) rootView, feedbackContainer,
          informationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
