/*
 * Binds a notification-setting row whose layout is a single SettingsItemView with no child
 * lookups. bind casts that root to fill both fields, so notificationSettingItemView and getRoot
 * return the same object. inflate creates the view, optionally attaches it, and delegates to bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.SettingsItemView;

import nl.vallelix.ritualsconnect.R;

public final class ItemNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final SettingsItemView rootView;

  @NonNull
  public final SettingsItemView notificationSettingItemView;

  private ItemNotificationSettingBinding(@NonNull SettingsItemView rootView,
      @NonNull SettingsItemView notificationSettingItemView) {
    this.rootView = rootView;
    this.notificationSettingItemView = notificationSettingItemView;
  }

  @Override
  @NonNull
  public SettingsItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationSettingBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. A non-null root of another type fails at the cast below
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Assigned from the root itself rather than found by ID, so there is no missing-view case to
    // report.
    SettingsItemView notificationSettingItemView = (SettingsItemView) rootView;

    return new ItemNotificationSettingBinding((SettingsItemView) rootView,
        notificationSettingItemView);
  }
}
