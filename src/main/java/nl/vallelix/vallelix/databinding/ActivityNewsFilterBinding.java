/*
 * Binds the activity_news_filter layout. bind looks up three radio buttons (draft, published,
 * scheduled), the radio group and the toolbar from the inflated root, then passes them to the
 * private constructor, so callers get non-null, typed references. inflate either returns a
 * detached root or adds it to a given parent before binding. When any id is absent, bind throws
 * with that id's resource name instead of returning.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityNewsFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioButton draftRadioButton;

  @NonNull
  public final RadioGroup filterNewsRadioGroup;

  @NonNull
  public final RadioButton publishedRadioButton;

  @NonNull
  public final RadioButton scheduledRadioButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNewsFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RadioButton draftRadioButton, @NonNull RadioGroup filterNewsRadioGroup,
      @NonNull RadioButton publishedRadioButton, @NonNull RadioButton scheduledRadioButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.draftRadioButton = draftRadioButton;
    this.filterNewsRadioGroup = filterNewsRadioGroup;
    this.publishedRadioButton = publishedRadioButton;
    this.scheduledRadioButton = scheduledRadioButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only resolves layout parameters; attaching is done by addView so the
    // returned root is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_news_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.draftRadioButton;
      // The buttons and the group are found independently from the root, so bind checks neither
      // that the buttons sit inside filterNewsRadioGroup nor which one is checked.
      RadioButton draftRadioButton = rootView.findViewById(id);
      if (draftRadioButton == null) {
        break missingId;
      }

      id = R.id.filterNewsRadioGroup;
      RadioGroup filterNewsRadioGroup = rootView.findViewById(id);
      if (filterNewsRadioGroup == null) {
        break missingId;
      }

      id = R.id.publishedRadioButton;
      RadioButton publishedRadioButton = rootView.findViewById(id);
      if (publishedRadioButton == null) {
        break missingId;
      }

      id = R.id.scheduledRadioButton;
      RadioButton scheduledRadioButton = rootView.findViewById(id);
      if (scheduledRadioButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout requires the layout root to be one; otherwise
      // ClassCastException replaces the missing-view error.
      return new ActivityNewsFilterBinding((CoordinatorLayout) rootView, draftRadioButton,
          filterNewsRadioGroup, publishedRadioButton, scheduledRadioButton, toolbar);
    }
    // Reports the first id in lookup order that was missing, so draftRadioButton is named before
    // filterNewsRadioGroup when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
