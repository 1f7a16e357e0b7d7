/*
 * Holds the views of a translation block inside a LinearLayout root: an HtmlTextView body, an icon
 * and a title. bind looks up the three children by id in the order body, icon, title. Only when
 * all three are present does it cast the root and build the object through the private
 * constructor. The first absent child ends the search and is reported by its resource name in a
 * NullPointerException.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

import nl.vallelix.ritualsconnect.R;

public final class MessageBodyTranslationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HtmlTextView translationBodyHtmlTextView;

  @NonNull
  public final ImageView translationIconView;

  @NonNull
  public final TextView translationTitleTextView;

  private MessageBodyTranslationViewBinding(@NonNull LinearLayout rootView,
      @NonNull HtmlTextView translationBodyHtmlTextView, @NonNull ImageView translationIconView,
      @NonNull TextView translationTitleTextView) {
    this.rootView = rootView;
    this.translationBodyHtmlTextView = translationBodyHtmlTextView;
    this.translationIconView = translationIconView;
    this.translationTitleTextView = translationTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBodyTranslationViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.translationBodyHtmlTextView;
      HtmlTextView translationBodyHtmlTextView = rootView.findViewById(id);
      if (translationBodyHtmlTextView == null) {
        break missingId;
      }

      id = R.id.translationIconView;
      ImageView translationIconView = rootView.findViewById(id);
      if (translationIconView == null) {
        break missingId;
      }

      id = R.id.translationTitleTextView;
      TextView translationTitleTextView = rootView.findViewById(id);
      if (translationTitleTextView == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type gives ClassCastException only when every
      // child was found.
      return new MessageBodyTranslationViewBinding((LinearLayout) rootView,
          translationBodyHtmlTextView, translationIconView, translationTitleTextView);
    }
    // Example: the body and icon are found but the title lookup returns null. id then holds
    // R.id.translationTitleTextView, which getResourceName turns into the full package:id/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
