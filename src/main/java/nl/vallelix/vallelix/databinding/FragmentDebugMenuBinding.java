/*
 * Binds the debug menu layout: a ScrollView root with an apply button and two LinearLayout
 * containers. bind checks for all three children in order and fails on the first that is absent,
 * so a binding exists only when all of them were found. The inflate overloads build the tree first
 * and then call bind.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class FragmentDebugMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button applyButtonLocal;

  @NonNull
  public final LinearLayout networkTogglesLinearLayout;

  @NonNull
  public final LinearLayout togglesLayout;

  private FragmentDebugMenuBinding(@NonNull ScrollView rootView, @NonNull Button applyButtonLocal,
      @NonNull LinearLayout networkTogglesLinearLayout, @NonNull LinearLayout togglesLayout) {
    this.rootView = rootView;
    this.applyButtonLocal = applyButtonLocal;
    this.networkTogglesLinearLayout = networkTogglesLinearLayout;
    this.togglesLayout = togglesLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the id that failed. If
    // applyButtonLocal is found but networkTogglesLinearLayout is not, the exception names
    // networkTogglesLinearLayout and togglesLayout is never looked up.
    missingId: {
      id = R.id.applyButtonLocal;
      Button applyButtonLocal = rootView.findViewById(id);
      if (applyButtonLocal == null) {
        break missingId;
      }

      id = R.id.networkTogglesLinearLayout;
      LinearLayout networkTogglesLinearLayout = rootView.findViewById(id);
      if (networkTogglesLinearLayout == null) {
        break missingId;
      }

      id = R.id.togglesLayout;
      LinearLayout togglesLayout = rootView.findViewById(id);
      if (togglesLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView; otherwise this cast throws ClassCastException instead of
      // the missing-view exception.
      return new FragmentDebugMenuBinding((ScrollView) rootView, applyButtonLocal,
          networkTogglesLinearLayout, togglesLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
