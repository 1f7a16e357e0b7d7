/*
 * Wraps the activity_group_notifications layout. bind finds a FrameLayout container and a Toolbar
 * under a LinearLayout root, and inflate produces that tree from the resource before calling bind.
 * A binding is returned only when both ids resolve; otherwise bind throws NullPointerException
 * naming the id that failed.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ActivityGroupNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerGroupNotifications;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, once both views have been found.
   */
  private ActivityGroupNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerGroupNotifications, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerGroupNotifications = containerGroupNotifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent and stays outside any hierarchy until the caller adds
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the inflated root instead of the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_group_notifications, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If both views were missing, the message would name containerGroupNotifications, because the
    // block is left at the first null.
    missingId: {
      id = R.id.containerGroupNotifications;
      FrameLayout containerGroupNotifications = rootView.findViewById(id);
      if (containerGroupNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityGroupNotificationsBinding((LinearLayout) rootView,
          containerGroupNotifications, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
