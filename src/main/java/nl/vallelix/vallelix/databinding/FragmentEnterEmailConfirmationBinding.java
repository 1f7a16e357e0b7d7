/*
 * Binds the screen for entering an email address to confirm: a LinearLayout root with a Material
 * text input layout, an edit text, a confirm button, a skip button and the included shared email
 * confirmation section. bind resolves the five children in a fixed order and turns the include
 * into its nested binding. It builds the holder only if every lookup succeeds. Callers can either
 * inflate here or bind a tree they already have.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.vallelix.ritualsconnect.R;

public final class FragmentEnterEmailConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmEmailButton;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation;

  @NonNull
  public final Button skipForNowButton;

  private FragmentEnterEmailConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirmEmailButton, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailTextInputLayout,
      @NonNull LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation,
      @NonNull Button skipForNowButton) {
    this.rootView = rootView;
    this.confirmEmailButton = confirmEmailButton;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.layoutSharedEmailConfirmation = layoutSharedEmailConfirmation;
    this.skipForNowButton = skipForNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Inflating unattached keeps the returned view as the
    // layout root that bind casts, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_enter_email_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterEmailConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was not found. The lookups
    // run in the order confirm button, edit text, text input layout, include, skip button.
    missingId: {
      id = R.id.confirmEmailButton;
      Button confirmEmailButton = rootView.findViewById(id);
      if (confirmEmailButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      // emailTextInputLayout and emailEditText are both required views, so the holder exposes the
      // Material wrapper and the edit text as separate fields.
      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = rootView.findViewById(id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.layoutSharedEmailConfirmation;
      View layoutSharedEmailConfirmation = rootView.findViewById(id);
      if (layoutSharedEmailConfirmation == null) {
        break missingId;
      }
      // Wrapping the include here means the holder carries a nested binding for the shared section
      // rather than its raw container view.
      LayoutSharedEmailConfirmationBinding binding_layoutSharedEmailConfirmation = LayoutSharedEmailConfirmationBinding.bind(
          layoutSharedEmailConfirmation);

      // skipForNowButton is checked last, so it is reported only when all four earlier views were
      // found.
      id = R.id.skipForNowButton;
      Button skipForNowButton = rootView.findViewById(id);
      if (skipForNowButton == null) {
        break missingId;
      }

      return new FragmentEnterEmailConfirmationBinding((LinearLayout) rootView, confirmEmailButton,
          emailEditText, emailTextInputLayout, binding_layoutSharedEmailConfirmation,
          skipForNowButton);
    }
    // For example, a layout with the confirm button but no emailEditText fails here with
    // emailEditText in the message, and the remaining lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
