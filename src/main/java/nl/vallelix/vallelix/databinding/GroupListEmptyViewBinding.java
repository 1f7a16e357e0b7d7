/*
 * Binds the empty state for a group list: a LinearLayout root holding an icon, a title text and a
 * further text. Both inflate overloads end in bind. bind finds the three views in that order and
 * throws, naming the first absent ID, so a returned instance has all of them.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class GroupListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupEmptyIcon;

  @NonNull
  public final TextView groupEmptyMoreText;

  @NonNull
  public final TextView groupEmptyTitleText;

  /**
   * Private, so every instance comes from bind after all three views have passed their null
   * checks.
   */
  private GroupListEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView groupEmptyIcon, @NonNull TextView groupEmptyMoreText,
      @NonNull TextView groupEmptyTitleText) {
    this.rootView = rootView;
    this.groupEmptyIcon = groupEmptyIcon;
    this.groupEmptyMoreText = groupEmptyMoreText;
    this.groupEmptyTitleText = groupEmptyTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params without attaching, keeping the returned root as this layout's
    // LinearLayout.
    View root = inflater.inflate(R.layout.group_list_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // The views are checked as icon, more text, then title; that order decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.groupEmptyIcon;
      ImageView groupEmptyIcon = rootView.findViewById(id);
      if (groupEmptyIcon == null) {
        break missingId;
      }

      id = R.id.groupEmptyMoreText;
      TextView groupEmptyMoreText = rootView.findViewById(id);
      if (groupEmptyMoreText == null) {
        break missingId;
      }

      id = R.id.groupEmptyTitleText;
      TextView groupEmptyTitleText = rootView.findViewById(id);
      if (groupEmptyTitleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new GroupListEmptyViewBinding((LinearLayout) rootView, groupEmptyIcon,
          groupEmptyMoreText, groupEmptyTitleText);
    }
    // For example, if both text views are absent, only groupEmptyMoreText is reported, because its
    // check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
