/*
 * Wraps one inflated journey-card row layout and exposes its ten child views as final fields, so
 * callers can set content without repeated lookups. Callers get an instance through inflate, which
 * builds the layout and then delegates to bind, or they call bind directly on a view they already
 * hold. The private constructor is reached only from bind. bind either returns a fully populated
 * binding or throws, so every public field is non-null once an instance exists. Instances share no
 * state, and no call order applies after construction.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

public final class ItemJourneyCardBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind casts the given view to ConstraintLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CardView card;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to all the views it references, not
   * to one drawn view.
   */
  @NonNull
  public final Group groupNewBadge;

  @NonNull
  public final ImageView iconNew;

  @NonNull
  public final ImageView imageHero;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final TextView labelAssignedDate;

  @NonNull
  public final TextView labelCompletionDate;

  @NonNull
  public final TextView labelNew;

  @NonNull
  public final TextView labelTitle;

  private ItemJourneyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull CardView card, @NonNull Group groupNewBadge,
      @NonNull ImageView iconNew, @NonNull ImageView imageHero, @NonNull ImageView imageProgress,
      @NonNull TextView labelAssignedDate, @NonNull TextView labelCompletionDate,
      @NonNull TextView labelNew, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.card = card;
    this.groupNewBadge = groupNewBadge;
    this.iconNew = iconNew;
    this.imageHero = imageHero;
    this.imageProgress = imageProgress;
    this.labelAssignedDate = labelAssignedDate;
    this.labelCompletionDate = labelCompletionDate;
    this.labelNew = labelNew;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJourneyCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attachToParent is forced to
    // false here. Adding happens explicitly below, so one path serves both the attached and the
    // unattached case.
    View root = inflater.inflate(R.layout.item_journey_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJourneyCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.buttonContinue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.groupNewBadge;
      Group groupNewBadge = rootView.findViewById(id);
      if (groupNewBadge == null) {
        break missingId;
      }

      id = R.id.iconNew;
      ImageView iconNew = rootView.findViewById(id);
      if (iconNew == null) {
        break missingId;
      }

      id = R.id.imageHero;
      ImageView imageHero = rootView.findViewById(id);
      if (imageHero == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ImageView imageProgress = rootView.findViewById(id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.labelAssignedDate;
      TextView labelAssignedDate = rootView.findViewById(id);
      if (labelAssignedDate == null) {
        break missingId;
      }

      id = R.id.labelCompletionDate;
      TextView labelCompletionDate = rootView.findViewById(id);
      if (labelCompletionDate == null) {
        break missingId;
      }

      id = R.id.labelNew;
      TextView labelNew = rootView.findViewById(id);
      if (labelNew == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views. The cast assumes the layout's
      // root is a ConstraintLayout.
      return new ItemJourneyCardBinding((ConstraintLayout) rootView, buttonContinue, card,
          groupNewBadge, iconNew, imageHero, imageProgress, labelAssignedDate, labelCompletionDate,
          labelNew, labelTitle);
    }
    // id still holds the ID of the lookup that failed. For example, it holds R.id.card when
    // buttonContinue was found but card was not, so the message names that resource.
    // getResourceName throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
