/*
 * Holds typed references to the privacy settings layout: two switches, the layout that contains
 * the usage-data switch, and a toolbar. Both inflate overloads end in bind, and callers can also
 * call bind on a view tree they already have. bind looks up each required view by id and builds an
 * instance only when every one is found. The instance holds only these final references, which are
 * set once in the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat shareEmailSwitch;

  @NonNull
  public final LinearLayout shareUsageDataLinearLayout;

  @NonNull
  public final SwitchCompat shareUsageDataSwitch;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPrivacySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat shareEmailSwitch, @NonNull LinearLayout shareUsageDataLinearLayout,
      @NonNull SwitchCompat shareUsageDataSwitch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.shareEmailSwitch = shareEmailSwitch;
    this.shareUsageDataLinearLayout = shareUsageDataLinearLayout;
    this.shareUsageDataSwitch = shareUsageDataSwitch;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view that bind received, cast to LinearLayout when the instance was built.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout is inflated on its own, without layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a parent supply layout params while still returning the layout's own
    // root instead of the parent. Attaching happens below only when asked, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it holding the first id that was not found.
    // The labeled block sends every failed check to the single error path below.
    int id;
    missingId: {
      id = R.id.shareEmailSwitch;
      SwitchCompat shareEmailSwitch = rootView.findViewById(id);
      if (shareEmailSwitch == null) {
        break missingId;
      }

      id = R.id.shareUsageDataLinearLayout;
      LinearLayout shareUsageDataLinearLayout = rootView.findViewById(id);
      if (shareUsageDataLinearLayout == null) {
        break missingId;
      }

      id = R.id.shareUsageDataSwitch;
      SwitchCompat shareUsageDataSwitch = rootView.findViewById(id);
      if (shareUsageDataSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // If every view is found but the root is not a LinearLayout, this cast throws
      // ClassCastException.
      return new ActivityPrivacySettingsBinding((LinearLayout) rootView, shareEmailSwitch,
          shareUsageDataLinearLayout, shareUsageDataSwitch, toolbar);
    }
    // Turns the numeric id into its full resource name so the exception names the missing view.
    // For example, an absent toolbar reports the toolbar id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
