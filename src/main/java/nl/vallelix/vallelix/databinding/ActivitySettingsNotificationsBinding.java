/*
 * Turns the notification settings layout into an object holding typed references to its root
 * LinearLayout, its FrameLayout container and its Toolbar. Both inflate overloads end in bind,
 * which looks each view up by id and throws if one is absent, so a returned instance always has
 * both child views set.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivitySettingsNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerNotificationSettings;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerNotificationSettings, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerNotificationSettings = containerNotificationSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build matching layout params; attaching happens
    // below, and when attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_settings_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming that view, so the exception below reports
    // the first view missing in lookup order, e.g. the container before the toolbar.
    missingId: {
      id = R.id.containerNotificationSettings;
      FrameLayout containerNotificationSettings = rootView.findViewById(id);
      if (containerNotificationSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySettingsNotificationsBinding((LinearLayout) rootView,
          containerNotificationSettings, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
