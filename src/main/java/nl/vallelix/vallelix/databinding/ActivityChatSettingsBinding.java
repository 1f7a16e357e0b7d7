/*
 * Holds typed references to each view of the chat settings screen: title text and editor, avatar
 * images, participant count and list, dividers, a barrier and the toolbar, all under a
 * LinearLayout root. bind fills them by looking each ID up under the root and passes them to the
 * private constructor; inflate only builds the view tree first. Every field is final and non-null
 * once an instance exists, since bind throws before constructing if any view is missing.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityChatSettingsBinding implements ViewBinding {
  /**
   * Private holder of the root returned by getRoot; it is the same LinearLayout object as the
   * public rootView field, because bind passes the given view for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView addParticipantsLabel;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView changeAvatarImageView;

  /**
   * Typed only as View, so callers get no widget-specific methods; the lookup needs just some view
   * with this ID.
   */
  @NonNull
  public final View listDivider;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView participantsCountTextView;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  /**
   * Public reference to the root itself, not to a child; it is filled from the cast root, not from
   * a lookup by ID.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that lines up against the edge of the views it
   * references; here it is found by ID like any other view.
   */
  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatSettingsBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView addParticipantsLabel, @NonNull ImageView avatarImageView,
      @NonNull ImageView changeAvatarImageView, @NonNull View listDivider,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView participantsCountTextView,
      @NonNull RecyclerView participantsRecyclerView, @NonNull LinearLayout rootView,
      @NonNull Barrier titleBarrier, @NonNull View titleDivider, @NonNull EditText titleEditText,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.addParticipantsLabel = addParticipantsLabel;
    this.avatarImageView = avatarImageView;
    this.changeAvatarImageView = changeAvatarImageView;
    this.listDivider = listDivider;
    this.nestedScrollView = nestedScrollView;
    this.participantsCountTextView = participantsCountTextView;
    this.participantsRecyclerView = participantsRecyclerView;
    this.rootView = rootView;
    this.titleBarrier = titleBarrier;
    this.titleDivider = titleDivider;
    this.titleEditText = titleEditText;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand when attachToParent is true, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_chat_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out to the throw with id still set to the missing ID; lookups run in field
    // order, so the first absent view is the one reported.
    missingId: {
      id = R.id.addParticipantsLabel;
      TextView addParticipantsLabel = rootView.findViewById(id);
      if (addParticipantsLabel == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.changeAvatarImageView;
      ImageView changeAvatarImageView = rootView.findViewById(id);
      if (changeAvatarImageView == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = rootView.findViewById(id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.participantsCountTextView;
      TextView participantsCountTextView = rootView.findViewById(id);
      if (participantsCountTextView == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = rootView.findViewById(id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      // The root is not looked up by ID: the given view is cast and reused as the rootView field,
      // throwing ClassCastException if it is not a LinearLayout. The cast comes before the
      // titleBarrier lookup, so a wrong root type shows up before any later missing-view error.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.titleBarrier;
      Barrier titleBarrier = rootView.findViewById(id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      EditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The same root object goes in twice, once as the private rootView_ returned by getRoot and
      // once as the public rootView field.
      return new ActivityChatSettingsBinding((LinearLayout) rootView, addParticipantsLabel,
          avatarImageView, changeAvatarImageView, listDivider, nestedScrollView,
          participantsCountTextView, participantsRecyclerView, rootView1, titleBarrier, titleDivider,
          titleEditText, titleTextView, toolbar);
    }
    // The resource name of the last ID tried is the one that failed, because each step sets id
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
