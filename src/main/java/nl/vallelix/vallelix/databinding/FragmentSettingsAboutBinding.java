/*
 * Binds the settings about screen: a ScrollView root with labels for new features, support and the
 * version name, a LinearLayout around the version, and two dividers. The dividers are reused from
 * a shared included layout. For each divider, bind finds its included view by id and immediately
 * wraps it with DividerMessageLineBinding.bind. The remaining plain views are found directly, and
 * the holder is built only when every lookup is non-null.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentSettingsAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Sub-holder for the included divider layout, not a plain view; its own fields give access to
   * the divider's children.
   */
  @NonNull
  public final DividerMessageLineBinding dividerMessageLine;

  @NonNull
  public final DividerMessageLineBinding newFeaturesDivider;

  @NonNull
  public final TextView newFeaturesLabel;

  @NonNull
  public final TextView supportLabel;

  @NonNull
  public final LinearLayout versionLayout;

  @NonNull
  public final TextView versionNameLabel;

  private FragmentSettingsAboutBinding(@NonNull ScrollView rootView,
      @NonNull DividerMessageLineBinding dividerMessageLine,
      @NonNull DividerMessageLineBinding newFeaturesDivider, @NonNull TextView newFeaturesLabel,
      @NonNull TextView supportLabel, @NonNull LinearLayout versionLayout,
      @NonNull TextView versionNameLabel) {
    this.rootView = rootView;
    this.dividerMessageLine = dividerMessageLine;
    this.newFeaturesDivider = newFeaturesDivider;
    this.newFeaturesLabel = newFeaturesLabel;
    this.supportLabel = supportLabel;
    this.versionLayout = versionLayout;
    this.versionNameLabel = versionNameLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dividerMessageLine;
      View dividerMessageLine = rootView.findViewById(id);
      if (dividerMessageLine == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup, so it works on this divider's subtree only.
      // Anything it rejects surfaces before the labels are checked.
      DividerMessageLineBinding binding_dividerMessageLine = DividerMessageLineBinding.bind(dividerMessageLine);

      id = R.id.newFeaturesDivider;
      View newFeaturesDivider = rootView.findViewById(id);
      if (newFeaturesDivider == null) {
        break missingId;
      }
      // The second divider reuses the same include type under a different id, giving it its own
      // sub-holder separate from the first.
      DividerMessageLineBinding binding_newFeaturesDivider = DividerMessageLineBinding.bind(newFeaturesDivider);

      id = R.id.newFeaturesLabel;
      TextView newFeaturesLabel = rootView.findViewById(id);
      if (newFeaturesLabel == null) {
        break missingId;
      }

      id = R.id.supportLabel;
      TextView supportLabel = rootView.findViewById(id);
      if (supportLabel == null) {
        break missingId;
      }

      id = R.id.versionLayout;
      LinearLayout versionLayout = rootView.findViewById(id);
      if (versionLayout == null) {
        break missingId;
      }

      id = R.id.versionNameLabel;
      TextView versionNameLabel = rootView.findViewById(id);
      if (versionNameLabel == null) {
        break missingId;
      }

      // The ScrollView cast requires that type at the layout's root; the two divider sub-holders
      // are passed in place of their raw views.
      return new FragmentSettingsAboutBinding((ScrollView) rootView,
          binding_dividerMessageLine, binding_newFeaturesDivider, newFeaturesLabel, supportLabel,
          versionLayout, versionNameLabel);
    }
    // id is the last one tried, which is the failed lookup; for a missing supportLabel the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
