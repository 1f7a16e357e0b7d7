/*
 * Holds typed references to every view in the task-creation layout, so callers reach them as
 * fields instead of looking each one up. The inflate overloads inflate the layout and pass its
 * root to bind. bind finds each required view by ID in a fixed order and wraps included
 * sub-layouts in their own binding objects; only then does it call the private constructor. If any
 * lookup returns null, bind stops there and throws, naming the first view it could not find, so a
 * binding never exists with a null field.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vallelix.ui.view.imageView.AvatarImageView;

import nl.vallelix.ritualsconnect.R;

/**
 * Implements ViewBinding so that code handling any binding can get the root through getRoot; every
 * other field is public and final, fixed once bind succeeds.
 */
public final class FragmentTaskCreateBinding implements ViewBinding {

  /**
   * Private and returned by getRoot with the narrower ConstraintLayout type; bind casts the passed
   * root to this type, so the layout's top element must be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final Barrier assignToBarrier;

  public final View assigneeClickArea;

  /**
   * Some included sub-layouts are held as their own binding objects, built by passing the found
   * view to that class's bind: this one, the assign-to and task-type dividers, and the assignee
   * count badge. dividerDueDate, by contrast, is kept as a plain View.
   */
  public final LayoutAttachMediaButtonsBinding attachMediaButtons;

  public final Barrier avatarBarrier;

  public final Barrier barrierAttachments;

  public final Barrier barrierDueDate;

  public final ImageButton btnClearDueDate;

  public final MaterialButton btnSelectedDate;

  public final MaterialButton btnSelectedTime;

  public final DividerBlack10Binding dividerAssignTo;

  public final View dividerDueDate;

  public final DividerBlack10Binding dividerTaskType;

  public final View dueDateClickArea;

  public final RecyclerView filesRecyclerView;

  public final AvatarImageView firstAvatarImageView;

  public final CheckBox groupTaskCheckBox;

  public final TextView groupTaskSubtitleTextView;

  public final TextView groupTaskTitleTextView;

  public final RecyclerView imagesRecyclerView;

  public final ViewAssigneeCountBadgeBinding includeAssigneeCountView;

  public final TextInputEditText inputDescription;

  public final TextInputLayout inputLayoutDescription;

  public final TextInputLayout inputLayoutTag;

  public final TextInputLayout inputLayoutTaskName;

  public final TextInputEditText inputTag;

  public final TextInputEditText inputTaskName;

  public final TextView maxAttachmentTextView;

  public final ContentLoadingProgressBar progressBar;

  public final ScrollView scrollView;

  public final AvatarImageView secondAvatarImageView;

  public final Group taskTypeGroup;

  public final TextView txtAssignTo;

  public final TextView txtDueDate;

  public final TextView txtDueDateLabel;

  public final TextView txtGroupIcon;

  public final TextView txtRecipientName;

  public final TextView txtTaskType;

