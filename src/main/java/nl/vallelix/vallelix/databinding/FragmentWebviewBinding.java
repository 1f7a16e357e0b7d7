/*
 * Binds a screen made of a FrameLayout root wrapping a single AdvancedWebView. bind either returns
 * both references or throws when the web view's ID is absent.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import im.delight.android.webview.AdvancedWebView;

import nl.vallelix.ritualsconnect.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view under this ID must be an AdvancedWebView, because the generic findViewById result is
   * assigned to that type.
   */
  @NonNull
  public final AdvancedWebView webView;

  private FragmentWebviewBinding(@NonNull FrameLayout rootView, @NonNull AdvancedWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the returned root is this layout's FrameLayout.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      AdvancedWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws.
      return new FragmentWebviewBinding((FrameLayout) rootView, webView);
    }
    // The only failure here is a missing web view, so the message ends in ":id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
