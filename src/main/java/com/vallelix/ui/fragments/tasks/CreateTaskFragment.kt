/*
 * Creates a task for a chosen recipient, or edits an existing task when the navigation arguments
 * carry a task id, and sends the result through CreateTaskViewModel. User input (title,
 * description, deadline pickers, recipient pickers and the attachment popup) is held in the
 * fragment's own fields. Their setters keep the send menu item and the deadline views in step,
 * while onChanged copies each CreateTaskState back into those fields and views. Setup is split
 * across the lifecycle: onCreate builds the permission and attachment observers and reads the task
 * id, onCreateView registers listeners and result launchers, and onViewCreated injects
 * dependencies, creates the view model and starts loading.
 */
package com.vallelix.ui.fragments.tasks

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.VerticalComposeAttachmentDelegate
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY_YEAR
import com.vallelix.extensions.format
import com.vallelix.extensions.loadNetworkImageWithCropping
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.usecase.IconStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.util.AttachmentObserver
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionObserver
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.TypefaceUtils
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.tasks.CreateTaskState
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import dagger.android.support.AndroidSupportInjection
import java.util.Calendar
import javax.inject.Inject
import nl.vallelix.vallelix.R
import nl.vallelix.vallelix.databinding.FragmentTaskCreateBinding
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * The fragment is itself the observer handed to observeUiState, so every new CreateTaskState
 * reaches onChanged.
 */
