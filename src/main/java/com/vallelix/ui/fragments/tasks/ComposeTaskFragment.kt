/*
 * Runs a task form that forwards every edit to ComposeTaskViewModel and redraws from each
 * ComposeTaskState the view model emits to onChanged. Launchers, observers and adapters exist
 * before the view. Injection, the view model and its init happen in onViewCreated, then setupViews
 * wires listeners, and only then is state observed. State also carries one-shot requests that open
 * the tag, user or group pickers, whose results go back into the view model. The save item
 * creates, duplicates or edits according to the navigation argument, and a completed operation is
 * reported as a fragment result before the screen pops.
 */
package com.vallelix.ui.fragments.tasks

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.VerticalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.renderers.tasks.RecipientDetailsRenderer
import com.vallelix.controller.adapter.delegates.renderers.tasks.SelectDueDateRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.toLocalDateTime
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.usecase.IconStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.ImageUtils
import com.vallelix.util.PermissionObserver
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.tasks.ComposeTaskState
import com.vallelix.viewmodel.tasks.ComposeTaskState.Status
import com.vallelix.viewmodel.tasks.ComposeTaskViewModel
import dagger.android.support.AndroidSupportInjection
import java.time.LocalDateTime
import java.util.Calendar
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * Creates, edits or duplicates a task (the TaskOperation argument says which): title, description,
 * assignees, task type, tags, due date and attachments. On success it hands the task's eid and
 * title back under RESULT_TASK_OPERATION and leaves.
 */
class ComposeTaskFragment : Fragment(), Observer<ComposeTaskState> {

    /**
     * Every injected field is set only in onViewCreated, so none may be read in onCreate.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var iconStringProvider: IconStringProvider

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository

    private val args: ComposeTaskFragmentArgs by navArgs()
    private val binding by ViewBindingDelegate(ComposeTaskFragmentBindingClosure2)
    private lateinit var viewModel: ComposeTaskViewModel

    private lateinit var attachmentObserver: AttachmentObserver
    private lateinit var permissionObserver: PermissionObserver

    private val imagesAdapter = DelegatableAdapter()
    private val filesAdapter = DelegatableAdapter()

    /**
     * Renderers hold views of the current binding, so they are built in setupViews and cleared in
     * onDestroyView.
     */
    private var recipientDetailsRenderer: RecipientDetailsRenderer? = null
    private var dueDateRenderer: SelectDueDateRenderer? = null

    private var saveMenuItem: MenuItem? = null
    /**
     * Last due date rendered from state; the date and time pickers start from it and build the new
     * value on it.
     */
    private var dueDate: LocalDateTime? = null
    /**
     * Set from each state in onChanged; updateSaveMenuItem also requires a non-blank title.
     */
    private var canSave = false

