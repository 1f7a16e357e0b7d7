/*
 * Binds a FrameLayout root that holds a RecyclerView of answers and a button, both required. bind
 * looks them up in a fixed order. It records each id in a shared local before the lookup, so the
 * failure path can name whichever view was missing first.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessagePollAnswersViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView answersRecyclerView;

  @NonNull
  public final Button openPollDetailsButton;

  private MessagePollAnswersViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView answersRecyclerView, @NonNull Button openPollDetailsButton) {
    this.rootView = rootView;
    this.answersRecyclerView = answersRecyclerView;
    this.openPollDetailsButton = openPollDetailsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePollAnswersViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answersRecyclerView;
      RecyclerView answersRecyclerView = rootView.findViewById(id);
      if (answersRecyclerView == null) {
        break missingId;
      }

      // Reassigning id before this lookup lets the error name the button rather than the list when
      // only the button is absent.
      id = R.id.openPollDetailsButton;
      Button openPollDetailsButton = rootView.findViewById(id);
      if (openPollDetailsButton == null) {
        break missingId;
      }

      return new MessagePollAnswersViewBinding((FrameLayout) rootView, answersRecyclerView,
          openPollDetailsButton);
    }
    // Reached only through break. getResourceName turns the int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
