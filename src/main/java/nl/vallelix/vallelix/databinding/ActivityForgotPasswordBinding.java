/*
 * Wraps the activity_forgot_password layout. bind looks up six views under a FrameLayout root: a
 * back-to-login TextView, an email TextInputLayout, an AppCompatAutoCompleteTextView, a
 * ProgressBar, a NetworkColorsButton and a ScrollView. inflate creates the tree from the resource
 * and routes it through the same bind. bind either returns a binding with every field set, or
 * throws NullPointerException naming the first id it could not find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.ui.view.NetworkColorsButton;

import nl.vallelix.ritualsconnect.R;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * The root passed to bind, stored after the cast to FrameLayout and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backToLoginButtonView;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  /**
   * Looked up by its own id, separately from emailTextInputLayout; bind does not check that this
   * view sits inside that layout.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView emailTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NetworkColorsButton resetPasswordButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Only bind calls this, after all six lookups have produced views.
   */
  private ActivityForgotPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView backToLoginButtonView, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull AppCompatAutoCompleteTextView emailTextView, @NonNull ProgressBar progressBar,
      @NonNull NetworkColorsButton resetPasswordButton, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.backToLoginButtonView = backToLoginButtonView;
    this.emailTextInputLayout = emailTextInputLayout;
    this.emailTextView = emailTextView;
    this.progressBar = progressBar;
    this.resetPasswordButton = resetPasswordButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the root rather than the parent, which
    // still supplies layout params. Attaching, when asked, happens just below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of checks decides the message: if progressBar and resetPasswordButton are both
    // absent, progressBar is named and the later lookups never run.
    missingId: {
      id = R.id.backToLoginButtonView;
      TextView backToLoginButtonView = rootView.findViewById(id);
      if (backToLoginButtonView == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = rootView.findViewById(id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      AppCompatAutoCompleteTextView emailTextView = rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      NetworkColorsButton resetPasswordButton = rootView.findViewById(id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // This id comes from the com.vallelix.module.data R class, not the app's own R. A view in
      // this layout with that id is found only if the library's id resource is the one used.
      id = com.vallelix.module.data.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityForgotPasswordBinding((FrameLayout) rootView, backToLoginButtonView,
          emailTextInputLayout, emailTextView, progressBar, resetPasswordButton, scrollView);
    }
    // Reached only through a break, with id holding the value set just before the failed lookup.
    // That includes the library id when the scroll view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
