/*
 * Binds the event composing screen: title, body and location editors, an all-day switch, start and
 * end date and time buttons, cover image controls, acknowledgement and comment labels, a recipient
 * section and several dividers, all under a LinearLayout root. bind looks each one up under the
 * root in a fixed order, and wraps the dividers and the recipient section in their own binding
 * types through their bind methods before storing them. If any lookup fails, no instance is made
 * and a NullPointerException names the missing ID; inflate only builds the tree and hands it to
 * bind.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import nl.vallelix.ritualsconnect.R;

public final class ActivityComposeEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as its own binding rather than a raw view, so callers reach the divider's views through
   * DividerBlack10Binding; the same type backs all seven divider fields.
   */
  @NonNull
  public final DividerBlack10Binding acknowledgeableDivider;

  /**
   * Separate from acknowledgeableDivider: acknowledgeableDivider1, acknowledgeableTextView1 and
   * titleDivider1 each have their own ID and are looked up on their own, so both views of each
   * pair must exist.
   */
  @NonNull
  public final DividerBlack10Binding acknowledgeableDivider1;

  @NonNull
  public final TextView acknowledgeableTextView;

  @NonNull
  public final TextView acknowledgeableTextView1;

  @NonNull
  public final SwitchCompat allDayEventSwitch;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText bodyEditText;

  @NonNull
  public final MaterialButton btnEventEndDate;

  @NonNull
  public final MaterialButton btnEventEndTime;

  @NonNull
  public final MaterialButton btnEventStartDate;

  @NonNull
  public final MaterialButton btnEventStartTime;

  @NonNull
  public final TextView commentsAndLikesTextView;

  @NonNull
  public final DividerBlack10Binding commentsDivider;

  @NonNull
  public final DividerBlack10Binding coverDivider;

  @NonNull
  public final FloatingActionButton coverImageButton;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final EditText locationEditText;

  /**
   * The same object as the private rootView; bind casts the root for it instead of looking it up.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Recipient section held as a LayoutMessageComposerRecipientBinding built from the view found
   * under R.id.recipientLayout.
   */
  @NonNull
  public final LayoutMessageComposerRecipientBinding recipientLayout;

  @NonNull
  public final DividerBlack10Binding recipientsDivider;

  @NonNull
  public final DividerBlack10Binding titleDivider;

  @NonNull
  public final DividerBlack10Binding titleDivider1;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityComposeEventBinding(@NonNull LinearLayout rootView,
      @NonNull DividerBlack10Binding acknowledgeableDivider,
      @NonNull DividerBlack10Binding acknowledgeableDivider1,
      @NonNull TextView acknowledgeableTextView, @NonNull TextView acknowledgeableTextView1,
      @NonNull SwitchCompat allDayEventSwitch, @NonNull AppBarLayout appBarLayout,
      @NonNull EditText bodyEditText, @NonNull MaterialButton btnEventEndDate,
      @NonNull MaterialButton btnEventEndTime, @NonNull MaterialButton btnEventStartDate,
      @NonNull MaterialButton btnEventStartTime, @NonNull TextView commentsAndLikesTextView,
      @NonNull DividerBlack10Binding commentsDivider, @NonNull DividerBlack10Binding coverDivider,
      @NonNull FloatingActionButton coverImageButton, @NonNull ImageView coverImageView,
      @NonNull EditText locationEditText, @NonNull LinearLayout mainLayout,
      @NonNull LayoutMessageComposerRecipientBinding recipientLayout,
      @NonNull DividerBlack10Binding recipientsDivider, @NonNull DividerBlack10Binding titleDivider,
      @NonNull DividerBlack10Binding titleDivider1, @NonNull EditText titleEditText,
      @NonNull Toolbar toolbar) {
    // Only assignments here; all null checks and nested binds have already run in bind before this
    // constructor is called.
    this.rootView = rootView;
    this.acknowledgeableDivider = acknowledgeableDivider;
    this.acknowledgeableDivider1 = acknowledgeableDivider1;
    this.acknowledgeableTextView = acknowledgeableTextView;
    this.acknowledgeableTextView1 = acknowledgeableTextView1;
    this.allDayEventSwitch = allDayEventSwitch;
    this.appBarLayout = appBarLayout;
    this.bodyEditText = bodyEditText;
    this.btnEventEndDate = btnEventEndDate;
    this.btnEventEndTime = btnEventEndTime;
    this.btnEventStartDate = btnEventStartDate;
    this.btnEventStartTime = btnEventStartTime;
    this.commentsAndLikesTextView = commentsAndLikesTextView;
    this.commentsDivider = commentsDivider;
    this.coverDivider = coverDivider;
    this.coverImageButton = coverImageButton;
    this.coverImageView = coverImageView;
    this.locationEditText = locationEditText;
    this.mainLayout = mainLayout;
    this.recipientLayout = recipientLayout;
    this.recipientsDivider = recipientsDivider;
    this.titleDivider = titleDivider;
    this.titleDivider1 = titleDivider1;
    this.titleEditText = titleEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand when attachToParent is true, so a true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_compose_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeEventBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the failed ID and the throw
    // after the block reads it.
    missingId: {
      id = R.id.acknowledgeableDivider;
      // Looked up as a plain View and passed to DividerBlack10Binding.bind only after the null
      // check, so the nested bind never receives null.
      View acknowledgeableDivider = rootView.findViewById(id);
      if (acknowledgeableDivider == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup succeeds, before any later view is checked.
      DividerBlack10Binding binding_acknowledgeableDivider = DividerBlack10Binding.bind(acknowledgeableDivider);

      id = R.id.acknowledgeableDivider1;
      View acknowledgeableDivider1 = rootView.findViewById(id);
      if (acknowledgeableDivider1 == null) {
        break missingId;
      }
      DividerBlack10Binding binding_acknowledgeableDivider1 = DividerBlack10Binding.bind(acknowledgeableDivider1);

      id = R.id.acknowledgeableTextView;
      TextView acknowledgeableTextView = rootView.findViewById(id);
      if (acknowledgeableTextView == null) {
        break missingId;
      }

      id = R.id.acknowledgeableTextView1;
      TextView acknowledgeableTextView1 = rootView.findViewById(id);
      if (acknowledgeableTextView1 == null) {
        break missingId;
      }

      id = R.id.allDayEventSwitch;
      SwitchCompat allDayEventSwitch = rootView.findViewById(id);
      if (allDayEventSwitch == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bodyEditText;
      EditText bodyEditText = rootView.findViewById(id);
      if (bodyEditText == null) {
        break missingId;
      }

      // The four date and time buttons are looked up as end date, end time, start date, start
      // time, so with both start buttons missing the error names btnEventStartDate.
      id = R.id.btnEventEndDate;
      MaterialButton btnEventEndDate = rootView.findViewById(id);
      if (btnEventEndDate == null) {
        break missingId;
      }

      id = R.id.btnEventEndTime;
      MaterialButton btnEventEndTime = rootView.findViewById(id);
      if (btnEventEndTime == null) {
        break missingId;
      }

      id = R.id.btnEventStartDate;
      MaterialButton btnEventStartDate = rootView.findViewById(id);
      if (btnEventStartDate == null) {
        break missingId;
      }

      id = R.id.btnEventStartTime;
      MaterialButton btnEventStartTime = rootView.findViewById(id);
      if (btnEventStartTime == null) {
        break missingId;
      }

      id = R.id.commentsAndLikesTextView;
      TextView commentsAndLikesTextView = rootView.findViewById(id);
      if (commentsAndLikesTextView == null) {
        break missingId;
      }

      id = R.id.commentsDivider;
      View commentsDivider = rootView.findViewById(id);
      if (commentsDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_commentsDivider = DividerBlack10Binding.bind(commentsDivider);

      id = R.id.coverDivider;
      View coverDivider = rootView.findViewById(id);
      if (coverDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_coverDivider = DividerBlack10Binding.bind(coverDivider);

      id = R.id.coverImageButton;
      FloatingActionButton coverImageButton = rootView.findViewById(id);
      if (coverImageButton == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.locationEditText;
      EditText locationEditText = rootView.findViewById(id);
      if (locationEditText == null) {
        break missingId;
      }

      // No lookup: the root is cast, which throws ClassCastException if it is not a LinearLayout;
      // that happens after the locationEditText check and before the recipientLayout lookup.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.recipientLayout;
      View recipientLayout = rootView.findViewById(id);
      if (recipientLayout == null) {
        break missingId;
      }
      // The recipient view is wrapped the same way as the dividers, right after its null check,
      // before the remaining dividers are looked up.
      LayoutMessageComposerRecipientBinding binding_recipientLayout = LayoutMessageComposerRecipientBinding.bind(recipientLayout);

      id = R.id.recipientsDivider;
      View recipientsDivider = rootView.findViewById(id);
      if (recipientsDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_recipientsDivider = DividerBlack10Binding.bind(recipientsDivider);

      id = R.id.titleDivider;
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }
      DividerBlack10Binding binding_titleDivider = DividerBlack10Binding.bind(titleDivider);

      id = R.id.titleDivider1;
      View titleDivider1 = rootView.findViewById(id);
      if (titleDivider1 == null) {
        break missingId;
      }
      DividerBlack10Binding binding_titleDivider1 = DividerBlack10Binding.bind(titleDivider1);

      id = R.id.titleEditText;
      EditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView for getRoot and as mainLayout. Arguments must follow
      // the constructor's order exactly, because many share a type: swapping two
      // DividerBlack10Binding arguments would still compile but store the wrong dividers in the
      // fields.
      return new ActivityComposeEventBinding((LinearLayout) rootView, binding_acknowledgeableDivider,
          binding_acknowledgeableDivider1, acknowledgeableTextView, acknowledgeableTextView1,
          allDayEventSwitch, appBarLayout, bodyEditText, btnEventEndDate, btnEventEndTime,
          btnEventStartDate, btnEventStartTime, commentsAndLikesTextView, binding_commentsDivider,
          binding_coverDivider, coverImageButton, coverImageView, locationEditText, mainLayout,
          binding_recipientLayout, binding_recipientsDivider, binding_titleDivider,
          binding_titleDivider1, titleEditText, toolbar);
    }
    // The resource name of the ID that failed goes into the message, so a missing view is named
    // rather than shown as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
