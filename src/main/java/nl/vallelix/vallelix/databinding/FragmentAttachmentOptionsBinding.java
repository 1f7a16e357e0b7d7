/*
 * Binds the fragment_attachment_options layout, a LinearLayout root with one required TextView,
 * downloadOptionText. The inflate overloads build the tree and pass its root to bind. bind finds
 * that view or throws a NullPointerException naming its ID, and otherwise wraps root and text view
 * together in the binding.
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

public final class FragmentAttachmentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadOptionText;

  private FragmentAttachmentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadOptionText) {
    this.rootView = rootView;
    this.downloadOptionText = downloadOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new LinearLayout rather than parent, so bind receives the
    // correct root.
    View root = inflater.inflate(R.layout.fragment_attachment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any failure always reports downloadOptionText.
      id = R.id.downloadOptionText;
      TextView downloadOptionText = rootView.findViewById(id);
      if (downloadOptionText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so a layout with another root type throws
      // ClassCastException here.
      return new FragmentAttachmentOptionsBinding((LinearLayout) rootView, downloadOptionText);
    }
    // The resource name is the full package:type/entry form, so the message ends with
    // id/downloadOptionText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
