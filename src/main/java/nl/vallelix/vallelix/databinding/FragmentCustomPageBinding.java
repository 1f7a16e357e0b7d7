/*
 * Binds the custom page layout, a ScrollView root with one HtmlTextView. The inflate overloads
 * create the tree and pass it to bind, which looks up the page view and wraps it together with the
 * root.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallelix.ui.view.customView.htmlTextView.HtmlTextView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentCustomPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final HtmlTextView page;

  private FragmentCustomPageBinding(@NonNull ScrollView rootView, @NonNull HtmlTextView page) {
    this.rootView = rootView;
    this.page = page;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching to it, if asked for, happens in
    // the next step through addView.
    View root = inflater.inflate(R.layout.fragment_custom_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.page;
      HtmlTextView page = rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentCustomPageBinding((ScrollView) rootView, page);
    }
    // With only one lookup, a break always means the page view is absent, and the message carries
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
