/*
 * Gives typed access to the counters row of a message, which has a ConstraintLayout root. The row
 * holds a barrier, a reactions container, several activity and reaction icons, and two text views.
 * bind searches for thirteen children by id in a fixed order and stops at the first one missing,
 * throwing a NullPointerException that names it. Otherwise it passes all thirteen, plus the root
 * twice, to the private constructor.
 */
package nl.vallelix.vallelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class MessageCountersViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing itself. It
   * is still bound here and is just as required as the visible views.
   */
  @NonNull
  public final Barrier barrierExtraInfoIcon;

  @NonNull
  public final ConstraintLayout containerReactions;

  /**
   * Same object as rootView: bind assigns the cast root to this field rather than a looked-up
   * child.
   */
  @NonNull
  public final ConstraintLayout countersLinearLayout;

  @NonNull
  public final ImageView imgEventAttendees;

  @NonNull
  public final ImageView imgNewsReaders;

  @NonNull
  public final ImageView imgPollVotes;

  @NonNull
  public final ImageView imgReactionCelebrate;

  @NonNull
  public final ImageView imgReactionLaugh;

  @NonNull
  public final ImageView imgReactionLike;

  @NonNull
  public final ImageView imgReactionLove;

  @NonNull
  public final ImageView imgReactionSad;

  @NonNull
  public final ImageView imgReactionSurprised;

  @NonNull
  public final TextView txtExtraInfo;

  @NonNull
  public final TextView txtReactionsCount;

  /**
   * Takes fifteen views in field order, and bind is the only caller. When a view is added or
   * removed, this signature, the fields and the call in bind must change together.
   */
  private MessageCountersViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierExtraInfoIcon, @NonNull ConstraintLayout containerReactions,
      @NonNull ConstraintLayout countersLinearLayout, @NonNull ImageView imgEventAttendees,
      @NonNull ImageView imgNewsReaders, @NonNull ImageView imgPollVotes,
      @NonNull ImageView imgReactionCelebrate, @NonNull ImageView imgReactionLaugh,
      @NonNull ImageView imgReactionLike, @NonNull ImageView imgReactionLove,
      @NonNull ImageView imgReactionSad, @NonNull ImageView imgReactionSurprised,
      @NonNull TextView txtExtraInfo, @NonNull TextView txtReactionsCount) {
    this.rootView = rootView;
    this.barrierExtraInfoIcon = barrierExtraInfoIcon;
    this.containerReactions = containerReactions;
    this.countersLinearLayout = countersLinearLayout;
    this.imgEventAttendees = imgEventAttendees;
    this.imgNewsReaders = imgNewsReaders;
    this.imgPollVotes = imgPollVotes;
    this.imgReactionCelebrate = imgReactionCelebrate;
    this.imgReactionLaugh = imgReactionLaugh;
    this.imgReactionLike = imgReactionLike;
    this.imgReactionLove = imgReactionLove;
    this.imgReactionSad = imgReactionSad;
    this.imgReactionSurprised = imgReactionSurprised;
    this.txtExtraInfo = txtExtraInfo;
    this.txtReactionsCount = txtReactionsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCountersViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order. The first null exits the block with id naming that view,
    // and the views after it are never searched.
    missingId: {
      id = R.id.barrierExtraInfoIcon;
      Barrier barrierExtraInfoIcon = rootView.findViewById(id);
      if (barrierExtraInfoIcon == null) {
        break missingId;
      }

      id = R.id.containerReactions;
      ConstraintLayout containerReactions = rootView.findViewById(id);
      if (containerReactions == null) {
        break missingId;
      }

      // There is no lookup and no id update at this step, because the root is reused. A root that
      // is not a ConstraintLayout throws ClassCastException here, before the remaining images are
      // searched.
      ConstraintLayout countersLinearLayout = (ConstraintLayout) rootView;

      id = R.id.imgEventAttendees;
      ImageView imgEventAttendees = rootView.findViewById(id);
      if (imgEventAttendees == null) {
        break missingId;
      }

      id = R.id.imgNewsReaders;
      ImageView imgNewsReaders = rootView.findViewById(id);
      if (imgNewsReaders == null) {
        break missingId;
      }

      id = R.id.imgPollVotes;
      ImageView imgPollVotes = rootView.findViewById(id);
      if (imgPollVotes == null) {
        break missingId;
      }

      id = R.id.imgReactionCelebrate;
      ImageView imgReactionCelebrate = rootView.findViewById(id);
      if (imgReactionCelebrate == null) {
        break missingId;
      }

      id = R.id.imgReactionLaugh;
      ImageView imgReactionLaugh = rootView.findViewById(id);
      if (imgReactionLaugh == null) {
        break missingId;
      }

      id = R.id.imgReactionLike;
      ImageView imgReactionLike = rootView.findViewById(id);
      if (imgReactionLike == null) {
        break missingId;
      }

      id = R.id.imgReactionLove;
      ImageView imgReactionLove = rootView.findViewById(id);
      if (imgReactionLove == null) {
        break missingId;
      }

      id = R.id.imgReactionSad;
      ImageView imgReactionSad = rootView.findViewById(id);
      if (imgReactionSad == null) {
        break missingId;
      }

      id = R.id.imgReactionSurprised;
      ImageView imgReactionSurprised = rootView.findViewById(id);
      if (imgReactionSurprised == null) {
        break missingId;
      }

      id = R.id.txtExtraInfo;
      TextView txtExtraInfo = rootView.findViewById(id);
      if (txtExtraInfo == null) {
        break missingId;
      }

      id = R.id.txtReactionsCount;
      TextView txtReactionsCount = rootView.findViewById(id);
      if (txtReactionsCount == null) {
        break missingId;
      }

      // Reaching this constructor call means all thirteen lookups returned non-null views.
      return new MessageCountersViewBinding((ConstraintLayout) rootView, barrierExtraInfoIcon,
          containerReactions, countersLinearLayout, imgEventAttendees, imgNewsReaders, imgPollVotes,
          imgReactionCelebrate, imgReactionLaugh, imgReactionLike, imgReactionLove, imgReactionSad,
          imgReactionSurprised, txtExtraInfo, txtReactionsCount);
    }
    // Example: every view up to imgReactionSad is found but imgReactionSurprised is absent. id was
    // last set to R.id.imgReactionSurprised, so the message names that view while the two text
    // views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
