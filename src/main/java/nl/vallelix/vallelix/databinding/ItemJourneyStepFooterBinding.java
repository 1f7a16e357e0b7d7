/*
 * Wraps the step-footer layout, which exposes no child views, so the binding carries only its
 * LinearLayout root. inflate creates the root and optionally adds it to the parent before bind
 * wraps it.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemJourneyStepFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemJourneyStepFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJourneyStepFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_journey_step_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJourneyStepFooterBinding bind(@NonNull View rootView) {
    // With no child lookups that can fail, this null check is the only validation. A non-null view
    // that is not a LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemJourneyStepFooterBinding((LinearLayout) rootView);
  }
}