class CreateTaskFragment : Fragment(), Observer<CreateTaskState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var iconStringProvider: IconStringProvider

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val args: CreateTaskFragmentArgs by navArgs()
    /**
     * Both adapters are created once per fragment instance and outlive the view; onDestroyView
     * detaches them from their RecyclerViews.
     */
    private val imagesAdapter = DelegatableAdapter()

    private val filesAdapter = DelegatableAdapter()

    /**
     * Both observers are built in onCreate from the activity's result registry, then tied to this
     * fragment's lifecycle in onCreateView.
     */
    private lateinit var attachmentObserver: AttachmentObserver
    private lateinit var permissionObserver: PermissionObserver

    private lateinit var viewModel: CreateTaskViewModel

    private val binding by ViewBindingDelegate(FragmentTaskCreateBinding::inflate)

    private lateinit var selectedRecipientLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectedIndividualRecipientLauncher: ActivityResultLauncher<Intent>

    /**
     * Null means create mode; a non-null id switches the screen to editing, which fetches the task
     * and locks the recipient.
     */
    private var taskId: String? = null

    /**
     * Set either from the group picker result or from the user model in onChanged; every change
     * re-evaluates whether sending is allowed.
     */
    private var taskRecipientId: String? = null
        set(value) {
            field = value
            updateSendMenuItem()
        }

    /**
     * True whenever the state status is anything other than CAN_CREATE, which keeps the send item
     * disabled during loading or while a request runs.
     */
    private var taskOperationsInProgress: Boolean = false
        set(value) {
            field = value
            updateSendMenuItem()
        }

    /**
     * Every assignment, including clearing to null, refreshes the deadline views through
     * updateTaskDeadlineLayouts.
     */
    private var taskDeadline: LocalDateTime? = null
        set(value) {
            field = value
            updateTaskDeadlineLayouts(value)
        }

    /**
     * Mirrors the ids from the latest state so that createTask and editTask send what the view
     * model has uploaded.
     */
    private var taskAttachmentIds = listOf<String>()

    /**
     * Assigned in onViewCreated; the callbacks registered in onCreateView read it only when they
     * fire, after that assignment.
     */
    private lateinit var networkEid: String

    /**
     * Stays null until the options menu is inflated, so updateSendMenuItem does nothing before
     * then.
     */
    private var createTaskMenuItem: MenuItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Injection happens here, after onCreateView has already run; the listeners set up there
        // use the injected fields and viewModel only inside lambdas that run later.
        AndroidSupportInjection.inject(this)
        viewModel = ViewModelProvider(this, viewModelsFactory).get(CreateTaskViewModel::class.java)
        viewModel.observeUiState(this, this)
        // Without a network eid the screen cannot make any request, so it pops right away.
        // The rest of the setup is skipped in that case.
        sharedStorageUtils.networkEid?.let { networkEid = it } ?: run {
            findNavController().popBackStack()
            return
        }
        initView()
        setTitle()
        // Editing the title can enable or disable sending, because the send rule requires a
        // non-empty title; the description listener re-runs the same check.
        binding.taskTitleEditText.doAfterTextChanged { updateSendMenuItem() }
        binding.descriptionEditText.doAfterTextChanged { updateSendMenuItem() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionObserver = PermissionObserver(requireActivity().activityResultRegistry)
        attachmentObserver = AttachmentObserver(requireActivity().activityResultRegistry)
        // Read once here, before onCreateView uses it to decide on recipient click handling and
        // dimming.
        taskId = args.taskId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // These are added on every view creation, while the observers themselves are created only
        // once in onCreate.
        lifecycle.addObserver(permissionObserver)
        lifecycle.addObserver(attachmentObserver)
        // The listener and launcher registration must happen in this order relative to the
        // lifecycle: registerForActivityResult is called before the fragment is started, and the
        // launchers are unregistered in onDestroy.
        registerTaskDeadlineCallbacks()
        registerRecipientClickListeners()
        registerIndividualRecipientLauncher()
        registerSelectGroupRecipientLauncher()
        updateEditTaskViewsOpacity()
        initAttachmentsUi()
        observePermissionGrant()
        observeAttachmentSelection()
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_create_task, menu)
        createTaskMenuItem = menu.findItem(R.id.createTask)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // TaskType.NONE marks the edit flow, which needs taskId; any other type creates a new task
        // and needs a chosen recipient. In either flow, nothing is sent when the required id is
        // null.
        if (item.itemId == R.id.createTask) {
            if (args.taskType == TaskType.NONE) {
                taskId?.let {
                    viewModel.editTask(
                        networkEid,
                        it,
                        dueDate = taskDeadline,
                        title = binding.taskTitleEditText.text.toString(),
                        attachmentIds = taskAttachmentIds,
                        description = binding.descriptionEditText.text.toString()
                    )
                }
            } else {
                taskRecipientId?.let {
                    viewModel.createTask(
                        networkEid,
                        it,
                        recipientType = args.taskType.recipientType,
                        title = binding.taskTitleEditText.text.toString(),
                        type = args.taskType.type,
                        attachmentIds = taskAttachmentIds,
                        deadLine = taskDeadline,
                        description = binding.descriptionEditText.text.toString()
                    )
                }
            }
        }
        // The super result is returned even when the create item was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        // Detaching keeps the long-lived adapters from holding on to RecyclerViews of a destroyed
        // view.
        binding.imagesRecyclerView.adapter = null
        binding.filesRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedRecipientLauncher.unregister()
        selectedIndividualRecipientLauncher.unregister()
    }

    override fun onChanged(state: CreateTaskState?) {
        state ?: return
        // A finished create or edit, or a failure to load the task being edited, closes the screen
        // and skips the rest of the rendering.
        if (state.status == CreateTaskState.Status.TASK_END_OPERATION_COMPLETED ||
            state.status == CreateTaskState.Status.ERROR_FETCHING_TASK
        ) {
            findNavController().popBackStack()
            return
        }
        // A user model arrives after an individual recipient is picked or loaded. It becomes the
        // recipient, and the placeholder group is swapped for the avatar and name group.
        state.userModel?.let {
            taskRecipientId = it.eid
            binding.avatarImageView.target.loadNetworkImageWithCropping(it.avatarUrl)
            binding.assignedToNameTextView.text = it.assignToText
            binding.assignToGroup.visibility = View.GONE
            binding.assignToIdGroup.visibility = View.VISIBLE
        }
        taskAttachmentIds = state.attachmentIds
        taskOperationsInProgress = state.status != CreateTaskState.Status.CAN_CREATE
        // Each edit field is read through get(state) and applied only when that returns non-null,
        // so a null leaves whatever the user has typed or picked in place.
        state.editTaskTitle.get(state)?.let { binding.taskTitleEditText.setText(it) }
        state.editTaskDeadLine.get(state)?.let {
            // The stored deadline is converted from epoch milliseconds to a local date-time in the
            // device's default zone, which also updates the deadline views through the setter.
            taskDeadline = LocalDateTime.ofInstant(Instant.ofEpochMilli(it.time), ZoneId.systemDefault())
        }
        state.editTaskDescription.get(state)?.let { binding.descriptionEditText.setText(it) }
        renderAttachments(state)
        updateMaxAttachmentsLayout(state)
        state.featureToggle?.let {
            binding.descriptionGroup.setVisible(it.taskManagement)
        }
    }

    private fun updateMaxAttachmentsLayout(state: CreateTaskState) {
        // Reaching the limit counts as over it. For example, with a maximum of 10 and 10
        // attachments, the attach button hides and the message shows 10.
        val isAttachmentsCountOverMaximum = state.attachmentCount >= state.maxAttachmentCount
        binding.attachImageButton.setVisible(!isAttachmentsCountOverMaximum)
        binding.maxAttachmentTextView.setVisible(isAttachmentsCountOverMaximum)
        if (isAttachmentsCountOverMaximum) {
            binding.maxAttachmentTextView.text = getString(
                R.string.ATTACHMENT_LIMIT_MESSAGE,
                state.maxAttachmentCount.toString()
            )
        }
    }

    private fun setTitle() {
        // Any type other than INDIVIDUAL or SHARED, including NONE in the edit flow, gets the
        // split-task title.
        val stringRes = when (args.taskType) {
            TaskType.INDIVIDUAL -> R.string.CREATE_INDIVIDUAL_TASK
            TaskType.SHARED -> R.string.CREATE_SHARED_TASK
            else -> R.string.CREATE_SPLIT_TASK
        }
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setTitle(stringRes)
    }

    private fun initView() = with(binding) {
        // Individual tasks show the assignee group and ask the view model to load data. Every
        // other type shows a generic users icon, drawn with the awesome typeface and tinted with
        // the network toolbar colour.
        when (args.taskType) {
            TaskType.INDIVIDUAL -> {
                assignToIdGroup.visibility = View.VISIBLE
                viewModel.loadData()
            }
            else -> {
                assignToGroup.visibility = View.VISIBLE
                iconTextView.visibility = View.VISIBLE
                iconTextView.text = iconStringProvider.getUsers()
                iconTextView.typeface = TypefaceUtils.getTypefaceAwesome(activity)
                iconTextView.backgroundTintList =
                    ColorStateList.valueOf(NetworkColors.getInstance().getToolbarBgColor())
            }
        }
        // Only the edit flow fetches existing details; upload subscription and the feature toggle
        // load for both flows.
        taskId?.let {
            viewModel.fetchTaskDetails(networkEid, it)
        }
        viewModel.subscribeForUploads()
        viewModel.fetchFeatureToggle()
    }

    private fun initAttachmentsUi() {
        // Removing an attachment from either list deletes the upload by its id parsed as a Long,
        // and the refreshed lists come back through onChanged.
        imagesAdapter.addDelegate(HorizontalComposeAttachmentDelegate {
            viewModel.deleteUpload(networkEid, it.id.toLong())
        })
        filesAdapter.addDelegate(VerticalComposeAttachmentDelegate {
            viewModel.deleteUpload(networkEid, it.id.toLong())
        })
        with(binding) {
            imagesRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            filesRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            imagesRecyclerView.adapter = imagesAdapter
            filesRecyclerView.adapter = filesAdapter
        }
    }

    private fun renderAttachments(state: CreateTaskState) {
        // Each list is diffed from the adapter's current items to the new state lists, so only
        // changed rows are updated.
        imagesAdapter.setItemsWithDiffs(
            state.imagesAndVideos,
            CommonDiffUtilCallback(imagesAdapter.items, state.imagesAndVideos)
        )
        filesAdapter.setItemsWithDiffs(
            state.files,
            CommonDiffUtilCallback(filesAdapter.items, state.files)
        )
        // The attachment popup is rebuilt on every rendered state, anchored to the attach button
        // looked up in the fragment view.
        initAttachmentsPopupMenu()
    }

    private fun initAttachmentsPopupMenu() {
        UiUtils.createPopupMenu(
            requireActivity(),
            R.menu.menu_attachments_message_update,
            view?.findViewById(R.id.attachImageButton),
            menuCallBack
        )
    }

    private val menuCallBack = PopupMenu.OnMenuItemClickListener { item ->
        when (item?.itemId) {
            R.id.action_take_photo -> {
                // The camera opens directly only when permission is already available. Otherwise
                // the permission result is handled in observePermissionGrant, which starts the
                // capture once CAMERA is granted.
                if (PermissionUtil.ensureCameraPermission(requireActivity(), permissionObserver)) {
                    attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
                }
                // Every known item reports itself as handled; unknown ids return false.
                true
            }
            R.id.action_add_image -> {
                attachmentObserver.pickUpImage()
                true
            }
            R.id.action_add_video -> {
                attachmentObserver.pickUpVideo()
                true
            }
            R.id.action_add_file -> {
                attachmentObserver.pickUpFile()
                true
            }
            else -> false
        }
    }

    private fun observePermissionGrant() {
        permissionObserver.permissionResult.observe(viewLifecycleOwner) {
            // The capture starts only when this result granted CAMERA and the permission check
            // also passes.
            if (it[Manifest.permission.CAMERA] == true && PermissionUtil.hasCameraPermission(activity)) {
                attachmentObserver.captureImage(ImageUtils.getCaptureImageUri(requireContext()))
            }
        }
    }

    private fun observeAttachmentSelection() {
        attachmentObserver.attachmentResult.observe(viewLifecycleOwner) {
            // Each picked or captured attachment is uploaded by its URI string. The kind is taken
            // from requestType, where 0 becomes image, 1 becomes video and any other value becomes
            // file.
            viewModel.uploadFile(
                it.uri.toString(),
                networkEid,
                when (it.requestType) {
                    0 -> "image"
                    1 -> "video"
                    else -> "file"
                }
            )
        }
    }

    private fun registerIndividualRecipientLauncher() {
        selectedIndividualRecipientLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = activityResult.data ?: return@registerForActivityResult
            val eids = data.getStringArrayListExtra("SELECTED_USERS_EIDS")
            val eid = eids?.firstOrNull() ?: return@registerForActivityResult
            viewModel.fetchSelectedUser(networkEid, eid)
        }
    }

    private fun registerSelectGroupRecipientLauncher() {
        selectedRecipientLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = activityResult.data ?: return@registerForActivityResult
            taskRecipientId = data.getStringExtra("RECIPIENT_EID")
            val recipientName = data.getStringExtra("RECIPIENT_NAME")
            val recipientIcon = data.getStringExtra("RECIPIENT_ICON_URL")
            binding.assignedToNameTextView.text = recipientName
            if (!recipientIcon.isNullOrBlank()) {
                binding.avatarImageView.target.loadNetworkImageWithCropping(recipientIcon)
            }
            binding.assignToGroup.visibility = View.GONE
            binding.assignToIdGroup.visibility = View.VISIBLE
        }
    }

    private fun openSelectUserScreen() {
        val intent = SelectUsersActivity.newIntent(
            requireContext(),
            networkEid = networkEid,
            listTitle = getString(R.string.TASKS_ASSIGN_TO_TITLE)
        )
        selectedIndividualRecipientLauncher.launch(intent)
    }

    private fun openSelectGroupRecipientScreen() {
        // The picker is limited to network recipients for the task message type.
        val intent = SelectRecipientActivity.getStartIntent(
            requireContext(),
            networkEid,
            MessageModel.Type.TASK.type,
            listOf(RecipientViewHolder.Type.NETWORK.recipientType),
            getString(R.string.TASKS_ASSIGN_TO_TITLE)
        )
        selectedRecipientLauncher.launch(intent)
    }

    private fun updateSendMenuItem() {
        // Sending requires all three conditions: a recipient id, a non-empty title and no
        // operation in progress.
        createTaskMenuItem?.isEnabled = !taskRecipientId.isNullOrEmpty()
            && binding.taskTitleEditText.length() > 0
            && !taskOperationsInProgress
    }

    private fun updateTaskDeadlineLayouts(taskDeadline: LocalDateTime?) = with(binding) {
        // With no deadline only the selection prompt shows; with a deadline the date, time and
        // clear button show instead.
        val isTaskDueDateAdded = taskDeadline != null
        dueDateSelectionTextView.setVisible(!isTaskDueDateAdded)
        dueDateDateTextView.setVisible(isTaskDueDateAdded)
        dueDateTimeTextView.setVisible(isTaskDueDateAdded)
        dateSelectionClearButton.setVisible(isTaskDueDateAdded)
        taskDeadline?.let {
            dueDateDateTextView.text = it.format(DATE_FORMATTER_MONTH_DAY_YEAR)
        }
        // The time text always follows the current deadline.
        dueDateTimeTextView.text = taskDeadline?.toLocalTime()?.format(
            DateFormat.is24HourFormat(context)
        )
    }

    private fun registerTaskDeadlineCallbacks() = with(binding) {
        dueDateSelectionTextView.setOnClickListener {
            openDatePicker()
        }
        dateSelectionClearButton.setOnClickListener {
            taskDeadline = null
        }
        dueDateDateTextView.setOnClickListener {
            openDatePicker()
        }
        dueDateTimeTextView.setOnClickListener {
            openTimePicker()
        }
    }

    private fun openDatePicker() {
        // The picker opens on the current deadline, or on today when none is set.
        val calendar = taskDeadline ?: LocalDateTime.now()

        val onDateSetListener =
            DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
                taskDeadline = taskDeadline?.withYear(selectedYear)
                    ?.withMonth(selectedMonth + 1)
                    ?.withDayOfMonth(selectedDay)
                    ?: LocalDateTime.of(selectedYear, selectedMonth + 1, selectedDay, 23, 59)
            }

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            onDateSetListener,
            calendar.year,
            calendar.monthValue - 1,
            calendar.dayOfMonth
        )
        // Days before the current moment cannot be selected.
        datePickerDialog.datePicker.minDate = Calendar.getInstance().timeInMillis

        datePickerDialog.show()
    }

    private fun openTimePicker() {
        // The picker starts from the deadline's time, or 00:00 without one.
        val calendar = taskDeadline?.toLocalTime() ?: LocalTime.of(0, 0)
        val listener =
            TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
                taskDeadline = taskDeadline?.withHour(selectedHour)?.withMinute(selectedMinute)
                // This sets the time label directly as well.
                binding.dueDateTimeTextView.text = taskDeadline?.toLocalTime()?.format(
                    DateFormat.is24HourFormat(context)
                )
            }
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            R.style.DatePickerTheme,
            listener,
            calendar.hour,
            calendar.minute,
            DateFormat.is24HourFormat(context)
        )

        timePickerDialog.show()
    }

    private fun registerRecipientClickListeners() {
        // The recipient can be picked only when creating; in the edit flow the container gets no
        // click listener.
        if (taskId == null) {
            binding.recipientSelectionContainer.setOnClickListener {
                if (args.taskType == TaskType.INDIVIDUAL) {
                    openSelectUserScreen()
                } else {
                    openSelectGroupRecipientScreen()
                }
            }
        }
    }

    private fun updateEditTaskViewsOpacity() {
        // In the edit flow the fixed recipient is shown at half opacity, since it cannot be
        // changed.
        taskId?.let {
            binding.avatarImageView.alpha = 0.5f
            binding.assignedToNameTextView.alpha = 0.5f
        }
    }
}
