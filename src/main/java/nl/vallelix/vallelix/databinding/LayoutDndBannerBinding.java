/*
 * Binds the dnd banner layout, a LinearLayout root holding dndTurnOffButton, and exposes the root
 * a second time as dndContainer. Only bind is offered, so the caller supplies a root that is
 * already inflated.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class LayoutDndBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dndContainer;

  @NonNull
  public final Button dndTurnOffButton;

  private LayoutDndBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dndContainer, @NonNull Button dndTurnOffButton) {
    this.rootView = rootView;
    this.dndContainer = dndContainer;
    this.dndTurnOffButton = dndTurnOffButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDndBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dndContainer is the root itself and cannot be missing; id is first assigned on the next
      // step, before the only break that can reach the error path.
      LinearLayout dndContainer = (LinearLayout) rootView;

      id = R.id.dndTurnOffButton;
      Button dndTurnOffButton = rootView.findViewById(id);
      if (dndTurnOffButton == null) {
        break missingId;
      }

      return new LayoutDndBannerBinding((LinearLayout) rootView, dndContainer, dndTurnOffButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
