/*
 * Binds the legal settings layout: a ScrollView root with three LinearLayout items, for legal,
 * privacy and terms. Each item is paired with a TextView label. inflate delegates to bind. bind
 * resolves item and label alternately for each section in that order and returns a holder only
 * when all six views exist. Otherwise it reports the first missing id.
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

public final class FragmentSettingsLegalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Container of the legal row, paired with legalLabel; privacy and terms follow the same
   * item-and-label pattern.
   */
  @NonNull
  public final LinearLayout legalItem;

  @NonNull
  public final TextView legalLabel;

  @NonNull
  public final LinearLayout privacyItem;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final LinearLayout termsItem;

  @NonNull
  public final TextView termsLabel;

  private FragmentSettingsLegalBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout legalItem, @NonNull TextView legalLabel,
      @NonNull LinearLayout privacyItem, @NonNull TextView privacyLabel,
      @NonNull LinearLayout termsItem, @NonNull TextView termsLabel) {
    this.rootView = rootView;
    this.legalItem = legalItem;
    this.legalLabel = legalLabel;
    this.privacyItem = privacyItem;
    this.privacyLabel = privacyLabel;
    this.termsItem = termsItem;
    this.termsLabel = termsLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attaching is left to the explicit
    // add below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLegalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Lookups alternate item then label per section, so the first gap found decides the message.
    // For example, a layout lacking both privacyLabel and termsItem reports privacyLabel.
    missingId: {
      id = R.id.legalItem;
      LinearLayout legalItem = rootView.findViewById(id);
      if (legalItem == null) {
        break missingId;
      }

      id = R.id.legalLabel;
      TextView legalLabel = rootView.findViewById(id);
      if (legalLabel == null) {
        break missingId;
      }

      id = R.id.privacyItem;
      LinearLayout privacyItem = rootView.findViewById(id);
      if (privacyItem == null) {
        break missingId;
      }

      id = R.id.privacyLabel;
      TextView privacyLabel = rootView.findViewById(id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.termsItem;
      LinearLayout termsItem = rootView.findViewById(id);
      if (termsItem == null) {
        break missingId;
      }

      id = R.id.termsLabel;
      TextView termsLabel = rootView.findViewById(id);
      if (termsLabel == null) {
        break missingId;
      }

      // The cast assumes the top view is a ScrollView; another type fails with ClassCastException
      // after all six lookups succeed.
      return new FragmentSettingsLegalBinding((ScrollView) rootView, legalItem, legalLabel,
          privacyItem, privacyLabel, termsItem, termsLabel);
    }
    // id holds the lookup that returned null, so the message names that exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
