/*
 * Binds the do-not-disturb settings layout under a NestedScrollView root. The layout has two
 * CheckBoxes, one for DND itself and one for the schedule, and LinearLayout containers for the
 * scheduled time, start time and end time. Two TextViews show the start and end times. Both
 * inflate overloads feed bind, which resolves all seven views by id in a fixed order and returns a
 * holder only when none is null.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentSettingsDndBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Checkbox tied to the scheduled mode, separate from the general DND checkbox below.
   */
  @NonNull
  public final CheckBox dndScheduledCheckbox;

  @NonNull
  public final CheckBox dndSettingsDndCheckbox;

  /**
   * Container paired with dndSettingsEndTimeTextView; the start time has the same pairing.
   */
  @NonNull
  public final LinearLayout dndSettingsEndTimeContainer;

  @NonNull
  public final TextView dndSettingsEndTimeTextView;

  /**
   * Outer container for the scheduled time, alongside the separate start and end containers.
   */
  @NonNull
  public final LinearLayout dndSettingsScheduledTimeContainer;

  @NonNull
  public final LinearLayout dndSettingsStartTimeContainer;

  @NonNull
  public final TextView dndSettingsStartTimeTextView;

  private FragmentSettingsDndBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox dndScheduledCheckbox, @NonNull CheckBox dndSettingsDndCheckbox,
      @NonNull LinearLayout dndSettingsEndTimeContainer,
      @NonNull TextView dndSettingsEndTimeTextView,
      @NonNull LinearLayout dndSettingsScheduledTimeContainer,
      @NonNull LinearLayout dndSettingsStartTimeContainer,
      @NonNull TextView dndSettingsStartTimeTextView) {
    this.rootView = rootView;
    this.dndScheduledCheckbox = dndScheduledCheckbox;
    this.dndSettingsDndCheckbox = dndSettingsDndCheckbox;
    this.dndSettingsEndTimeContainer = dndSettingsEndTimeContainer;
    this.dndSettingsEndTimeTextView = dndSettingsEndTimeTextView;
    this.dndSettingsScheduledTimeContainer = dndSettingsScheduledTimeContainer;
    this.dndSettingsStartTimeContainer = dndSettingsStartTimeContainer;
    this.dndSettingsStartTimeTextView = dndSettingsStartTimeTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsDndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsDndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for layout params only; attachment happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_dnd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsDndBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Seven lookups run in a fixed order and the first null ends the block. For example, if only
    // the end time text view is missing, four lookups run and its id is the one reported.
    missingId: {
      id = R.id.dndScheduledCheckbox;
      CheckBox dndScheduledCheckbox = rootView.findViewById(id);
      if (dndScheduledCheckbox == null) {
        break missingId;
      }

      id = R.id.dndSettingsDndCheckbox;
      CheckBox dndSettingsDndCheckbox = rootView.findViewById(id);
      if (dndSettingsDndCheckbox == null) {
        break missingId;
      }

      id = R.id.dndSettingsEndTimeContainer;
      LinearLayout dndSettingsEndTimeContainer = rootView.findViewById(id);
      if (dndSettingsEndTimeContainer == null) {
        break missingId;
      }

      id = R.id.dndSettingsEndTimeTextView;
      TextView dndSettingsEndTimeTextView = rootView.findViewById(id);
      if (dndSettingsEndTimeTextView == null) {
        break missingId;
      }

      id = R.id.dndSettingsScheduledTimeContainer;
      LinearLayout dndSettingsScheduledTimeContainer = rootView.findViewById(id);
      if (dndSettingsScheduledTimeContainer == null) {
        break missingId;
      }

      id = R.id.dndSettingsStartTimeContainer;
      LinearLayout dndSettingsStartTimeContainer = rootView.findViewById(id);
      if (dndSettingsStartTimeContainer == null) {
        break missingId;
      }

      id = R.id.dndSettingsStartTimeTextView;
      TextView dndSettingsStartTimeTextView = rootView.findViewById(id);
      if (dndSettingsStartTimeTextView == null) {
        break missingId;
      }

      // Every argument here passed its null check; the root must be a NestedScrollView or the cast
      // throws ClassCastException.
      return new FragmentSettingsDndBinding((NestedScrollView) rootView, dndScheduledCheckbox,
          dndSettingsDndCheckbox, dndSettingsEndTimeContainer, dndSettingsEndTimeTextView,
          dndSettingsScheduledTimeContainer, dndSettingsStartTimeContainer,
          dndSettingsStartTimeTextView);
    }
    // getResourceName turns the failed id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
