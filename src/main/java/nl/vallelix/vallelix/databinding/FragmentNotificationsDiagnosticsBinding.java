/*
 * Binds the notifications diagnostics screen: a LinearLayout root with a button, a
 * ContentLoadingProgressBar and five TextViews, each exposed as a non-null field. Callers use
 * either inflate overload, which builds the tree and hands its root to bind, or call bind on a
 * tree that already exists. bind looks up the seven ids in a fixed order and constructs the object
 * only once all are present. Otherwise it throws, naming the first absent id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentNotificationsDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRunTests;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView textDnd;

  @NonNull
  public final TextView textPermissions;

  @NonNull
  public final TextView textReceivePush;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final TextView textTriggerPush;

  /**
   * Private, so instances exist only after bind has found every view; the arguments are stored
   * without further checks.
   */
  private FragmentNotificationsDiagnosticsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRunTests, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull TextView textDnd, @NonNull TextView textPermissions,
      @NonNull TextView textReceivePush, @NonNull TextView textSettings,
      @NonNull TextView textTriggerPush) {
    this.rootView = rootView;
    this.buttonRunTests = buttonRunTests;
    this.progressBar = progressBar;
    this.textDnd = textDnd;
    this.textPermissions = textPermissions;
    this.textReceivePush = textReceivePush;
    this.textSettings = textSettings;
    this.textTriggerPush = textTriggerPush;
  }

  /**
   * Narrows the ViewBinding return type so callers get the LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentNotificationsDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentNotificationsDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root is the layout's top view, not the parent; attaching
    // follows separately.
    View root = inflater.inflate(R.layout.fragment_notifications_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsDiagnosticsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the same order as the constructor's parameters, and that order decides which
    // id is reported when several are missing.
    missingId: {
      id = R.id.buttonRunTests;
      Button buttonRunTests = (Button) rootView.findViewById(id);
      if (buttonRunTests == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, including the root itself, so views nested deeper
      // in the layout are still found.
      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textDnd;
      TextView textDnd = (TextView) rootView.findViewById(id);
      if (textDnd == null) {
        break missingId;
      }

      id = R.id.textPermissions;
      TextView textPermissions = (TextView) rootView.findViewById(id);
      if (textPermissions == null) {
        break missingId;
      }

      id = R.id.textReceivePush;
      TextView textReceivePush = (TextView) rootView.findViewById(id);
      if (textReceivePush == null) {
        break missingId;
      }

      id = R.id.textSettings;
      TextView textSettings = (TextView) rootView.findViewById(id);
      if (textSettings == null) {
        break missingId;
      }

      id = R.id.textTriggerPush;
      TextView textTriggerPush = (TextView) rootView.findViewById(id);
      if (textTriggerPush == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new FragmentNotificationsDiagnosticsBinding((LinearLayout) rootView, buttonRunTests,
          progressBar, textDnd, textPermissions, textReceivePush, textSettings, textTriggerPush);
    }
    // Example: if textDnd is missing, the checks for buttonRunTests and progressBar pass, id
    // becomes R.id.textDnd, and the break jumps here. The message names textDnd even if
    // textSettings is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
