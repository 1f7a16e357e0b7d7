/*
 * Binds the fragment_activate_account layout, whose ScrollView root holds several groups of views.
 * There are first name, last name, email, password and confirm-password inputs, each a
 * TextInputEditText paired with a TextInputLayout. There are also a PasswordStrengthView, two
 * CheckBoxes, a ProgressBar, a Button, and an included layout bound through
 * LayoutSharedEmailConfirmationBinding. inflate builds the tree and hands its root to bind. bind
 * checks sixteen IDs in alphabetical order, and for the include it passes the found view on to the
 * nested binding's bind. The result gives callers typed, non-null access to each of these views
 * through final fields.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.ui.view.customView.PasswordStrengthView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentActivateAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button activateAccountButton;

  /**
   * Each edit text has its TextInputLayout in a separate field with its own ID. A layout that
   * drops either the edit text or its layout fails bind.
   */
  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputLayout confirmPasswordTextInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameTextInputLayout;

  /**
   * Here horizontalProgressBar is a plain ProgressBar, unlike the nested binding of the same name
   * in FragmentAlertsBinding.
   */
  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameTextInputLayout;

  /**
   * Holds a nested binding object rather than a View. It is built from the view found under ID
   * layoutSharedEmailConfirmation.
   */
  @NonNull
  public final LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final PasswordStrengthView passwordStrengthView;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final CheckBox termsConditionCheckbox;

  /**
   * Private; every argument reaching it has passed a null check in bind.
   */
  private FragmentActivateAccountBinding(@NonNull ScrollView rootView,
      @NonNull Button activateAccountButton, @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextInputLayout confirmPasswordTextInputLayout,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameTextInputLayout, @NonNull ProgressBar horizontalProgressBar,
      @NonNull TextInputEditText lastNameEditText, @NonNull TextInputLayout lastNameTextInputLayout,
      @NonNull LayoutSharedEmailConfirmationBinding layoutSharedEmailConfirmation,
      @NonNull TextInputEditText passwordEditText,
      @NonNull PasswordStrengthView passwordStrengthView,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull CheckBox privacyCheckbox,
      @NonNull CheckBox termsConditionCheckbox) {
    this.rootView = rootView;
    this.activateAccountButton = activateAccountButton;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordTextInputLayout = confirmPasswordTextInputLayout;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.horizontalProgressBar = horizontalProgressBar;
    this.lastNameEditText = lastNameEditText;
    this.lastNameTextInputLayout = lastNameTextInputLayout;
    this.layoutSharedEmailConfirmation = layoutSharedEmailConfirmation;
    this.passwordEditText = passwordEditText;
    this.passwordStrengthView = passwordStrengthView;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.privacyCheckbox = privacyCheckbox;
    this.termsConditionCheckbox = termsConditionCheckbox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params from parent, while the call
    // still returns the ScrollView that bind expects.
    View root = inflater.inflate(R.layout.fragment_activate_account, parent, false);
    // attachToParent true with a null parent makes addView throw, so callers must pass both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivateAccountBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the failure branch can name the first absent view.
    int id;
    missingId: {
      id = R.id.activateAccountButton;
      // The type for each lookup is inferred from the variable. A view of the wrong type under an
      // ID throws ClassCastException here rather than failing the null check.
      Button activateAccountButton = rootView.findViewById(id);
      if (activateAccountButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      TextInputEditText confirmPasswordEditText = rootView.findViewById(id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordTextInputLayout;
      TextInputLayout confirmPasswordTextInputLayout = rootView.findViewById(id);
      if (confirmPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = rootView.findViewById(id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = rootView.findViewById(id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputLayout;
      TextInputLayout firstNameTextInputLayout = rootView.findViewById(id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.horizontalProgressBar;
      ProgressBar horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = rootView.findViewById(id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameTextInputLayout;
      TextInputLayout lastNameTextInputLayout = rootView.findViewById(id);
      if (lastNameTextInputLayout == null) {
        break missingId;
      }

      // The include is found as a plain View and then handed to the nested binding's bind. This
      // null check covers only the include's own ID.
      id = R.id.layoutSharedEmailConfirmation;
      View layoutSharedEmailConfirmation = rootView.findViewById(id);
      if (layoutSharedEmailConfirmation == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind leaves the method before passwordEditText and the
      // later views are looked up.
      LayoutSharedEmailConfirmationBinding binding_layoutSharedEmailConfirmation = LayoutSharedEmailConfirmationBinding.bind(
          layoutSharedEmailConfirmation);

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordStrengthView;
      PasswordStrengthView passwordStrengthView = rootView.findViewById(id);
      if (passwordStrengthView == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.privacyCheckbox;
      CheckBox privacyCheckbox = rootView.findViewById(id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      // termsConditionCheckbox is the last of the sixteen lookups. Reaching past it means every
      // required view was found.
      id = R.id.termsConditionCheckbox;
      CheckBox termsConditionCheckbox = rootView.findViewById(id);
      if (termsConditionCheckbox == null) {
        break missingId;
      }

      // The cast requires a ScrollView root, the type getRoot returns.
      return new FragmentActivateAccountBinding((ScrollView) rootView, activateAccountButton,
          confirmPasswordEditText, confirmPasswordTextInputLayout, emailEditText,
          emailTextInputLayout, firstNameEditText, firstNameTextInputLayout, horizontalProgressBar,
          lastNameEditText, lastNameTextInputLayout, binding_layoutSharedEmailConfirmation,
          passwordEditText, passwordStrengthView, passwordTextInputLayout, privacyCheckbox,
          termsConditionCheckbox);
    }
    // Example: if the privacy checkbox is missing, id holds R.id.privacyCheckbox and
    // termsConditionCheckbox is never looked up. The message ends with id/privacyCheckbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
