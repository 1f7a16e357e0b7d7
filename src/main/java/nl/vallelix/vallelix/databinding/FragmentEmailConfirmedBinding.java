/*
 * Binds the email-confirmed screen, a LinearLayout root with a go-to-timeline button and the
 * included shared email confirmation section. bind looks up the button first and then the include,
 * wrapping the include in its nested binding before it builds this holder. The inflate overloads
 * build the tree and pass it to bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentEmailConfirmedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goToTimelineButton;

  @NonNull
  public final LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation;

  private FragmentEmailConfirmedBinding(@NonNull LinearLayout rootView,
      @NonNull Button goToTimelineButton,
      @NonNull LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation) {
    this.rootView = rootView;
    this.goToTimelineButton = goToTimelineButton;
    this.layoutSharedEmailConfirmation = layoutSharedEmailConfirmation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_confirmed, parent, false);
    // Inflation above never attaches, so attaching is done only here, and it needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailConfirmedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goToTimelineButton;
      Button goToTimelineButton = rootView.findViewById(id);
      if (goToTimelineButton == null) {
        break missingId;
      }

      id = R.id.layoutSharedEmailConfirmation;
      View layoutSharedEmailConfirmation = rootView.findViewById(id);
      if (layoutSharedEmailConfirmation == null) {
        break missingId;
      }
      // The include is wrapped in LayoutSharedEmailConfirmationBinding, so this holder exposes the
      // nested binding rather than a plain View. The other email screens use the same type for
      // this section.
      LayoutSharedEmailConfirmationBinding binding_layoutSharedEmailConfirmation = LayoutSharedEmailConfirmationBinding.bind(
          layoutSharedEmailConfirmation);

      // The cast fixes the root type to LinearLayout; any other root makes this throw
      // ClassCastException even though every child was found.
      return new FragmentEmailConfirmedBinding((LinearLayout) rootView, goToTimelineButton,
          binding_layoutSharedEmailConfirmation);
    }
    // goToTimelineButton is checked first, so a layout missing both views reports
    // goToTimelineButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