    /**
     * Launchers are field initialisers because registerForActivityResult must be called before the
     * fragment is created. A cancelled pick changes nothing; an OK result without the list sends
     * an empty list.
     */
    private val selectTagsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.newTagSelection(it.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST").orEmpty())
        }
    }

    private val selectUserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Only the first returned eid is used, matching the single-select picker opened in
            // onChanged.
            it.data?.getStringArrayListExtra("SELECTED_USERS_EIDS")?.firstOrNull()?.let(viewModel::fetchSelectedUser)
        }
    }

    /**
     * A group becomes a GROUP recipient straight away, a user is fetched by its first eid, and any
     * other extra is ignored.
     */
    private val selectGroupLauncher by groupSelectionLauncher { extra ->
        when (extra) {
            is GroupSelectionActivity.SelectedRecipientExtra.Group -> viewModel.recipientChanged(
                extra.groupEid,
                extra.groupName,
                extra.avatarUrl,
                RecipientModel.Type.GROUP,
                extra.isMember
            )
            is GroupSelectionActivity.SelectedRecipientExtra.User ->
                extra.userEids.firstOrNull()?.let(viewModel::fetchSelectedUser)
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers launch through the activity's registry and are added to this fragment's
        // lifecycle in onCreate, before any button can use them.
        permissionObserver = PermissionObserver(requireActivity().activityResultRegistry)
        attachmentObserver = AttachmentObserver(requireActivity().activityResultRegistry)
        lifecycle.addObserver(permissionObserver)
        lifecycle.addObserver(attachmentObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must precede the ViewModelProvider call, which needs the injected factory.
        AndroidSupportInjection.inject(this)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this, viewModelsFactory)[ComposeTaskViewModel::class.java]
        // init runs only when there is no saved state, so a recreated screen does not reload the
        // task.
        if (savedInstanceState == null) viewModel.init(args.taskOperation)
        setupViews()
        // Observing after setupViews means the renderers and adapters exist when the first state
        // is delivered.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun setupViews() = with(binding) {
        recipientDetailsRenderer = RecipientDetailsRenderer(
            txtRecipientName,
            firstAvatarImageView,
            secondAvatarImageView,
            includeAssigneeCountView.assigneeCountTextView,
            txtGroupIcon,
            iconStringProvider
        )
        // The callback gets the tapped view. The time button opens the time picker, the clear
        // button sends a null due date, and every other view opens the date picker.
        dueDateRenderer = SelectDueDateRenderer(
            btnSelectedDate,
            btnSelectedTime,
            txtDueDateLabel,
            txtDueDate,
            dueDateClickArea,
            btnClearDueDate
        ) { clicked ->
            when (clicked) {
                btnSelectedTime -> openTimePicker()
                btnClearDueDate -> viewModel.dueDateChanged(null)
                else -> openDatePicker()
            }
        }
        // The recipient cannot change while a task is edited.
        if (args.taskOperation !is TaskOperation.Edit) {
            assigneeClickArea.setOnClickListener { viewModel.openRecipientPicker() }
        }
        // Only the title refreshes the save item, since saving needs a non-blank title; the
        // description has no such rule.
        inputTaskName.doAfterTextChanged {
            viewModel.titleChanged(it?.toString().orEmpty())
            updateSaveMenuItem()
        }
        inputDescription.doAfterTextChanged { viewModel.descriptionChanged(it?.toString().orEmpty()) }
        inputTag.setOnClickListener { viewModel.openSelectTagsScreen() }
        // Checked sends GROUP and unchecked sends PERSONAL. onChanged sets the box from the state,
        // checked for any type but INDIVIDUAL.
        groupTaskCheckBox.setOnClickListener {
            viewModel.taskTypeChanged(if (groupTaskCheckBox.isChecked) ComposeTaskType.GROUP else ComposeTaskType.PERSONAL)
        }

        // Delete taps only ask the view model; the item disappears when a new state lists fewer
        // attachments.
        imagesAdapter.addDelegate(HorizontalComposeAttachmentDelegate { viewModel.deleteAttachment(it) })
        filesAdapter.addDelegate(VerticalComposeAttachmentDelegate { viewModel.deleteAttachment(it) })
        imagesRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        filesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        imagesRecyclerView.adapter = imagesAdapter
        filesRecyclerView.adapter = filesAdapter

        attachMediaButtons.cameraImageButton.setOnClickListener {
            // With permission already held, capture starts at once; otherwise it can only start
            // from the permission result observed below.
            if (PermissionUtil.ensureCameraPermission(requireActivity(), permissionObserver)) {
                attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
            }
        }
        attachMediaButtons.galleryImageButton.setOnClickListener { attachmentObserver.pickUpImage() }
        attachMediaButtons.videoImageButton.setOnClickListener { attachmentObserver.pickUpVideo() }
        attachMediaButtons.attachmentImageButton.setOnClickListener { attachmentObserver.pickUpFile() }

        permissionObserver.permissionResult.observe(viewLifecycleOwner) {
            // Capture starts only if the result grants CAMERA and the permission is actually held
            // now.
            if (it[Manifest.permission.CAMERA] == true && PermissionUtil.hasCameraPermission(activity)) {
                attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
            }
        }
        attachmentObserver.attachmentResult.observe(viewLifecycleOwner) {
            // Request types 0 and 1 upload as image and video; any other type uploads as a file.
            viewModel.uploadFile(
                it.uri.toString(),
                when (it.requestType) {
                    0 -> "image"
                    1 -> "video"
                    else -> "file"
                }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create_task, menu)
        // The item is kept so later states and title edits can toggle it. The menu may be built
        // after the first state, hence the update here.
        saveMenuItem = menu.findItem(R.id.createTask)
        updateSaveMenuItem()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.createTask) return super.onOptionsItemSelected(item)
        // The operation comes from the navigation argument, so the same button creates,
        // duplicates, or edits the task by its id.
        when (val operation = args.taskOperation) {
            TaskOperation.Create -> viewModel.createTask()
            is TaskOperation.Duplicate -> viewModel.duplicateTask()
            is TaskOperation.Edit -> viewModel.editTask(operation.taskId)
        }
        return true
    }

    override fun onChanged(state: ComposeTaskState) {
        when (val status = state.taskOperationStatus) {
            is Status.TaskOperationCompleted -> {
                // The operation's class goes into the bundle so the receiver can tell which kind
                // of operation finished.
                setFragmentResult(
                    TasksFragment.RESULT_TASK_OPERATION,
                    bundleOf(
                        TasksFragment.EXTRA_TASK_EID to status.taskEid,
                        TasksFragment.EXTRA_TASK_TITLE to status.title,
                        TasksFragment.EXTRA_TASK_OPERATION to args.taskOperation::class.java
                    )
                )
                findNavController().popBackStack()
                // Returning skips rendering the rest of the state for a screen that is being left.
                return
            }
            // If the task to work on could not be loaded, the screen closes without a result.
            Status.ErrorFetchingTask -> {
                findNavController().popBackStack()
                return
            }
            else -> Unit
        }

        state.composeTaskViewData?.let { data ->
            with(binding) {
                // Only an empty field is filled: a state emitted before the last keystroke was stored must not undo it.
                if (inputTaskName.text.isNullOrEmpty()) inputTaskName.setText(data.title)
                if (inputDescription.text.isNullOrEmpty()) inputDescription.setText(data.description)
                // Unlike the title and description, the tags text, visibility flags and checkbox
                // are overwritten from every state.
                inputTag.setText(data.tagsText)
                inputLayoutTag.isVisible = data.isTagsEnabled
                taskTypeGroup.isVisible = data.showTaskTypes
                groupTaskCheckBox.isChecked = data.taskType != TaskType.INDIVIDUAL
            }
            recipientDetailsRenderer?.render(data)
            // Kept for the pickers; null means no due date, which also blocks the time picker.
            dueDate = data.dueDate?.toLocalDateTime()
            dueDateRenderer?.render(dueDate)
        }

        // Each list is diffed against the adapter's current items, so only changed rows update.
        imagesAdapter.setItemsWithDiffs(state.images, CommonDiffUtilCallback(imagesAdapter.items, state.images))
        filesAdapter.setItemsWithDiffs(state.documents, CommonDiffUtilCallback(filesAdapter.items, state.documents))
        // At or above the limit the file button hides and the message shows the limit; for
        // example, 10 attachments out of 10 hide it and show 10.
        val isOverAttachmentLimit = state.attachmentsCount >= state.maxAttachmentCount
        binding.attachMediaButtons.attachmentImageButton.isVisible = !isOverAttachmentLimit
        binding.maxAttachmentTextView.isVisible = isOverAttachmentLimit
        if (isOverAttachmentLimit) {
            binding.maxAttachmentTextView.text =
                getString(R.string.ATTACHMENT_LIMIT_MESSAGE, state.maxAttachmentCount.toString())
        }

        if (state.isLoading) binding.progressBar.show() else binding.progressBar.hide()
        // Saving needs status CanCreate and a non-empty recipient eid. With no view data the
        // recipient check fails, so saving stays off.
        canSave = state.taskOperationStatus == Status.CanCreate && !state.composeTaskViewData?.recipientEid.isNullOrEmpty()
        updateSaveMenuItem()

        // Events are read through get(state), tying each to this state's id, so a state delivered
        // again does not repeat an error or relaunch a picker.
        state.error.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }
        state.openSelectTagsActivity.get(state)?.let {
            selectTagsLauncher.launch(SelectTagsActivity.newIntent(requireContext(), ArrayList(it)))
        }
        state.openUserRecipientSelection.get(state)?.let {
            selectUserLauncher.launch(
                SelectUsersActivity.newIntent(
                    requireContext(),
                    sharedStorageUtils.networkEid.orEmpty(),
                    title = getString(R.string.TASKS_ASSIGN_TO_TITLE),
                    selectMultiple = false
                )
            )
        }
        state.openGroupRecipientSelection.get(state)?.let {
            // The group picker is told whether individual tasks may be assigned, using the flag
            // carried by the event.
            selectGroupLauncher.launch(
                GroupSelectionActivity.getIntent(
                    requireContext(),
                    GroupSelectionCollectionType.RecipientPickerForTasks(
                        it.canAssignIndividualTasks,
                        getString(R.string.TASKS_ASSIGN_TO_TITLE)
                    )
                )
            )
        }
    }

    private fun updateSaveMenuItem() {
        // Null until the menu exists; a title of only spaces counts as blank and keeps the item
        // disabled.
        saveMenuItem?.isEnabled = canSave && !binding.inputTaskName.text.isNullOrBlank()
    }

    private fun openDatePicker() {
        val current = dueDate ?: LocalDateTime.now()
        // Picker months are zero-based, so picking March gives 2, stored as month 3. An existing
        // due date keeps its time, while a first date defaults to 23:59.
        val dialog = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            { _, year, month, day ->
                viewModel.dueDateChanged(
                    dueDate?.withYear(year)?.withMonth(month + 1)?.withDayOfMonth(day)
                        ?: LocalDateTime.of(year, month + 1, day, 23, 59)
                )
            },
            current.year,
            current.monthValue - 1,
            current.dayOfMonth
        )
        // The minimum is the current moment, so days before today cannot be picked.
        dialog.datePicker.minDate = Calendar.getInstance().timeInMillis
        dialog.show()
    }

    private fun openTimePicker() {
        // Without a due date the time picker does not open; a date must be chosen first.
        val current = dueDate ?: return
        val is24Hour = DateFormat.is24HourFormat(context)
        TimePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            { _, hour, minute -> viewModel.dueDateChanged(current.withHour(hour).withMinute(minute)) },
            current.hour,
            current.minute,
            is24Hour
        ).show()
    }

    override fun onDestroyView() {
        // The renderers hold views, so they are dropped with the view while the fragment itself
        // may live on.
        recipientDetailsRenderer = null
        dueDateRenderer = null
        super.onDestroyView()
    }
}