  private FragmentTaskCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier assignToBarrier, @NonNull View assigneeClickArea,
      @NonNull LayoutAttachMediaButtonsBinding attachMediaButtons,
      @NonNull Barrier avatarBarrier, @NonNull Barrier barrierAttachments,
      @NonNull Barrier barrierDueDate, @NonNull ImageButton btnClearDueDate,
      @NonNull MaterialButton btnSelectedDate, @NonNull MaterialButton btnSelectedTime,
      @NonNull DividerBlack10Binding dividerAssignTo, @NonNull View dividerDueDate,
      @NonNull DividerBlack10Binding dividerTaskType, @NonNull View dueDateClickArea,
      @NonNull RecyclerView filesRecyclerView, @NonNull AvatarImageView firstAvatarImageView,
      @NonNull CheckBox groupTaskCheckBox, @NonNull TextView groupTaskSubtitleTextView,
      @NonNull TextView groupTaskTitleTextView, @NonNull RecyclerView imagesRecyclerView,
      @NonNull ViewAssigneeCountBadgeBinding includeAssigneeCountView,
      @NonNull TextInputEditText inputDescription,
      @NonNull TextInputLayout inputLayoutDescription, @NonNull TextInputLayout inputLayoutTag,
      @NonNull TextInputLayout inputLayoutTaskName, @NonNull TextInputEditText inputTag,
      @NonNull TextInputEditText inputTaskName, @NonNull TextView maxAttachmentTextView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull AvatarImageView secondAvatarImageView, @NonNull Group taskTypeGroup,
      @NonNull TextView txtAssignTo, @NonNull TextView txtDueDate,
      @NonNull TextView txtDueDateLabel, @NonNull TextView txtGroupIcon,
      @NonNull TextView txtRecipientName, @NonNull TextView txtTaskType) {
    this.rootView = rootView;
    this.assignToBarrier = assignToBarrier;
    this.assigneeClickArea = assigneeClickArea;
    this.attachMediaButtons = attachMediaButtons;
    this.avatarBarrier = avatarBarrier;
    this.barrierAttachments = barrierAttachments;
    this.barrierDueDate = barrierDueDate;
    this.btnClearDueDate = btnClearDueDate;
    this.btnSelectedDate = btnSelectedDate;
    this.btnSelectedTime = btnSelectedTime;
    this.dividerAssignTo = dividerAssignTo;
    this.dividerDueDate = dividerDueDate;
    this.dividerTaskType = dividerTaskType;
    this.dueDateClickArea = dueDateClickArea;
    this.filesRecyclerView = filesRecyclerView;
    this.firstAvatarImageView = firstAvatarImageView;
    this.groupTaskCheckBox = groupTaskCheckBox;
    this.groupTaskSubtitleTextView = groupTaskSubtitleTextView;
    this.groupTaskTitleTextView = groupTaskTitleTextView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.includeAssigneeCountView = includeAssigneeCountView;
    this.inputDescription = inputDescription;
    this.inputLayoutDescription = inputLayoutDescription;
    this.inputLayoutTag = inputLayoutTag;
    this.inputLayoutTaskName = inputLayoutTaskName;
    this.inputTag = inputTag;
    this.inputTaskName = inputTaskName;
    this.maxAttachmentTextView = maxAttachmentTextView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.secondAvatarImageView = secondAvatarImageView;
    this.taskTypeGroup = taskTypeGroup;
    this.txtAssignTo = txtAssignTo;
    this.txtDueDate = txtDueDate;
    this.txtDueDateLabel = txtDueDateLabel;
    this.txtGroupIcon = txtGroupIcon;
    this.txtRecipientName = txtRecipientName;
    this.txtTaskType = txtTaskType;
  }

  /**
   * Returns, on every call, the same ConstraintLayout that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the inflater has no container from which to
    // build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when attaching is requested. The parent, if given, is still
    // used to build layout params for the root, and the returned view is the root itself rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_task_create, parent, false);
    // Attaching is done by hand after inflation; a true attachToParent therefore requires a
    // non-null parent, since a null parent fails on the next line with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the new root in both cases, so the result is the same whether or
    // not it was added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCreateBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // A labeled block stands in for a chain of nested ifs. Each failed lookup breaks out to the
    // error path below, while full success returns from inside the block, so code after the block
    // runs only for a missing view. Lookups run in a fixed order and the first missing view ends
    // the search, so a layout lacking several views reports only the earliest one in this
    // sequence.
    missingId: {
      id = R.id.assignToBarrier;
      Barrier assignToBarrier = rootView.findViewById(id);
      if (assignToBarrier == null) {
        break missingId;
      }

      id = R.id.assigneeClickArea;
      View assigneeClickArea = rootView.findViewById(id);
      if (assigneeClickArea == null) {
        break missingId;
      }

      id = R.id.attachMediaButtons;
      View attachMediaButtons = rootView.findViewById(id);
      if (attachMediaButtons == null) {
        break missingId;
      }
      // The include is checked for null like any other view and only then wrapped; the child
      // binding's own bind does the lookups inside that sub-layout.
      LayoutAttachMediaButtonsBinding binding_attachMediaButtons = LayoutAttachMediaButtonsBinding.bind(attachMediaButtons);

      id = R.id.avatarBarrier;
      Barrier avatarBarrier = rootView.findViewById(id);
      if (avatarBarrier == null) {
        break missingId;
      }

      id = R.id.barrierAttachments;
      Barrier barrierAttachments = rootView.findViewById(id);
      if (barrierAttachments == null) {
        break missingId;
      }

      id = R.id.barrierDueDate;
      Barrier barrierDueDate = rootView.findViewById(id);
      if (barrierDueDate == null) {
        break missingId;
      }

      id = R.id.btnClearDueDate;
      ImageButton btnClearDueDate = rootView.findViewById(id);
      if (btnClearDueDate == null) {
        break missingId;
      }

      id = R.id.btnSelectedDate;
      MaterialButton btnSelectedDate = rootView.findViewById(id);
      if (btnSelectedDate == null) {
        break missingId;
      }

      id = R.id.btnSelectedTime;
      MaterialButton btnSelectedTime = rootView.findViewById(id);
      if (btnSelectedTime == null) {
        break missingId;
      }

      id = R.id.dividerAssignTo;
      View dividerAssignTo = rootView.findViewById(id);
      if (dividerAssignTo == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerAssignTo = DividerBlack10Binding.bind(dividerAssignTo);

      // Unlike the two neighbouring dividers, this one is not wrapped in a child binding and goes
      // to the constructor as the View found here.
      id = R.id.dividerDueDate;
      View dividerDueDate = rootView.findViewById(id);
      if (dividerDueDate == null) {
        break missingId;
      }

      id = R.id.dividerTaskType;
      View dividerTaskType = rootView.findViewById(id);
      if (dividerTaskType == null) {
        break missingId;
      }
      DividerBlack10Binding binding_dividerTaskType = DividerBlack10Binding.bind(dividerTaskType);

      id = R.id.dueDateClickArea;
      View dueDateClickArea = rootView.findViewById(id);
      if (dueDateClickArea == null) {
        break missingId;
      }

      id = R.id.filesRecyclerView;
      RecyclerView filesRecyclerView = rootView.findViewById(id);
      if (filesRecyclerView == null) {
        break missingId;
      }

      id = R.id.firstAvatarImageView;
      AvatarImageView firstAvatarImageView = rootView.findViewById(id);
      if (firstAvatarImageView == null) {
        break missingId;
      }

      id = R.id.groupTaskCheckBox;
      CheckBox groupTaskCheckBox = rootView.findViewById(id);
      if (groupTaskCheckBox == null) {
        break missingId;
      }

      id = R.id.groupTaskSubtitleTextView;
      TextView groupTaskSubtitleTextView = rootView.findViewById(id);
      if (groupTaskSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.groupTaskTitleTextView;
      TextView groupTaskTitleTextView = rootView.findViewById(id);
      if (groupTaskTitleTextView == null) {
        break missingId;
      }

      id = R.id.imagesRecyclerView;
      RecyclerView imagesRecyclerView = rootView.findViewById(id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.includeAssigneeCountView;
      View includeAssigneeCountView = rootView.findViewById(id);
      if (includeAssigneeCountView == null) {
        break missingId;
      }
      ViewAssigneeCountBadgeBinding binding_includeAssigneeCountView = ViewAssigneeCountBadgeBinding.bind(includeAssigneeCountView);

      id = R.id.inputDescription;
      TextInputEditText inputDescription = rootView.findViewById(id);
      if (inputDescription == null) {
        break missingId;
      }

      id = R.id.inputLayoutDescription;
      TextInputLayout inputLayoutDescription = rootView.findViewById(id);
      if (inputLayoutDescription == null) {
        break missingId;
      }

      id = R.id.inputLayoutTag;
      TextInputLayout inputLayoutTag = rootView.findViewById(id);
      if (inputLayoutTag == null) {
        break missingId;
      }

      id = R.id.inputLayoutTaskName;
      TextInputLayout inputLayoutTaskName = rootView.findViewById(id);
      if (inputLayoutTaskName == null) {
        break missingId;
      }

      id = R.id.inputTag;
      TextInputEditText inputTag = rootView.findViewById(id);
      if (inputTag == null) {
        break missingId;
      }

      id = R.id.inputTaskName;
      TextInputEditText inputTaskName = rootView.findViewById(id);
      if (inputTaskName == null) {
        break missingId;
      }

      id = R.id.maxAttachmentTextView;
      TextView maxAttachmentTextView = rootView.findViewById(id);
      if (maxAttachmentTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This ID comes from the R class of com.vallelix.module.data, not from this app's R like the
      // other lookups. The layout's scrollView must match that resource for the lookup to succeed.
      id = com.vallelix.module.data.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondAvatarImageView;
      AvatarImageView secondAvatarImageView = rootView.findViewById(id);
      if (secondAvatarImageView == null) {
        break missingId;
      }

      id = R.id.taskTypeGroup;
      Group taskTypeGroup = rootView.findViewById(id);
      if (taskTypeGroup == null) {
        break missingId;
      }

      id = R.id.txtAssignTo;
      TextView txtAssignTo = rootView.findViewById(id);
      if (txtAssignTo == null) {
        break missingId;
      }

      id = R.id.txtDueDate;
      TextView txtDueDate = rootView.findViewById(id);
      if (txtDueDate == null) {
        break missingId;
      }

      id = R.id.txtDueDateLabel;
      TextView txtDueDateLabel = rootView.findViewById(id);
      if (txtDueDateLabel == null) {
        break missingId;
      }

      id = R.id.txtGroupIcon;
      TextView txtGroupIcon = rootView.findViewById(id);
      if (txtGroupIcon == null) {
        break missingId;
      }

      id = R.id.txtRecipientName;
      TextView txtRecipientName = rootView.findViewById(id);
      if (txtRecipientName == null) {
        break missingId;
      }

      id = R.id.txtTaskType;
      TextView txtTaskType = rootView.findViewById(id);
      if (txtTaskType == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's top element is a
      // ConstraintLayout; any other root type would throw ClassCastException here even though
      // every child was found. Arguments follow the constructor's parameter order exactly, with
      // the four included layouts passed as their wrapped bindings.
      return new FragmentTaskCreateBinding((ConstraintLayout) rootView, assignToBarrier,
          assigneeClickArea, binding_attachMediaButtons, avatarBarrier, barrierAttachments,
          barrierDueDate, btnClearDueDate, btnSelectedDate, btnSelectedTime, binding_dividerAssignTo,
          dividerDueDate, binding_dividerTaskType, dueDateClickArea, filesRecyclerView,
          firstAvatarImageView, groupTaskCheckBox, groupTaskSubtitleTextView, groupTaskTitleTextView,
          imagesRecyclerView, binding_includeAssigneeCountView, inputDescription,
          inputLayoutDescription, inputLayoutTag, inputLayoutTaskName, inputTag, inputTaskName,
          maxAttachmentTextView, progressBar, scrollView, secondAvatarImageView, taskTypeGroup,
          txtAssignTo, txtDueDate, txtDueDateLabel, txtGroupIcon, txtRecipientName, txtTaskType);
    }
    // Turns the numeric ID of the failed lookup back into its resource name, in package:type/entry
    // form, so the message is readable. For example, if btnSelectedTime were absent, id would
    // still hold R.id.btnSelectedTime and the message would end with id/btnSelectedTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly bound object; a caller
    // that must tolerate a missing view has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
