/*
 * Binds the item_task_filter_option layout, exposing its LetterImageView badge and its text view
 * under a linear root. inflate loads the layout and calls bind, which needs both ids to be present
 * before it returns a holder.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.LetterImageView;

import nl.vallelix.ritualsconnect.R;

public final class ItemTaskFilterOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LetterImageView badge;

  @NonNull
  public final TextView textView;

  private ItemTaskFilterOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LetterImageView badge, @NonNull TextView textView) {
    this.rootView = rootView;
    this.badge = badge;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_filter_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskFilterOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      // findViewById casts to the declared type, so a view with this id that is not a
      // LetterImageView fails with ClassCastException rather than with the missing-id error.
      LetterImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ItemTaskFilterOptionBinding((LinearLayout) rootView, badge, textView);
    }
    // Names the id that failed, for example textView when the badge was found but the text view
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
