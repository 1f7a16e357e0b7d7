/*
 * Binds the email confirmation screen: a LinearLayout root with refresh and skip buttons and an
 * included shared email confirmation section. For the include, bind finds its container view and
 * passes it to LayoutSharedEmailConfirmationBinding.bind. It keeps the nested binding instead of
 * the raw view, so callers reach the section's children through it. The lookups run in a fixed
 * order and stop at the first absent view.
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

public final class FragmentEmailConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final Button skipForNowButton;

  private FragmentEmailConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation,
      @NonNull Button refreshButton, @NonNull Button skipForNowButton) {
    this.rootView = rootView;
    this.layoutSharedEmailConfirmation = layoutSharedEmailConfirmation;
    this.refreshButton = refreshButton;
    this.skipForNowButton = skipForNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_confirmation, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutSharedEmailConfirmation;
      View layoutSharedEmailConfirmation = rootView.findViewById(id);
      if (layoutSharedEmailConfirmation == null) {
        break missingId;
      }
      // The include is passed to its own binding class before the buttons are looked up, so a
      // missing include is reported ahead of any missing button.
      LayoutSharedEmailConfirmationBinding binding_layoutSharedEmailConfirmation = LayoutSharedEmailConfirmationBinding.bind(
          layoutSharedEmailConfirmation);

      id = R.id.refreshButton;
      Button refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.skipForNowButton;
      Button skipForNowButton = rootView.findViewById(id);
      if (skipForNowButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast throws ClassCastException for any other root
      // type.
      return new FragmentEmailConfirmationBinding((LinearLayout) rootView,
          binding_layoutSharedEmailConfirmation, refreshButton, skipForNowButton);
    }
    // id is the last one assigned before the break, so the message names the first missing view.
    // For example, it names refreshButton when the include is present but that button is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
