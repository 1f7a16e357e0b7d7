/*
 * Exposes the journey filter layout's CoordinatorLayout root, a radio group with two radio buttons
 * for completed and to-complete journeys, and a toolbar. inflate creates the hierarchy, and bind
 * resolves the four children by ID in order. It returns a binding only when all four exist and
 * otherwise throws NullPointerException naming the first missing resource.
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

public final class ActivityJourneyFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioButton completedRadioButton;

  /**
   * The group and its two buttons are held as separate fields; the binding itself attaches no
   * listeners and sets no checked state.
   */
  @NonNull
  public final RadioGroup filterJourneysRadioGroup;

  @NonNull
  public final RadioButton toCompleteRadioButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityJourneyFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RadioButton completedRadioButton, @NonNull RadioGroup filterJourneysRadioGroup,
      @NonNull RadioButton toCompleteRadioButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.completedRadioButton = completedRadioButton;
    this.filterJourneysRadioGroup = filterJourneysRadioGroup;
    this.toCompleteRadioButton = toCompleteRadioButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJourneyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJourneyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only provides layout parameters, and addView below
    // attaches when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_journey_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJourneyFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it identifies the missing view; if
    // toCompleteRadioButton is absent, for example, id is R.id.toCompleteRadioButton and the
    // toolbar is never looked up.
    missingId: {
      id = R.id.completedRadioButton;
      RadioButton completedRadioButton = rootView.findViewById(id);
      if (completedRadioButton == null) {
        break missingId;
      }

      id = R.id.filterJourneysRadioGroup;
      RadioGroup filterJourneysRadioGroup = rootView.findViewById(id);
      if (filterJourneysRadioGroup == null) {
        break missingId;
      }

      id = R.id.toCompleteRadioButton;
      RadioButton toCompleteRadioButton = rootView.findViewById(id);
      if (toCompleteRadioButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root, else ClassCastException is thrown.
      return new ActivityJourneyFilterBinding((CoordinatorLayout) rootView, completedRadioButton,
          filterJourneysRadioGroup, toCompleteRadioButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
