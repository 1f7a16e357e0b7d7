/*
 * Holds typed references to the item_suggestion layout's views: a ConstraintLayout root with
 * primary and secondary TextViews and an icon ImageView. Callers either use inflate, which builds
 * the root and hands it to bind, or pass an existing root to bind directly. bind constructs the
 * holder only once all three children are found, and otherwise throws, naming the first missing
 * ID.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryTextView;

  @NonNull
  public final TextView secondaryTextView;

  @NonNull
  public final ImageView suggestionIconImageView;

  private ItemSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryTextView, @NonNull TextView secondaryTextView,
      @NonNull ImageView suggestionIconImageView) {
    this.rootView = rootView;
    this.primaryTextView = primaryTextView;
    this.secondaryTextView = secondaryTextView;
    this.suggestionIconImageView = suggestionIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching is done below, and attachToParent
    // set to true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID just
    // searched, and the error path turns that ID into a resource name.
    missingId: {
      id = R.id.primaryTextView;
      TextView primaryTextView = rootView.findViewById(id);
      if (primaryTextView == null) {
        break missingId;
      }

      id = R.id.secondaryTextView;
      TextView secondaryTextView = rootView.findViewById(id);
      if (secondaryTextView == null) {
        break missingId;
      }

      id = R.id.suggestionIconImageView;
      ImageView suggestionIconImageView = rootView.findViewById(id);
      if (suggestionIconImageView == null) {
        break missingId;
      }

      return new ItemSuggestionBinding((ConstraintLayout) rootView, primaryTextView,
          secondaryTextView, suggestionIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
