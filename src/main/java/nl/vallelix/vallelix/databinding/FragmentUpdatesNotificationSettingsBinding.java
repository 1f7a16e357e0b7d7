/*
 * Binds a notification-settings screen: a FrameLayout root with a single RecyclerView. bind either
 * returns an instance holding both or throws when the list's ID is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentUpdatesNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child reference; the root and this list are all the class exposes.
   */
  @NonNull
  public final RecyclerView notificationSettingsList;

  private FragmentUpdatesNotificationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView notificationSettingsList) {
    this.rootView = rootView;
    this.notificationSettingsList = notificationSettingsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatesNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatesNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, so the returned view is this layout's FrameLayout.
    View root = inflater.inflate(R.layout.fragment_updates_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatesNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the labeled block has one exit, and any failure names
    // notificationSettingsList.
    missingId: {
      id = R.id.notificationSettingsList;
      RecyclerView notificationSettingsList = rootView.findViewById(id);
      if (notificationSettingsList == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, otherwise a ClassCastException is thrown.
      return new FragmentUpdatesNotificationSettingsBinding((FrameLayout) rootView,
          notificationSettingsList);
    }
    // The message ends in ":id/notificationSettingsList", the only ID this method checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
