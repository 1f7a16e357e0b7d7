/*
 * Gives the journey center screen one object holding its LinearLayout root and eleven children.
 * Among them are a nested binding for the included error container, the journey list fragment
 * host, the user avatar and labels, the scroll and refresh containers, the empty-state text and
 * the toolbar. inflate creates the view tree, and bind walks the IDs in a fixed order, stopping at
 * the first absent one. The order matters only for which ID the thrown message names, since every
 * child must be present before the constructor runs.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

public final class ActivityJourneyCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeJourneyErrorBinding containerError;

  @NonNull
  public final FragmentContainerView fragmentJourneyList;

  @NonNull
  public final Group groupUserInfo;

  @NonNull
  public final AvatarImageView imageAvatar;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final TextView labelHeader;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, after every reference has been confirmed non-null.
   */
  private ActivityJourneyCenterBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeJourneyErrorBinding containerError,
      @NonNull FragmentContainerView fragmentJourneyList, @NonNull Group groupUserInfo,
      @NonNull AvatarImageView imageAvatar, @NonNull ImageView imageBackground,
      @NonNull TextView labelHeader, @NonNull TextView labelName,
      @NonNull NestedScrollView nestedScrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textEmpty, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerError = containerError;
    this.fragmentJourneyList = fragmentJourneyList;
    this.groupUserInfo = groupUserInfo;
    this.imageAvatar = imageAvatar;
    this.imageBackground = imageBackground;
    this.labelHeader = labelHeader;
    this.labelName = labelName;
    this.nestedScrollView = nestedScrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textEmpty = textEmpty;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout parameters for the root while attach stays false; the
    // explicit addView below does the attaching, so parent is required whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_journey_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so a break leaves id on the view that was not
    // found; with containerError absent, for instance, the exception message names
    // R.id.containerError and no later lookup runs.
    missingId: {
      id = R.id.containerError;
      // The include is looked up as a plain View, then handed to IncludeJourneyErrorBinding.bind
      // so the field holds a typed binding instead of the raw view.
      View containerError = rootView.findViewById(id);
      if (containerError == null) {
        break missingId;
      }
      IncludeJourneyErrorBinding binding_containerError = IncludeJourneyErrorBinding.bind(
          containerError);

      id = R.id.fragmentJourneyList;
      FragmentContainerView fragmentJourneyList = rootView.findViewById(id);
      if (fragmentJourneyList == null) {
        break missingId;
      }

      id = R.id.groupUserInfo;
      Group groupUserInfo = rootView.findViewById(id);
      if (groupUserInfo == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      AvatarImageView imageAvatar = rootView.findViewById(id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageBackground;
      ImageView imageBackground = rootView.findViewById(id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.labelHeader;
      TextView labelHeader = rootView.findViewById(id);
      if (labelHeader == null) {
        break missingId;
      }

      id = R.id.labelName;
      TextView labelName = rootView.findViewById(id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = rootView.findViewById(id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException here.
      return new ActivityJourneyCenterBinding((LinearLayout) rootView, binding_containerError,
          fragmentJourneyList, groupUserInfo, imageAvatar, imageBackground, labelHeader, labelName,
          nestedScrollView, swipeRefreshLayout, textEmpty, toolbar);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for the message,
    // and the failure is reported as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
