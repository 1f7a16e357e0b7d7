/*
 * Binds the journey-step row layout, whose FrameLayout root holds two text views, and hands them
 * out as final fields. inflate creates the view without attaching it, optionally adds it to the
 * parent, then calls bind. bind returns an instance only when both children are found.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemJourneyStepBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView labelReadStatus;

  @NonNull
  public final TextView textTitle;

  private ItemJourneyStepBinding(@NonNull FrameLayout rootView, @NonNull TextView labelReadStatus,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.labelReadStatus = labelReadStatus;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJourneyStepBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is still supplied so that the inflated root receives layout params from it, even
    // when it is not attached.
    View root = inflater.inflate(R.layout.item_journey_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJourneyStepBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.labelReadStatus;
      TextView labelReadStatus = rootView.findViewById(id);
      if (labelReadStatus == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The found views are passed straight through. A root that is not a FrameLayout fails on
      // this cast with ClassCastException.
      return new ItemJourneyStepBinding((FrameLayout) rootView, labelReadStatus, textTitle);
    }
    // id names whichever of the two lookups came back null. labelReadStatus is checked first, so
    // it is reported if both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
