/*
 * Binds the lockout screen, a ConstraintLayout root holding a nested progress-bar binding, two
 * Groups for the content and error states, accept and retry buttons, a checkbox and a WebView.
 * inflate builds the tree, and bind checks seven IDs in order, so a layout missing several views
 * reports only the first. The included progress bar is wrapped in its own binding before the
 * remaining lookups run.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityLockoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a binding of the merged progress-bar layout rather than a View, so callers reach its
   * children through that object.
   */
  @NonNull
  public final ViewMergedHorizontalProgressBarBinding horizontalProgressBar;

  /**
   * The two Group fields are plain references; this class sets no visibility or state on them or
   * on any other view.
   */
  @NonNull
  public final Group lockoutContentGroup;

  @NonNull
  public final Group lockoutErrorGroup;

  @NonNull
  public final Button lockoutStatementAcceptButton;

  @NonNull
  public final CheckBox lockoutStatementCheckbox;

  @NonNull
  public final Button lockoutStatementRetryButton;

  @NonNull
  public final WebView lockoutStatementWebview;

  private ActivityLockoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewMergedHorizontalProgressBarBinding horizontalProgressBar,
      @NonNull Group lockoutContentGroup, @NonNull Group lockoutErrorGroup,
      @NonNull Button lockoutStatementAcceptButton, @NonNull CheckBox lockoutStatementCheckbox,
      @NonNull Button lockoutStatementRetryButton, @NonNull WebView lockoutStatementWebview) {
    this.rootView = rootView;
    this.horizontalProgressBar = horizontalProgressBar;
    this.lockoutContentGroup = lockoutContentGroup;
    this.lockoutErrorGroup = lockoutErrorGroup;
    this.lockoutStatementAcceptButton = lockoutStatementAcceptButton;
    this.lockoutStatementCheckbox = lockoutStatementCheckbox;
    this.lockoutStatementRetryButton = lockoutStatementRetryButton;
    this.lockoutStatementWebview = lockoutStatementWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_lockout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so a break leaves id at the failing view; if
    // lockoutStatementCheckbox were absent, the message would name R.id.lockoutStatementCheckbox
    // and the retry button and WebView lookups would be skipped.
    missingId: {
      id = R.id.horizontalProgressBar;
      // The included progress bar is found as a plain View and passed to
      // ViewMergedHorizontalProgressBarBinding.bind, so its binding is built before the later
      // lookups run.
      View horizontalProgressBar = rootView.findViewById(id);
      if (horizontalProgressBar == null) {
        break missingId;
      }
      ViewMergedHorizontalProgressBarBinding binding_horizontalProgressBar = ViewMergedHorizontalProgressBarBinding.bind(
          horizontalProgressBar);

      id = R.id.lockoutContentGroup;
      Group lockoutContentGroup = rootView.findViewById(id);
      if (lockoutContentGroup == null) {
        break missingId;
      }

      id = R.id.lockoutErrorGroup;
      Group lockoutErrorGroup = rootView.findViewById(id);
      if (lockoutErrorGroup == null) {
        break missingId;
      }

      id = R.id.lockoutStatementAcceptButton;
      Button lockoutStatementAcceptButton = rootView.findViewById(id);
      if (lockoutStatementAcceptButton == null) {
        break missingId;
      }

      id = R.id.lockoutStatementCheckbox;
      CheckBox lockoutStatementCheckbox = rootView.findViewById(id);
      if (lockoutStatementCheckbox == null) {
        break missingId;
      }

      id = R.id.lockoutStatementRetryButton;
      Button lockoutStatementRetryButton = rootView.findViewById(id);
      if (lockoutStatementRetryButton == null) {
        break missingId;
      }

      id = R.id.lockoutStatementWebview;
      WebView lockoutStatementWebview = rootView.findViewById(id);
      if (lockoutStatementWebview == null) {
        break missingId;
      }

      return new ActivityLockoutBinding((ConstraintLayout) rootView, binding_horizontalProgressBar,
          lockoutContentGroup, lockoutErrorGroup, lockoutStatementAcceptButton,
          lockoutStatementCheckbox, lockoutStatementRetryButton, lockoutStatementWebview);
    }
    // Converts the failed ID to its resource name for the exception message, which is thrown as
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
