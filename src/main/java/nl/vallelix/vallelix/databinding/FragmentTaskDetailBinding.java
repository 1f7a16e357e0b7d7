/*
 * Holds typed references to the views of the task detail layout so callers can reach them without
 * repeated lookups. inflate builds the tree from R.layout.fragment_task_detail and passes its root
 * to bind. bind resolves each required id in a fixed order and wraps the five included sub-layouts
 * in their own binding classes. It then hands everything to the private constructor. The root must
 * be a LinearLayout, and bind throws a NullPointerException naming the first id it cannot find, so
 * a layout edit that drops or renames an id surfaces at bind time rather than at first use.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.ritualsconnect.R;

/**
 * Every public field is final and non-null once an instance exists, because bind builds one only
 * after every lookup has returned a view.
 */
public final class FragmentTaskDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assignedToLabelTextView;

  /**
   * A ConstraintLayout Barrier draws nothing; it only gives siblings an edge that follows the
   * outermost of the views it references.
   */
  @NonNull
  public final Barrier assigneeAvatarBarrier;

  @NonNull
  public final ImageView assigneeChevronImageView;

  /**
   * Typed as plain View, so only View members such as visibility and click listeners are usable
   * without a cast.
   */
  @NonNull
  public final View assigneeClickContainer;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling it
   * changes those views together instead of one by one.
   */
  @NonNull
  public final Group assigneeGroup;

  @NonNull
  public final TextView assigneeNameTextView;

  @NonNull
  public final View assigneesClickContainer;

  @NonNull
  public final TextView assigneesCompletedByTextView;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final View avatarImageBorder;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final FrameLayout commentListFrameLayout;

  @NonNull
  public final View completedByClickContainer;

  @NonNull
  public final ImageView completedByImageView;

  @NonNull
  public final TextView completedByLabelTextView;

  @NonNull
  public final TextView completedByNameTextView;

  @NonNull
  public final Barrier completedByTopBarrier;

  @NonNull
  public final FrameLayout composeCommentContainer;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView createdByTextView;

  @NonNull
  public final TextView dateCreatedTextView;

  @NonNull
  public final ImageView dueDateImageView;

  @NonNull
  public final TextView dueDateLabelTextView;

  @NonNull
  public final TextView dueDateTextView;

  /**
   * Holds the binding of an included layout rather than its root view; the included root is
   * reached through that binding's getRoot.
   */
  @NonNull
  public final ViewAssigneeCountBadgeBinding includeAssigneeCountView;

  @NonNull
  public final MessageBodyViewBinding messageBodyView;

  @NonNull
  public final MessageEmbedViewBinding messageEmbedView;

  @NonNull
  public final MessageTranslationViewBinding messageTranslationView;

  /**
   * ContentLoadingProgressBar applies a minimum delay before showing and a minimum time once
   * shown, so its visibility can change later than the show or hide call.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * The SwipeRefreshLayout that turns a pull gesture on its child into a refresh callback and
   * shows the spinner until told to stop.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  @NonNull
  public final Group secondAvatarGroup;

  @NonNull
  public final View secondAvatarImageBorder;

  @NonNull
  public final ImageView secondAvatarImageView;

  @NonNull
  public final ImageView tagImageView;

  @NonNull
  public final Group tagsGroup;

  @NonNull
  public final TextView tagsLabelTextView;

  @NonNull
  public final TextView tagsTextView;

  @NonNull
  public final Barrier taskDescriptionBarrier;

  @NonNull
  public final CheckBox taskStatusCheckBox;

  @NonNull
  public final TextView taskTitleTextView;

  @NonNull
  public final ViewTranslationIconBinding translationIconView;

  /**
   * Private, so bind is the only way to create an instance; it stores each reference as passed,
   * with the five nested bindings already built by bind.
   */
  private FragmentTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assignedToLabelTextView, @NonNull Barrier assigneeAvatarBarrier,
      @NonNull ImageView assigneeChevronImageView, @NonNull View assigneeClickContainer,
      @NonNull Group assigneeGroup, @NonNull TextView assigneeNameTextView,
      @NonNull View assigneesClickContainer, @NonNull TextView assigneesCompletedByTextView,
      @NonNull RecyclerView attachmentsRecyclerView, @NonNull View avatarImageBorder,
      @NonNull ImageView avatarImageView, @NonNull FrameLayout commentListFrameLayout,
      @NonNull View completedByClickContainer, @NonNull ImageView completedByImageView,
      @NonNull TextView completedByLabelTextView, @NonNull TextView completedByNameTextView,
      @NonNull Barrier completedByTopBarrier, @NonNull FrameLayout composeCommentContainer,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView createdByTextView,
      @NonNull TextView dateCreatedTextView, @NonNull ImageView dueDateImageView,
      @NonNull TextView dueDateLabelTextView, @NonNull TextView dueDateTextView,
      @NonNull ViewAssigneeCountBadgeBinding includeAssigneeCountView,
      @NonNull MessageBodyViewBinding messageBodyView,
      @NonNull MessageEmbedViewBinding messageEmbedView,
      @NonNull MessageTranslationViewBinding messageTranslationView,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull SwipeRefreshLayout pullToRefreshLayout, @NonNull Group secondAvatarGroup,
      @NonNull View secondAvatarImageBorder, @NonNull ImageView secondAvatarImageView,
      @NonNull ImageView tagImageView, @NonNull Group tagsGroup,
      @NonNull TextView tagsLabelTextView, @NonNull TextView tagsTextView,
      @NonNull Barrier taskDescriptionBarrier, @NonNull CheckBox taskStatusCheckBox,
      @NonNull TextView taskTitleTextView,
      @NonNull ViewTranslationIconBinding translationIconView) {
    this.rootView = rootView;
    this.assignedToLabelTextView = assignedToLabelTextView;
    this.assigneeAvatarBarrier = assigneeAvatarBarrier;
    this.assigneeChevronImageView = assigneeChevronImageView;
    this.assigneeClickContainer = assigneeClickContainer;
    this.assigneeGroup = assigneeGroup;
    this.assigneeNameTextView = assigneeNameTextView;
    this.assigneesClickContainer = assigneesClickContainer;
    this.assigneesCompletedByTextView = assigneesCompletedByTextView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.avatarImageBorder = avatarImageBorder;
    this.avatarImageView = avatarImageView;
    this.commentListFrameLayout = commentListFrameLayout;
    this.completedByClickContainer = completedByClickContainer;
    this.completedByImageView = completedByImageView;
    this.completedByLabelTextView = completedByLabelTextView;
    this.completedByNameTextView = completedByNameTextView;
    this.completedByTopBarrier = completedByTopBarrier;
    this.composeCommentContainer = composeCommentContainer;
    this.containerLayout = containerLayout;
    this.createdByTextView = createdByTextView;
    this.dateCreatedTextView = dateCreatedTextView;
    this.dueDateImageView = dueDateImageView;
    this.dueDateLabelTextView = dueDateLabelTextView;
    this.dueDateTextView = dueDateTextView;
    this.includeAssigneeCountView = includeAssigneeCountView;
    this.messageBodyView = messageBodyView;
    this.messageEmbedView = messageEmbedView;
    this.messageTranslationView = messageTranslationView;
    this.progressBar = progressBar;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.secondAvatarGroup = secondAvatarGroup;
    this.secondAvatarImageBorder = secondAvatarImageBorder;
    this.secondAvatarImageView = secondAvatarImageView;
    this.tagImageView = tagImageView;
    this.tagsGroup = tagsGroup;
    this.tagsLabelTextView = tagsLabelTextView;
    this.tagsTextView = tagsTextView;
    this.taskDescriptionBarrier = taskDescriptionBarrier;
    this.taskStatusCheckBox = taskStatusCheckBox;
    this.taskTitleTextView = taskTitleTextView;
    this.translationIconView = translationIconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view bind received, already cast to LinearLayout when the instance was
    // built.
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent LayoutParams to build, so layout_ attributes on
    // the root of fragment_task_detail are not applied; use the three-argument form when the
    // eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater create LayoutParams that fit
    // parent without adding the view; the add, if any, happens once, just below.
    View root = inflater.inflate(R.layout.fragment_task_detail, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout with a missing id throws only after the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks to the code after the block with id still set, so
    // only the first missing id in this order is reported; if both dueDateTextView and
    // taskTitleTextView were absent, only dueDateTextView would appear in the message.
    missingId: {
      id = R.id.assignedToLabelTextView;
      // findViewById searches rootView and all its descendants, and its generic result is cast to
      // the local's type on assignment, so a view of the wrong class fails here with
      // ClassCastException rather than producing null.
      TextView assignedToLabelTextView = rootView.findViewById(id);
      if (assignedToLabelTextView == null) {
        break missingId;
      }

      id = R.id.assigneeAvatarBarrier;
      Barrier assigneeAvatarBarrier = rootView.findViewById(id);
      if (assigneeAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.assigneeChevronImageView;
      ImageView assigneeChevronImageView = rootView.findViewById(id);
      if (assigneeChevronImageView == null) {
        break missingId;
      }

      id = R.id.assigneeClickContainer;
      // A plain View is enough here because the field exposes nothing more specific.
      View assigneeClickContainer = rootView.findViewById(id);
      if (assigneeClickContainer == null) {
        break missingId;
      }

      id = R.id.assigneeGroup;
      Group assigneeGroup = rootView.findViewById(id);
      if (assigneeGroup == null) {
        break missingId;
      }

      id = R.id.assigneeNameTextView;
      TextView assigneeNameTextView = rootView.findViewById(id);
      if (assigneeNameTextView == null) {
        break missingId;
      }

      id = R.id.assigneesClickContainer;
      View assigneesClickContainer = rootView.findViewById(id);
      if (assigneesClickContainer == null) {
        break missingId;
      }

      id = R.id.assigneesCompletedByTextView;
      TextView assigneesCompletedByTextView = rootView.findViewById(id);
      if (assigneesCompletedByTextView == null) {
        break missingId;
      }

      id = R.id.attachmentsRecyclerView;
      RecyclerView attachmentsRecyclerView = rootView.findViewById(id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.avatarImageBorder;
      View avatarImageBorder = rootView.findViewById(id);
      if (avatarImageBorder == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.commentListFrameLayout;
      FrameLayout commentListFrameLayout = rootView.findViewById(id);
      if (commentListFrameLayout == null) {
        break missingId;
      }

      id = R.id.completedByClickContainer;
      View completedByClickContainer = rootView.findViewById(id);
      if (completedByClickContainer == null) {
        break missingId;
      }

      id = R.id.completedByImageView;
      ImageView completedByImageView = rootView.findViewById(id);
      if (completedByImageView == null) {
        break missingId;
      }

      id = R.id.completedByLabelTextView;
      TextView completedByLabelTextView = rootView.findViewById(id);
      if (completedByLabelTextView == null) {
        break missingId;
      }

      id = R.id.completedByNameTextView;
      TextView completedByNameTextView = rootView.findViewById(id);
      if (completedByNameTextView == null) {
        break missingId;
      }

      id = R.id.completedByTopBarrier;
      Barrier completedByTopBarrier = rootView.findViewById(id);
      if (completedByTopBarrier == null) {
        break missingId;
      }

      id = R.id.composeCommentContainer;
      FrameLayout composeCommentContainer = rootView.findViewById(id);
      if (composeCommentContainer == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.createdByTextView;
      TextView createdByTextView = rootView.findViewById(id);
      if (createdByTextView == null) {
        break missingId;
      }

      id = R.id.dateCreatedTextView;
      TextView dateCreatedTextView = rootView.findViewById(id);
      if (dateCreatedTextView == null) {
        break missingId;
      }

      id = R.id.dueDateImageView;
      ImageView dueDateImageView = rootView.findViewById(id);
      if (dueDateImageView == null) {
        break missingId;
      }

      id = R.id.dueDateLabelTextView;
      TextView dueDateLabelTextView = rootView.findViewById(id);
      if (dueDateLabelTextView == null) {
        break missingId;
      }

      id = R.id.dueDateTextView;
      TextView dueDateTextView = rootView.findViewById(id);
      if (dueDateTextView == null) {
        break missingId;
      }

      id = R.id.includeAssigneeCountView;
      // Looked up as a plain View because the id sits on the root of an included layout; its typed
      // children are resolved by the nested binding on the next line.
      View includeAssigneeCountView = rootView.findViewById(id);
      if (includeAssigneeCountView == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and reaches the caller
      // directly, bypassing the missingId message below.
      ViewAssigneeCountBadgeBinding binding_includeAssigneeCountView = ViewAssigneeCountBadgeBinding.bind(includeAssigneeCountView);

      id = R.id.messageBodyView;
      View messageBodyView = rootView.findViewById(id);
      if (messageBodyView == null) {
        break missingId;
      }
      // Same include pattern: the id is found first, then the nested binding resolves the views
      // inside it.
      MessageBodyViewBinding binding_messageBodyView = MessageBodyViewBinding.bind(messageBodyView);

      id = R.id.messageEmbedView;
      View messageEmbedView = rootView.findViewById(id);
      if (messageEmbedView == null) {
        break missingId;
      }
      // The nested binding is built before the next lookup, so a failure inside it stops bind
      // before progressBar is even looked up.
      MessageEmbedViewBinding binding_messageEmbedView = MessageEmbedViewBinding.bind(messageEmbedView);

      id = R.id.messageTranslationView;
      View messageTranslationView = rootView.findViewById(id);
      if (messageTranslationView == null) {
        break missingId;
      }
      // Built the same way; the constructor receives this binding, not the raw
      // messageTranslationView.
      MessageTranslationViewBinding binding_messageTranslationView = MessageTranslationViewBinding.bind(messageTranslationView);

      id = R.id.progressBar;
      // Typed as ContentLoadingProgressBar, so a plain ProgressBar carrying this id would fail the
      // assignment cast.
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = rootView.findViewById(id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.secondAvatarGroup;
      Group secondAvatarGroup = rootView.findViewById(id);
      if (secondAvatarGroup == null) {
        break missingId;
      }

      id = R.id.secondAvatarImageBorder;
      View secondAvatarImageBorder = rootView.findViewById(id);
      if (secondAvatarImageBorder == null) {
        break missingId;
      }

      id = R.id.secondAvatarImageView;
      ImageView secondAvatarImageView = rootView.findViewById(id);
      if (secondAvatarImageView == null) {
        break missingId;
      }

      id = R.id.tagImageView;
      ImageView tagImageView = rootView.findViewById(id);
      if (tagImageView == null) {
        break missingId;
      }

      id = R.id.tagsGroup;
      Group tagsGroup = rootView.findViewById(id);
      if (tagsGroup == null) {
        break missingId;
      }

      id = R.id.tagsLabelTextView;
      TextView tagsLabelTextView = rootView.findViewById(id);
      if (tagsLabelTextView == null) {
        break missingId;
      }

      id = R.id.tagsTextView;
      TextView tagsTextView = rootView.findViewById(id);
      if (tagsTextView == null) {
        break missingId;
      }

      id = R.id.taskDescriptionBarrier;
      Barrier taskDescriptionBarrier = rootView.findViewById(id);
      if (taskDescriptionBarrier == null) {
        break missingId;
      }

      id = R.id.taskStatusCheckBox;
      CheckBox taskStatusCheckBox = rootView.findViewById(id);
      if (taskStatusCheckBox == null) {
        break missingId;
      }

      id = R.id.taskTitleTextView;
      TextView taskTitleTextView = rootView.findViewById(id);
      if (taskTitleTextView == null) {
        break missingId;
      }

      id = R.id.translationIconView;
      View translationIconView = rootView.findViewById(id);
      if (translationIconView == null) {
        break missingId;
      }
      // Last include and last lookup; once this succeeds every required view and nested binding is
      // in hand.
      ViewTranslationIconBinding binding_translationIconView = ViewTranslationIconBinding.bind(translationIconView);

      // The root cast means bind on a non-LinearLayout root fails with ClassCastException, and
      // only after every lookup has already succeeded.
      return new FragmentTaskDetailBinding((LinearLayout) rootView, assignedToLabelTextView,
          assigneeAvatarBarrier, assigneeChevronImageView, assigneeClickContainer, assigneeGroup,
          assigneeNameTextView, assigneesClickContainer, assigneesCompletedByTextView,
          attachmentsRecyclerView, avatarImageBorder, avatarImageView, commentListFrameLayout,
          completedByClickContainer, completedByImageView, completedByLabelTextView,
          completedByNameTextView, completedByTopBarrier, composeCommentContainer, containerLayout,
          createdByTextView, dateCreatedTextView, dueDateImageView, dueDateLabelTextView,
          dueDateTextView, binding_includeAssigneeCountView, binding_messageBodyView,
          binding_messageEmbedView, binding_messageTranslationView, progressBar,
          pullToRefreshLayout, secondAvatarGroup, secondAvatarImageBorder, secondAvatarImageView,
          tagImageView, tagsGroup, tagsLabelTextView, tagsTextView, taskDescriptionBarrier,
          taskStatusCheckBox, taskTitleTextView, binding_translationIconView);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName returns the
    // package:type/entry form, so a missing tagsGroup yields the package name followed by
    // :id/tagsGroup.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a layout that does not match this binding, not a null
    // argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
