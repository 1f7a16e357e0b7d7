/*
 * Binds the R.layout.item_reminder_setting layout, whose root is itself a CheckBox, so bind does
 * no child lookups and only casts the root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemReminderSettingBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox eventReminderCheckbox;

  private ItemReminderSettingBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox eventReminderCheckbox) {
    this.rootView = rootView;
    this.eventReminderCheckbox = eventReminderCheckbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the CheckBox root itself rather than parent; addView
    // attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.item_reminder_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderSettingBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and getRoot() return the same object. The cast throws ClassCastException if the
    // root is not a CheckBox.
    CheckBox eventReminderCheckbox = (CheckBox) rootView;

    return new ItemReminderSettingBinding((CheckBox) rootView, eventReminderCheckbox);
  }
}
