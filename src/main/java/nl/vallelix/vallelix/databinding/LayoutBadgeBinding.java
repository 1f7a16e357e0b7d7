/*
 * Binds the badge layout, a LinearLayout wrapping one LetterImageView that shows the badge count.
 * Two inflate overloads create the view from layout_badge and both end in bind, which can also be
 * used on an existing root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.LetterImageView;

import nl.vallelix.ritualsconnect.R;

public final class LayoutBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LetterImageView badgeCount;

  private LayoutBadgeBinding(@NonNull LinearLayout rootView, @NonNull LetterImageView badgeCount) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeCount;
      LetterImageView badgeCount = rootView.findViewById(id);
      if (badgeCount == null) {
        break missingId;
      }

      return new LayoutBadgeBinding((LinearLayout) rootView, badgeCount);
    }
    // Reached only when badgeCount is not found, since it is the single lookup; the message then
    // names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
