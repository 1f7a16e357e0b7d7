/*
 * Binds the dialog_event_reminder_settings layout: a LinearLayout root with a RecyclerView and two
 * Buttons, exposed as final fields. The inflate overloads build the tree from the layout and hand
 * its root to bind, which can also be called on a tree that is already inflated. bind runs its
 * lookups in a fixed order and stops at the first view it cannot find. It reports that view by
 * resource name in a NullPointerException.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class DialogEventReminderSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewReminderSettings;

  @NonNull
  public final Button reminderSettingsDismissButton;

  @NonNull
  public final Button reminderSettingsSetButton;

  private DialogEventReminderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewReminderSettings,
      @NonNull Button reminderSettingsDismissButton, @NonNull Button reminderSettingsSetButton) {
    this.rootView = rootView;
    this.recyclerViewReminderSettings = recyclerViewReminderSettings;
    this.reminderSettingsDismissButton = reminderSettingsDismissButton;
    this.reminderSettingsSetButton = reminderSettingsSetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventReminderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. The layout_
    // attributes on the root are therefore not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventReminderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than the parent. The
    // root is then added by hand when asked.
    View root = inflater.inflate(R.layout.dialog_event_reminder_settings, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventReminderSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the recycler view is found but the dismiss button is not, id holds
    // R.id.reminderSettingsDismissButton at the break, and the set button is never looked up.
    missingId: {
      id = R.id.recyclerViewReminderSettings;
      RecyclerView recyclerViewReminderSettings = rootView.findViewById(id);
      if (recyclerViewReminderSettings == null) {
        break missingId;
      }

      id = R.id.reminderSettingsDismissButton;
      Button reminderSettingsDismissButton = rootView.findViewById(id);
      if (reminderSettingsDismissButton == null) {
        break missingId;
      }

      id = R.id.reminderSettingsSetButton;
      Button reminderSettingsSetButton = rootView.findViewById(id);
      if (reminderSettingsSetButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Another root type throws ClassCastException.
      return new DialogEventReminderSettingsBinding((LinearLayout) rootView,
          recyclerViewReminderSettings, reminderSettingsDismissButton, reminderSettingsSetButton);
    }
    // Only reached by a break, so id here is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
