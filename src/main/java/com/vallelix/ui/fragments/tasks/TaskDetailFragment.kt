/*
 * Shows the detail screen for one task and lets the user toggle its status, open assignees and
 * attachments, edit, remove or duplicate it, and read and write comments. onViewCreated injects
 * dependencies, wires click listeners, gets TaskDetailViewModel, registers this fragment as the
 * observer of its state and asks it to load and fetch the task named in the navigation args. Every
 * state emission goes through onChanged. It renders the task, caches the assignee and completion
 * fields that later click handlers read, and acts on one-shot fields such as deletion, snackbars,
 * errors and navigation. Listing and composing comments are left to two child fragments added in
 * setupCommentsList.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.TaskAttachmentDelegate
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.beautify
import com.vallelix.extensions.isPast
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.makeTaskDuplicationCompleteSnackbar
import com.vallelix.extensions.sendAnalyticsForTaskRemoval
import com.vallelix.extensions.setTintCompat
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.tasks.assignees.TaskAssigneesListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.navigation.toIntent
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DialogUtils
import com.vallelix.util.DrawableUtils
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.roundToIntPx
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.TaskDetailState
import com.vallelix.viewmodel.tasks.TaskDetailState.SnackbarType
import com.vallelix.viewmodel.tasks.TaskDetailViewModel

import dagger.android.support.AndroidSupportInjection

import io.noties.markwon.Markwon

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentTaskDetailBinding

/**
 * Acts as its own Observer, so the view model pushes TaskDetailState straight into onChanged. The
 * hosting context must implement TasksFragment.TasksListener.
 */
