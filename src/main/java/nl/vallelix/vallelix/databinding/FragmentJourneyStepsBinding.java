/*
 * Wraps the inflated journey-steps screen in an object with typed, non-null references to its root
 * CoordinatorLayout and eleven children: ten views and one nested binding. Callers look each view
 * up once instead of calling findViewById again and again. Control enters through either inflate
 * overload, which builds the view tree and hands its root to bind; bind can also be called
 * directly on a tree that already exists. bind resolves every required id in a fixed order and
 * constructs the object only after all are found, so a built instance never holds a null child.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import nl.vallelix.ritualsconnect.R;

public final class FragmentJourneyStepsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not a view but the binding of the error container, built by IncludeJourneyErrorBinding.bind
   * from the view found under this id; its children are reached through this object.
   */
  @NonNull
  public final IncludeJourneyErrorBinding containerError;

  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final RecyclerView listJourneySteps;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarCompletion;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textCompletionDate;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores them without further checks.
   */
  private FragmentJourneyStepsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull IncludeJourneyErrorBinding containerError, @NonNull ImageView imageHero,
      @NonNull RecyclerView listJourneySteps, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ProgressBar progressBarCompletion, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textCompletionDate, @NonNull TextView textTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.containerError = containerError;
    this.imageHero = imageHero;
    this.listJourneySteps = listJourneySteps;
    this.progressBar = progressBar;
    this.progressBarCompletion = progressBarCompletion;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textCompletionDate = textCompletionDate;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the root's layout params are not resolved against
   * any container and the caller must add getRoot to one itself.
   */
  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, addView is called on
   * parent.
   */
  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout's own root rather than the
    // parent, which is the view bind casts; parent is still passed so the root's layout params are
    // built for it.
    View root = inflater.inflate(R.layout.fragment_journey_steps, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation reaches the same end state as inflating with
      // attachToRoot true, while keeping root pointing at the layout's top view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyStepsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // findViewById searches the whole subtree, so the views need not be direct children of the
    // root.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Looked up as a plain View because its children are resolved by the nested binding below,
      // not by this class.
      id = R.id.containerError;
      View containerError = rootView.findViewById(id);
      if (containerError == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure it raises comes ahead of
      // a missing imageHero or any later view.
      IncludeJourneyErrorBinding binding_containerError = IncludeJourneyErrorBinding.bind(containerError);

      id = R.id.imageHero;
      ImageView imageHero = (ImageView) rootView.findViewById(id);
      if (imageHero == null) {
        break missingId;
      }

      id = R.id.listJourneySteps;
      RecyclerView listJourneySteps = (RecyclerView) rootView.findViewById(id);
      if (listJourneySteps == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarCompletion;
      ProgressBar progressBarCompletion = (ProgressBar) rootView.findViewById(id);
      if (progressBarCompletion == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textCompletionDate;
      TextView textCompletionDate = (TextView) rootView.findViewById(id);
      if (textCompletionDate == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast throws ClassCastException if
      // the root is not a CoordinatorLayout, even after all children were found.
      return new FragmentJourneyStepsBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, binding_containerError, imageHero, listJourneySteps, progressBar,
          progressBarCompletion, swipeRefreshLayout, textCompletionDate, textTitle, toolbar);
    }
    // id holds the last id assigned, which is the one that failed. For example, if every view up
    // to textCompletionDate is present but textTitle is absent, id is R.id.textTitle here and the
    // name has the form package:id/textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is reported per call, the first missing one in lookup order, even when later
    // views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
