/*
 * Holds typed references to the views of the compose-message activity layout. Callers obtain it
 * from inflate, which inflates the layout and delegates to bind, or from bind on an existing view.
 * bind looks up each required view, wraps the two included layouts in their own binding classes
 * and throws if any view is missing. Every view field is final and set once in the private
 * constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import nl.vallelix.ritualsconnect.R;

public final class ActivityComposeMessageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final EditText bodyEditText;

  @NonNull
  public final TextView embedTitleTextView;

  /**
   * This is the nested binding for the included action layout, not a raw View.
   */
  @NonNull
  public final LayoutActionsLegacyComposerBinding legacyActionControlLayout;

  @NonNull
  public final RecyclerView mentionsRecyclerView;

  @NonNull
  public final LayoutMessageComposerRecipientBinding recipientSelectorLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar urlMetaProgressBar;

  private ActivityComposeMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentsRecyclerView, @NonNull EditText bodyEditText,
      @NonNull TextView embedTitleTextView,
      @NonNull LayoutActionsLegacyComposerBinding legacyActionControlLayout,
      @NonNull RecyclerView mentionsRecyclerView,
      @NonNull LayoutMessageComposerRecipientBinding recipientSelectorLayout,
      @NonNull Toolbar toolbar, @NonNull ProgressBar urlMetaProgressBar) {
    this.rootView = rootView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.bodyEditText = bodyEditText;
    this.embedTitleTextView = embedTitleTextView;
    this.legacyActionControlLayout = legacyActionControlLayout;
    this.mentionsRecyclerView = mentionsRecyclerView;
    this.recipientSelectorLayout = recipientSelectorLayout;
    this.toolbar = toolbar;
    this.urlMetaProgressBar = urlMetaProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params, while this method
    // decides whether to add the view itself.
    View root = inflater.inflate(R.layout.activity_compose_message, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeMessageBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup fails it names the missing view.
    int id;
    // Every failed lookup breaks out of this labelled block to the throw below; only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.attachmentsRecyclerView;
      RecyclerView attachmentsRecyclerView = rootView.findViewById(id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.bodyEditText;
      EditText bodyEditText = rootView.findViewById(id);
      if (bodyEditText == null) {
        break missingId;
      }

      id = R.id.embedTitleTextView;
      TextView embedTitleTextView = rootView.findViewById(id);
      if (embedTitleTextView == null) {
        break missingId;
      }

      id = R.id.legacyActionControlLayout;
      View legacyActionControlLayout = rootView.findViewById(id);
      if (legacyActionControlLayout == null) {
        break missingId;
      }
      // findViewById returns the include's root. The nested bind then checks that layout's own
      // children and can throw for them.
      LayoutActionsLegacyComposerBinding binding_legacyActionControlLayout = LayoutActionsLegacyComposerBinding.bind(
          legacyActionControlLayout);

      id = R.id.mentionsRecyclerView;
      RecyclerView mentionsRecyclerView = rootView.findViewById(id);
      if (mentionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.recipientSelectorLayout;
      View recipientSelectorLayout = rootView.findViewById(id);
      if (recipientSelectorLayout == null) {
        break missingId;
      }
      LayoutMessageComposerRecipientBinding binding_recipientSelectorLayout = LayoutMessageComposerRecipientBinding.bind(
          recipientSelectorLayout);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.urlMetaProgressBar;
      ProgressBar urlMetaProgressBar = rootView.findViewById(id);
      if (urlMetaProgressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityComposeMessageBinding((LinearLayout) rootView, attachmentsRecyclerView,
          bodyEditText, embedTitleTextView, binding_legacyActionControlLayout, mentionsRecyclerView,
          binding_recipientSelectorLayout, toolbar, urlMetaProgressBar);
    }
    // For example, if bodyEditText is absent, id is R.id.bodyEditText here and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