class TaskDetailFragment : Fragment(), Observer<TaskDetailState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    /**
     * Assigned in initViewModel during onViewCreated. Touching it earlier, for example from the
     * checkbox listener, throws because it is lateinit.
     */
    lateinit var viewModel: TaskDetailViewModel

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject
    lateinit var markwon: Markwon
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    /**
     * Only shown when images in tasks are disabled; see the else branch of renderAttachments.
     */
    private val attachmentsAdapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }

    /**
     * Built from views of the current binding, so it only makes sense while the fragment's view
     * exists. The read-more TextView is a fresh instance that is never added to the layout.
     */
    private val bodyRenderer: BodyRenderer by ViewLifecycleAwareDelegate {
        BodyRenderer(
            bodyTextView = binding.messageBodyView.messageBodyText,
            readMoreTextView = TextView(requireContext()),
            markwon = markwon
        )
    }

    /**
     * Shares messageBodyText with bodyRenderer. onChanged renders the body first and the
     * translation second, on every emission.
     */
    private val translationRenderer: TranslationRenderer by ViewLifecycleAwareDelegate {
        TranslationRenderer(
            translationBodyHtmlTextView = binding.messageTranslationView.bodyInclude.translationBodyHtmlTextView,
            translationTitleTextView = binding.messageTranslationView.bodyInclude.translationTitleTextView,
            messageBodyText = binding.messageBodyView.messageBodyText,
            translationLayout = binding.messageTranslationView.translationLayout
        )
    }

    /**
     * Used instead of the attachments list when state.isImagesInTasksEnabled is true. Its two
     * click listeners are built from closures that receive this fragment.
     */
    private val attachmentRenderer: AttachmentRenderer by ViewLifecycleAwareDelegate {
        AttachmentRenderer(
            container = binding.containerLayout,
            embedLayout = binding.messageEmbedView.messageEmbedLayout,
            attachmentClickListener = TaskDetailFragmentAttachmentRendererClosure2x1(this@TaskDetailFragment),
            sliderAttachmentClickListener = TaskDetailFragmentAttachmentRendererClosure2x2(this@TaskDetailFragment)
        )
    }

    private val binding: FragmentTaskDetailBinding by ViewBindingDelegate(FragmentTaskDetailBinding::inflate)

    /**
     * Stays 0 until onCreateView reads the network toolbar colour. It then tints the tag icon
     * background and the status checkbox drawable.
     */
    private var toolbarBgColor = 0

    /**
     * Throws IllegalStateException on first access if the fragment has no arguments bundle.
     */
    val args: TaskDetailFragmentArgs by NavArgsLazy(
        TaskDetailFragmentArgs::class,
        { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }
    )

    /**
     * Null until onCreateOptionsMenu runs, so onChanged uses safe calls and a state that arrives
     * earlier does not set the item's visibility or click handler.
     */
    private var optionsMenuItem: MenuItem? = null
    private var editTaskConfirmationDialog: Dialog? = null
    private var snackbar: Snackbar? = null
    /**
     * Assigned in onAttach by casting the context. A host that does not implement TasksListener
     * makes onAttach throw ClassCastException.
     */
    internal lateinit var listener: TasksFragment.TasksListener
    /**
     * Set in onViewCreated from sharedStorageUtils. When that value is null, onViewCreated returns
     * early, so the listeners, view model and comments below it are never set up.
     */
    internal lateinit var networkEid: String

    /**
     * These three ids are copied from the last rendered task and read by the click listeners
     * registered in onViewCreated.
     */
    private var assignedToUserEid: String? = null
    private var assignedToGroupEid: String? = null
    private var completedByUserEid: String? = null

    /**
     * Copied from the last rendered task and passed to TaskAssigneesListActivity when the
     * assignees row is clicked.
     */
    private var isMultipleRecipientsForGroupTask = false
    private var completedByCount = 0
    private var notCompletedByCount = 0
    private var isMultipleRecipients = false

    /**
     * Re-tints the checkbox and sends the new checked state for this task to the view model.
     * onChanged passes the same listener to ViewUtils.setCheckedSilently when it syncs the
     * checkbox with the task.
     */
    private val taskStatusChangedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        ViewUtils.setDrawableColorFilter(buttonView, toolbarBgColor)
        viewModel.updateTaskStatus(args.taskEid, isChecked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed so the framework calls onCreateOptionsMenu, which captures optionsMenuItem.
        setHasOptionsMenu(true)

        toolbarBgColor = NetworkColors.getInstance().getToolbarBgColor()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Kept for showEditTaskConfirmation, which asks the host to perform the edit operation.
        listener = context as TasksFragment.TasksListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here rather than in onAttach. Injected fields such as
        // sharedStorageUtils, markwon and analyticsWrapper are usable only after this line.
        AndroidSupportInjection.inject(this)

        // Shows the duplication snackbar only when eid and title are non-empty and the serialized
        // operation equals the TaskOperation.Duplicate class object. A sender must therefore put
        // the class itself under the key, not an instance.
        setFragmentResultListener("RESULT_TASK_OPERATION") { _, bundle ->
            val eid = bundle.getString("EXTRA_TASK_EID")
            val title = bundle.getString("EXTRA_TASK_TITLE")
            val operation = bundle.getSerializable("EXTRA_TASK_OPERATION")

            if (!eid.isNullOrEmpty() && !title.isNullOrEmpty() && operation == TaskOperation.Duplicate::class.java) {
                showSnackbar(SnackbarType.TaskDuplicated(eid, title))
            }
        }

        setupAttachments()

        // The tag image must be a LayerDrawable, otherwise the cast throws. Only the layer with id
        // iconBackground gets the toolbar colour.
        val tag = binding.tagImageView.drawable as LayerDrawable
        val drawableByLayerId = tag.findDrawableByLayerId(R.id.iconBackground)
        drawableByLayerId.setTintCompat(toolbarBgColor)

        val context = requireContext()
        // One drawable instance with a 1dp border serves as the background of both avatar borders.
        val borderedCircle = DrawableUtils.generateBorderedCircleDrawable(context, 0x00000000, borderSizeDp = 1.0F)
        binding.avatarImageBorder.background = borderedCircle
        binding.secondAvatarImageBorder.background = borderedCircle

        // Render assignee count with bordered circle
        binding.includeAssigneeCountView.assigneeCountTextView.run {
            // The assignee count gets its own bordered circle with the default fill, and text in
            // the toolbar foreground colour.
            background = DrawableUtils.generateBorderedCircleDrawable(context, borderSizeDp = 1.0f)
            setTextColor(NetworkColors.getInstance().toolbarFgColor)
        }
        networkEid = sharedStorageUtils.networkEid ?: return
        binding.assigneeClickContainer.setOnClickListener {
            // A user id wins over a group id. When both are null, the click does nothing.
            when {
                assignedToUserEid != null -> {
                    requireActivity().startActivity(
                        UserActivity.getStartIntent(requireActivity(), networkEid, assignedToUserEid!!)
                    )
                }
                assignedToGroupEid != null -> {
                    requireActivity().startActivity(
                        GroupActivity.getStartIntent(requireActivity(), networkEid, assignedToGroupEid!!)
                    )
                }
            }
        }

        binding.assigneesClickContainer.setOnClickListener {
            navigateToTaskAssigneesListActivity()
        }

        binding.completedByClickContainer.setOnClickListener {
            // Does nothing until a rendered task has supplied a completedByEid.
            if (completedByUserEid != null) {
                requireActivity().startActivity(
                    UserActivity.getStartIntent(requireActivity(), networkEid, completedByUserEid!!)
                )
            }
        }

        // The view model must exist before observing, and the observer is registered before
        // loadData and fetchData so their results reach onChanged. fetchData is also the retry
        // action of the error snackbar.
        initViewModel()
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.loadData(args.taskEid, args.isFromMyTasks)
        viewModel.fetchData(args.taskEid)

        setupCommentsList(savedInstanceState)
    }

    /**
     * Runs in the view lifecycle scope and suspends until the toggles flow emits its first value.
     * The filter flag is on only when both the task and the toggle allow it. For example,
     * isMultipleRecipients true with taskAssigneesFilter false passes false.
     */
    private fun navigateToTaskAssigneesListActivity() {
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            val combinedFeatureToggles = featureToggleRepositoryCo.combinedTogglesFlow.first()
            val intent = TaskAssigneesListActivity.getIntent(
                context = requireActivity(),
                taskEid = args.taskEid,
                isMultipleRecipientsForGroupTask = isMultipleRecipientsForGroupTask,
                completedByTotal = completedByCount,
                incompleteTotal = notCompletedByCount,
                taskAssigneesFilter = isMultipleRecipients && combinedFeatureToggles.taskAssigneesFilter
            )
            requireActivity().startActivity(intent)
        }
    }

    private fun setupCommentsList(savedInstanceState: Bundle?) {
        // After recreation the existing child CommentsListFragment is reused. Otherwise a new one
        // is built, with the horizontal margin dimension rounded to whole pixels.
        val fragment = childFragmentManager.findFragmentById(R.id.commentListFrameLayout) as CommentsListFragment?
            ?: CommentsListFragment.newInstance(
                networkEid = networkEid,
                parentEid = args.taskEid,
                itemHorizontalMarginPx = resources.getDimension(
                    R.dimen.margin_content_detail_screen_horizontal_big_avatar
                ).roundToIntPx()
            )

        // Pull-to-refresh reloads both the task through the view model and the comments fragment.
        binding.pullToRefreshLayout.setOnRefreshListener {
            viewModel.refreshData(args.taskEid)
            fragment.onRefresh()
        }

        // Children are added only on first creation and when none exist yet. commitNow attaches
        // them synchronously, before onViewCreated returns.
        if (savedInstanceState == null && childFragmentManager.fragments.isEmpty()) {
            val composeCommentFragment = ComposeCommentFragment.newInstance(
                ComposeCommentFragment.Arguments.NewComment(
                    networkEid = networkEid,
                    parentEid = args.taskEid
                )
            )
            childFragmentManager
                .beginTransaction()
                .add(R.id.commentListFrameLayout, fragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    private fun setupAttachments() {
        // Both callbacks hand the clicked attachment and this task's eid to the view model, which
        // answers through state fields such as openAttachmentOptions.
        attachmentsAdapter.addDelegate(TaskAttachmentDelegate(
            attachmentClickListener = { viewModel.onFileClicked(it, args.taskEid) },
            attachmentOptionsClickListener = { viewModel.onFileOptionsClicked(it, args.taskEid) }
        ))
        binding.attachmentsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.attachmentsRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.attachmentsRecyclerView.adapter = attachmentsAdapter
        // Disabling nested scrolling lets the list scroll together with the surrounding layout
        // instead of on its own.
        binding.attachmentsRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Dismisses any open edit dialog and snackbar so they do not outlive the view they were built
     * for.
     */
    override fun onDestroyView() {
        editTaskConfirmationDialog?.dismiss()
        snackbar?.dismiss()
        snackbar = null

        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_task_details, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        // Visibility and the click handler of this item are set later, in onChanged, from the
        // current task.
        optionsMenuItem = menu.findItem(R.id.action_options)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * The options sheet lives in the child fragment manager. Its listener is
     * TaskDetailFragmentShowTaskOptionsClosure, built with the task and this fragment.
     */
    private fun showTaskOptions(task: TaskDetailUiModel) {
        MessageOptionsFragment.newInstance(
            task.eid,
            MessageModel.Type.TASK.type
        ).apply {
            setListener(TaskDetailFragmentShowTaskOptionsClosure(task, this@TaskDetailFragment))
        }.show(childFragmentManager, MessageOptionsFragment.TAG)
    }

    /**
     * On confirm, the host listener performs an Edit operation with the task's eid and type
     * string. The dialog is kept so onDestroyView can dismiss it.
     */
    internal fun showEditTaskConfirmation(task: TaskDetailUiModel) {
        editTaskConfirmationDialog = DialogUtils.buildEditTaskConfirmationDialog(requireContext()) {
            listener.performTaskOperation(TaskOperation.Edit(task.eid, task.taskType.type))
        }
        editTaskConfirmationDialog?.show()
    }

    /**
     * On confirm, logs the removal analytics first and then asks the view model to delete. The
     * outcome comes back through state.taskDeleted.
     */
    internal fun showRemoveTaskConfirmationDialog(task: TaskDetailUiModel) {
        DeleteTaskConfirmationDialogFragment.newInstance(
            task.isCreatedByActiveUser,
            task.authorName,
            task.isMultipleRecipientsForGroupTask
        ).apply {
            setListener {
                analyticsWrapper.sendAnalyticsForTaskRemoval(task.taskType.type)
                viewModel.deleteTask(networkEid, task.eid)
            }
        }.show(childFragmentManager, DeleteTaskConfirmationDialogFragment.TAG)
    }

    override fun onChanged(state: TaskDetailState) {
        if (state == null) {
            showEmptyView()
            return
        }
        // Without a task the container is hidden, but the one-shot fields below are still
        // processed.
        state.task?.let { task ->
            showContentView()
            // The detail-view analytics event is sent only when this one-shot field is present and
            // get(state) returns a value.
            state.sendTaskDetailAnalytics?.get(state)?.let {
                sendAnalyticsEventForTaskDetailView(task.taskType.type)
            }

            with(binding) {
                taskStatusCheckBox.isEnabled = task.isAllowedToChangeStatus
                ViewUtils.setCheckedSilently(taskStatusCheckBox, task.isCompleted, taskStatusChangedListener)
                ViewUtils.setDrawableColorFilter(taskStatusCheckBox, toolbarBgColor)
                // A translated title replaces the original one, and the translation icon shows
                // only when a translation exists.
                taskTitleTextView.text = task.translation?.title ?: task.title
                translationIconView.root.isVisible = task.translation != null
                createdByTextView.text = task.createdByLabel
                dateCreatedTextView.text = task.dateCreated

                bodyRenderer.render(task)
                translationRenderer.render(task)
                renderAttachments(task, state.isImagesInTasksEnabled)

                // A non-null completedByMultipleLabel controls the chevron, the completed-by
                // summary and whether the assignees row can be clicked.
                val hasCompletedByMultipleRecipients = task.completedByMultipleLabel != null
                ViewUtils.setVisible(assigneeChevronImageView, hasCompletedByMultipleRecipients)

                loadAvatar(avatarImageView, task.firstAvatarUrl)
                loadAvatar(secondAvatarImageView, task.secondAvatarUrl)
                secondAvatarGroup.isVisible = task.secondAvatarUrl != null
                assigneeNameTextView.text = task.assignedToLabel
                ViewUtils.setVisible(assigneesCompletedByTextView, hasCompletedByMultipleRecipients)
                assigneesCompletedByTextView.text = task.completedByMultipleLabel
                with(includeAssigneeCountView.assigneeCountTextView) {
                    text = task.assigneeCountText
                    ViewUtils.setVisible(this, task.assigneeCountText != null)
                }
                val isCompletedBy = task.completedByLabel != null
                ViewUtils.setVisible(completedByImageView, isCompletedBy)
                ViewUtils.setVisible(completedByNameTextView, isCompletedBy)
                ViewUtils.setVisible(completedByLabelTextView, isCompletedBy)
                loadAvatar(completedByImageView, task.completedByAvatarUrl)
                completedByNameTextView.text = task.completedByLabel
                ViewUtils.setVisible(assigneesClickContainer, hasCompletedByMultipleRecipients)
                // This branch only hides the group; nothing in this method sets assigneeGroup
                // visible again.
                if (task.shouldHideAssignee) {
                    assigneeGroup.isVisible = false
                }
            }

            // Cached so the click listeners and navigateToTaskAssigneesListActivity act on the
            // latest task.
            isMultipleRecipients = task.isMultipleRecipients
            isMultipleRecipientsForGroupTask = task.isMultipleRecipientsForGroupTask
            assignedToUserEid = task.assignedToUserEid
            assignedToGroupEid = task.assignedToGroupEid
            completedByUserEid = task.completedByEid
            completedByCount = task.completedByCount
            notCompletedByCount = task.notCompletedByCount

            val isDueDatePresent = task.dueDate != null
            ViewUtils.setVisible(binding.dueDateLabelTextView, isDueDatePresent)
            ViewUtils.setVisible(binding.dueDateTextView, isDueDatePresent)
            // Formats the due date through its Instant with beautify. When there is no due date
            // the text becomes null and the views are hidden.
            binding.dueDateTextView.text =
                task.dueDate?.toInstant()?.let { instant ->
                    instant.beautify(
                        requireContext()
                    )
                }
            ViewUtils.setVisible(binding.dueDateImageView, isDueDatePresent)
            if (isDueDatePresent) {
                // An overdue date uses the theme's colorTextDanger; any other date uses
                // task_primary_text_color. Either colour tints both the icon and the text.
                val color = if (task.dueDate?.isPast == true) {
                    MaterialColors.getColor(
                        binding.dueDateImageView,
                        R.attr.colorTextDanger
                    )
                } else {
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.task_primary_text_color
                    )
                }

                binding.dueDateImageView.imageTintList = ColorStateList.valueOf(color)
                binding.dueDateTextView.setTextColor(color)
            }

            optionsMenuItem?.also {
                it.isVisible = task.showMoreIcon
            }

            // Replaced on each emission, so the options sheet always opens for the most recently
            // rendered task.
            optionsMenuItem?.setOnMenuItemClickListener {
                showTaskOptions(task)
                true
            }

            // Blank or whitespace-only tags hide the whole tags group.
            ViewUtils.setVisible(binding.tagsGroup, task.tags.isNotBlank())
            binding.tagsTextView.text = task.tags
        } ?: showEmptyView()

        // Publishes the deleted task's eid and title under RESULT_TASK_DELETED for the previous
        // screen, then leaves this one.
        state.taskDeleted.get(state)?.let { (taskEid, taskTitle) ->
            setFragmentResult(
                "RESULT_TASK_DELETED",
                bundleOf(
                    "EXTRA_TASK_EID" to taskEid,
                    "EXTRA_TASK_TITLE" to taskTitle
                )
            )
            findNavController().popBackStack()
        }

        state.showSnackbar.get(state)?.let { showSnackbar(it) }
        // Opens the fullscreen gallery at the selected position with parallel lists of URLs and
        // names.
        state.openImagesScreen.get(state)?.let {
            startActivity(
                FullscreenImageActivity.getStartIntent(
                    requireContext(),
                    it.selectedPosition,
                    it.imageUrls,
                    it.imageNames
                )
            )
        }

        // Every error goes to ErrorHandler. The indefinite retry snackbar appears only when no
        // task is rendered and the error is an ApiError whose code is not NOT_FOUND. For example,
        // NOT_FOUND gets no retry, and neither does an error that is not an ApiError.
        state.error.get(state)?.let { error ->
            ErrorHandler.handleError(requireActivity(), error)

            val showRetry = error is ApiError && error.code.value() != ApiError.Code.NOT_FOUND.value()
            if (state.task == null && showRetry) {
                requireActivity()
                    .makeSnackbar(R.string.ERROR_TITLE, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.RETRY_BUTTON_TITLE) { viewModel.fetchData(args.taskEid) }
                    .show()
            }
        }
        // The refresh indicator and progress bar are set from the state on every emission, not
        // only when they change.
        binding.pullToRefreshLayout.isRefreshing = state.isRefreshing
        if (state.isLoading) binding.progressBar.show() else binding.progressBar.hide()

        state.navigateTo.get(state)?.let { navigateTo ->
            val context = requireContext()
            // When the destination cannot be turned into an intent, nothing happens. Otherwise
            // startActivityOrInform launches it.
            navigateTo.toIntent(context, networkEid)?.let { intent ->
                context.startActivityOrInform(intent)
            }
        }

        // Shows the options sheet for the attachment named in the state, with its name, URL and
        // MIME type.
        state.openAttachmentOptions.get(state)?.let {
            val fragment = AttachmentFileOptionsFragment.newInstance(it.name, it.url, it.mimeType)
            fragment.show(childFragmentManager, AttachmentFileOptionsFragment.TAG)
        }
    }

    /**
     * Only one of the two attachment views is visible at a time. With images enabled, the renderer
     * fills the embed layout and the list is hidden. With them disabled, the adapter shows
     * task.taskAttachments and the embed layout is hidden.
     */
    private fun renderAttachments(task: TaskDetailUiModel, isEnabled: Boolean) {
        if (isEnabled) {
            attachmentRenderer.render(task)
            binding.attachmentsRecyclerView.isVisible = false
            binding.messageEmbedView.messageEmbedLayout.isVisible = true
        } else {
            val attachments = task.taskAttachments
            // The diff is computed against the adapter's current items, so only changed rows are
            // animated.
            attachmentsAdapter.setItemsWithDiffs(attachments,
                    CommonDiffUtilCallback(attachmentsAdapter.items, attachments))
            binding.attachmentsRecyclerView.isVisible = true
            binding.messageEmbedView.messageEmbedLayout.isVisible = false
        }
    }

    /**
     * The new snackbar replaces the stored reference, so onDestroyView dismisses only the latest
     * one.
     */
    private fun showSnackbar(type: TaskDetailState.SnackbarType) {
        when (type) {
            is SnackbarType.TaskDuplicated -> {
                snackbar = requireActivity().makeTaskDuplicationCompleteSnackbar(type.taskTitle) {
                    // The undo action asks the view model to reverse the duplication of the new
                    // task's eid.
                    viewModel.undoTaskDuplication(networkEid, type.taskEid)
                }
                snackbar?.show()
            }
            SnackbarType.DownloadStarted -> {
                snackbar = requireActivity().makeSnackbar(
                    text = getString(R.string.DOWNLOAD_STARTED),
                    duration = Snackbar.LENGTH_SHORT
                )
                snackbar?.show()
            }
        }
    }

    /**
     * Images open fullscreen on their own, files start a download through the view model, and any
     * other attachment type is only logged as a warning.
     */
    internal fun handleAttachmentClick(attachment: AttachmentUiModel) {
        when (attachment) {
            is AttachmentUiModel.Image -> {
                requireContext().let {
                    startActivity(
                        FullscreenImageActivity.getStartIntent(
                            it,
                            attachment.url,
                            attachment.name
                        )
                    )
                }
            }
            is AttachmentUiModel.File -> viewModel.downloadFile(networkEid, attachment)
            else -> Logger.reportWarning(message = "Unsupported attachment type for tasks: ${attachment.javaClass.simpleName}")
        }
    }

    internal fun navigateToImagesScreen(slider: AttachmentUiModel.Slider, index: Int) {
        val imageUrls = slider.attachments.map { it.url }
        // A null name becomes an empty string, so the names list stays the same length as the URLs
        // and index points at the same image in both.
        val imageNames = slider.attachments.map { it.name.orEmpty() }
        startActivity(
            FullscreenImageActivity.getStartIntent(
                requireContext(),
                index,
                imageUrls,
                imageNames
            )
        )
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        viewModel = ViewModelProvider(this, viewModelsFactory).get(TaskDetailViewModel::class.java)
    }

    private fun showEmptyView() {
        ViewUtils.setVisible(binding.containerLayout, false)
    }

    private fun showContentView() {
        ViewUtils.setVisible(binding.containerLayout, true)
    }

    private fun loadAvatar(view: ImageView, avatarUrl: String?) {
        // Loads the URL into the view with a circular crop; the URL may be null.
        GlideApp.with(view).load(avatarUrl).circleCrop().into(view)
    }

    /**
     * Logs the "[TM] Detail view" event with the task type as its only property.
     */
    private fun sendAnalyticsEventForTaskDetailView(taskType: String) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TM] Detail view",
                properties = mapOf(
                    "Task Type" to taskType
                )
            )
        )
    }
}
