/*
 * Binds an error block: a LinearLayout root with an error text, a refresh text and a refresh icon,
 * all three of which are TextViews. Both inflate overloads end in bind. bind checks the three IDs
 * in order and throws on the first missing one.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class IncludeJourneyErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textRefresh;

  /**
   * Typed as TextView rather than ImageView, so the layout must declare this icon as a TextView or
   * a subclass, or binding fails with a ClassCastException.
   */
  @NonNull
  public final TextView textRefreshIcon;

  private IncludeJourneyErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView textError,
      @NonNull TextView textRefresh, @NonNull TextView textRefreshIcon) {
    this.rootView = rootView;
    this.textError = textError;
    this.textRefresh = textRefresh;
    this.textRefreshIcon = textRefreshIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeJourneyErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeJourneyErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as this layout's own
    // root, which bind casts.
    View root = inflater.inflate(R.layout.include_journey_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeJourneyErrorBinding bind(@NonNull View rootView) {
    int id;
    // Any failed check breaks out to the throw, with id still holding the ID that was not found.
    missingId: {
      id = R.id.textError;
      TextView textError = rootView.findViewById(id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textRefresh;
      TextView textRefresh = rootView.findViewById(id);
      if (textRefresh == null) {
        break missingId;
      }

      id = R.id.textRefreshIcon;
      TextView textRefreshIcon = rootView.findViewById(id);
      if (textRefreshIcon == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws here after all lookups have passed.
      return new IncludeJourneyErrorBinding((LinearLayout) rootView, textError, textRefresh,
          textRefreshIcon);
    }
    // For example, if textRefresh is missing, textError has passed, id is R.id.textRefresh, and
    // the message ends in ":id/textRefresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
