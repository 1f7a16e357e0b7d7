/*
 * Runs the screen for creating a private or public event, or editing an existing one. onCreate
 * reads the launch extras, builds the view model, and attaches the listeners and renderers. From
 * then on, user actions go to the view model, and each ComposeEventState it emits is drawn into
 * the form in onChanged. Some state fields, read through get(state), open dialogs, pickers, the
 * cropper, the camera or the gallery. The results of those screens come back through the
 * activity-result callbacks and are passed to the view model again, so a change always travels
 * through the view model before it shows on screen.
 */
package com.vallelix.feature.compose.event

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType.END_DATE
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType.START_DATE
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType.START_TIME
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getVisible
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.toDate
import com.vallelix.feature.compose.event.ComposeEventState.ComposerEventType
import com.vallelix.feature.compose.event.ComposeEventState.ComposerEventType.PRIVATE_EVENT
import com.vallelix.feature.compose.event.ComposeEventState.Status
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.header.Events
import com.vallelix.feature.options.HeaderOptionsFragment
import com.vallelix.feature.options.HeaderOptionsFragment.Listener.CoverOption
import com.vallelix.ui.activities.ImageCropperActivity
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.util.FileUtils
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.util.unsafeLazy

import dagger.android.AndroidInjection

import java.time.LocalDateTime
import java.util.Calendar
import javax.inject.Inject

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityComposeEventBinding

class ComposeEventActivity : AppCompatActivity(), Observer<ComposeEventState>, HeaderOptionsFragment.Listener {

    /**
     * Intent builders and request codes shared by callers and by the result callbacks below.
     */
    companion object {
        const val COMPOSING_EVENT_EID = "COMPOSING_EVENT_EID"
        private const val EVENT_TYPE = "EVENT_TYPE"

        /**
         * Sets no EVENT_TYPE extra, so onCreate falls back to EDIT_EVENT for this intent and loads
         * the message named by MESSAGE_EID.
         */
        @JvmStatic
        fun editEventIntent(context: Context, networkEid: String, messageEid: String) =
            baseIntent(context).also {
                it.putExtra("NETWORK_EID", networkEid)
                it.putExtra("MESSAGE_EID", messageEid)
            }

        /**
         * The type is stored by enum name so onCreate can restore it with valueOf. A null
         * recipientEid leaves the activity's recipientEid null, and for public events the default
         * recipient is then loaded.
         */
        fun getStartIntent(
            context: Context,
            networkEid: String,
            recipientEid: String?,
            isSingleRecipient: Boolean = false,
            composerEventType: ComposerEventType
        ): Intent {
            return baseIntent(context).also {
                it.putExtra("NETWORK_EID", networkEid)
                it.putExtra("IS_SINGLE_RECIPIENT", isSingleRecipient)
                it.putExtra("RECIPIENT_EID", recipientEid)
                it.putExtra(EVENT_TYPE, composerEventType.name)
            }
        }

        private fun baseIntent(context: Context) = Intent(context, ComposeEventActivity::class.java)

        /**
         * These codes are matched in onRequestPermissionsResult and onActivityResult. They must
         * stay distinct from each other and from the literal 171 used for cropping.
         */
        const val ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE = 5934
        const val SELECT_IMAGE_FOR_COVER_REQUEST_CODE = 5123
        const val CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE = 5847
    }

    private lateinit var binding: ActivityComposeEventBinding
    /**
     * Stays null until onCreateOptionsMenu. Because setSendButtonEnabled uses safe calls, states
     * rendered before the menu exists change nothing; onCreateOptionsMenu then applies the current
     * status itself.
     */
    private var sendMenuItem: MenuItem? = null

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ComposeEventViewModel
    /**
     * Resolved on first access, which is viewModel.init in initViewModel, through
     * ComposeEventActivitySpecialInlinedExtraClosure with the "NETWORK_EID" key.
     */
    private val networkEid: String by unsafeLazy(ComposeEventActivitySpecialInlinedExtraClosure(this, "NETWORK_EID"))
    /**
     * Negation of the value produced for the "IS_SINGLE_RECIPIENT" key. When that value is true,
     * the recipient button cannot remove the recipient and the selector never opens the group
     * picker.
     */
    private val isRecipientUpdateAllowed by lazy {
        !unsafeLazy<Boolean>(
            ComposeEventActivityIsRecipientUpdateAllowedInvokeInlinedExtraClosure2x1(this, "IS_SINGLE_RECIPIENT")
        ).value
    }
    /**
     * Both are read from extras in onCreate. eventEid is null when composing a new event, and
     * viewModel.init receives it as such.
     */
    private var recipientEid: String? = null
    private var eventEid: String? = null
    /**
     * Assigned in onCreate before any reader, so updateRecipientSelectionState can compare against
     * it safely.
     */
    private lateinit var composerEventType: ComposerEventType
    private val recipientLayoutBinding by lazy { binding.recipientLayout }
    private lateinit var headerImageRenderer: HeaderImageRenderer
    /**
     * Both renderers are created in initListeners and used only from onChanged.
     */
    private lateinit var eventDateTimeRenderer: EventDateTimeRenderer

    /**
     * The result is cast to the Group variant, and its groupEid becomes the event's recipient
     * through the view model.
     */
    private val selectedRecipientLauncher by groupSelectionLauncher {
        viewModel.selectRecipient(
            (it as GroupSelectionActivity.SelectedRecipientExtra.Group).groupEid
        )
    }

    /**
     * The buttons do not open dialogs here. The view model is asked instead, and a dialog is shown
     * only when a state carries dateTimePickerIntent (see handleDateTimePickerActions).
     */
    private val dateTimeClickListener = View.OnClickListener { view ->
        when (view?.id) {
            R.id.btnEventStartDate -> viewModel.openDatePicker(EventDateTimeType.START_DATE)
            R.id.btnEventEndDate -> viewModel.openDatePicker(EventDateTimeType.END_DATE)
            R.id.btnEventStartTime -> viewModel.openDatePicker(EventDateTimeType.START_TIME)
            R.id.btnEventEndTime -> viewModel.openDatePicker(EventDateTimeType.END_TIME)
        }
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Any result other than RESULT_OK is dropped.
     */
    private val selectUsersLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) {
                return@registerForActivityResult
            }
            handleUserSelectionResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so viewModelProviderFactory is set before
        // anything created during super.onCreate or in the steps below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        recipientEid = intent.getStringExtra("RECIPIENT_EID")
        eventEid = intent.getStringExtra("MESSAGE_EID")
        // "PUBLIC_EVENT" maps to PUBLIC_EVENT and a missing extra maps to EDIT_EVENT. A string
        // that names no constant makes valueOf throw IllegalArgumentException.
        composerEventType = intent.getStringExtra(EVENT_TYPE)
            ?.let { ComposerEventType.valueOf(it) }
            ?: ComposerEventType.EDIT_EVENT

        // Order matters: the binding must exist before the title and UI are set, and the view
        // model must exist before recipients are loaded.
        initViewBinding()
        setToolbarTitle(composerEventType)
        initUI()
        initViewModel()
        initListeners()
        handleRecipientLoad(composerEventType)
    }

    private fun initViewBinding() {
        binding = ActivityComposeEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initUI() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        // The cover button's drawable gets the network's toolbar foreground colour to match the
        // tinted toolbar.
        binding.coverImageButton.drawable.setTint(NetworkColors.getInstance().defaultToolbarFgColor)
        initRecipientUI()
    }

    /**
     * The title set here is also passed on as the screen title by navigateToSelectUsersScreen.
     */
    private fun setToolbarTitle(composerEventType: ComposerEventType) {
        binding.toolbar.title = when (composerEventType) {
            ComposerEventType.PRIVATE_EVENT -> this.getString(R.string.COMPOSE_EVENT_CREATE_PRIVATE_EVENT)
            ComposerEventType.PUBLIC_EVENT -> this.getString(R.string.COMPOSE_EVENT_CREATE_PUBLIC_EVENT)
            ComposerEventType.EDIT_EVENT -> this.getString(R.string.MESSAGE_EVENT_EDIT)
        }
    }

    /**
     * The activity acts both as lifecycle owner and as Observer, so every emitted state reaches
     * onChanged. init receives the network and, for edits, the message eid.
     */
    private fun initViewModel() {
        viewModel =
            ViewModelProvider(this, viewModelProviderFactory).get(ComposeEventViewModel::class.java)
                .apply {
                    observeUiState(this@ComposeEventActivity, this@ComposeEventActivity)
                }
        viewModel.init(networkEid, eventEid)
    }

    /**
     * Private events load the user-based recipient. Public events initialise recipients, then use
     * the explicit RECIPIENT_EID; without one, they load the default only when composing a new
     * event. Edits only initialise recipients.
     */
    private fun handleRecipientLoad(composerEventType: ComposerEventType) {
        when (composerEventType) {
            ComposerEventType.PRIVATE_EVENT -> viewModel.getUserRecipient()

            ComposerEventType.PUBLIC_EVENT -> {
                viewModel.initRecipient()
                recipientEid?.let { viewModel.selectRecipient(it) }
                    ?: run { if (viewModel.isComposingNewEvent()) viewModel.loadDefaultRecipient() }
            }

            ComposerEventType.EDIT_EVENT -> viewModel.initRecipient()
        }
    }

    /**
     * The title is re-checked on every keystroke to keep the send button current. The title,
     * location and body are saved to the view model only when their field loses focus.
     */
    private fun initListeners() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.coverImageButton.setOnClickListener { viewModel.openCoverImageSelectionUI() }
        binding.allDayEventSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setAllDay(isChecked) }
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateCreateEventStatus()
            }
        })
        binding.titleEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // orEmpty means the title is always passed as a string. Location and body below
                // may pass null if the view is not an EditText.
                viewModel.saveEventTitle((v as? EditText)?.text?.toString().orEmpty())
            }
        }
        binding.locationEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.saveEventLocation((v as? EditText)?.text?.toString())
            }
        }
        binding.bodyEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.saveEventBody((v as? EditText)?.text?.toString())
            }
        }

        // The two scale types and the placeholders are passed to HeaderImageRenderer in the
        // positions its constructor expects.
        headerImageRenderer = HeaderImageRenderer(
            binding.root,
            binding.coverImageView,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE,
            R.drawable.news_inset_image_placeholder,
            R.drawable.news_inset_image_placeholder,
        )
        eventDateTimeRenderer = EventDateTimeRenderer(
            startDateButton = binding.btnEventStartDate,
            startTimeButton = binding.btnEventStartTime,
            endDateButton = binding.btnEventEndDate,
            endTimeButton = binding.btnEventEndTime,
            clickListener = dateTimeClickListener,
        )
    }

    /**
     * The button background uses the network toolbar colour so the recipient chip matches the
     * toolbar.
     */
    private fun initRecipientUI() {
        with(recipientLayoutBinding) {
            ViewCompat.setBackgroundTintList(
                recipientNameButton,
                ColorStateList.valueOf(NetworkColors.getInstance().toolbarBgColor)
            )
            if (isRecipientUpdateAllowed) {
                recipientNameButton.setOnClickListener {
                    // Clearing focus first makes the focused field's focus listener save its text
                    // before the recipient is removed.
                    currentFocus?.clearFocus()
                    viewModel.removeRecipient()
                }
            } else {
                recipientNameButton.setOnClickListener(null)
            }
        }
    }

    /**
     * Steps run in a fixed order. One-shot actions (cover menu, cover source, crop, pickers) come
     * first. Then recipients, dates, edit-mode locking and status are applied, and
     * updateCreateEventStatus runs last so it sees the visibility set above.
     */
    override fun onChanged(state: ComposeEventState) {
        state ?: return
        showCoverImageMenu(state)
        onCoverImageResult(state)
        handleImageCrop(state)
        setCoverImage(state)
        updateRecipientSelectionState(state)
        handleDateTimePickerActions(state)
        // A recipient eid delivered through state is passed back to viewModel.selectRecipient.
        state.selectRecipient.get(state)?.let {
            viewModel.selectRecipient(it)
        }
        val recipientNameButton = recipientLayoutBinding.recipientNameButton

        recipientNameButton.text = state.eventModel?.getRecipientName(this)

        // The button is visible only when the name is non-empty. updateCreateEventStatus treats
        // this visibility as "a recipient is chosen".
        recipientNameButton.setVisible(state.eventModel?.getRecipientName(this)?.isNotEmpty() == true)
        state.eventModel?.run {
            // Start date and time are rendered only when startDate is non-null. The end values
            // below are rendered even when endDate is null.
            startDate?.also {
                val startDateState =
                    EventDateTimeRenderer.EventDateTimeRendererModel(EventDateTimeType.START_DATE, startDate, isAllDay)
                val startTimeState =
                    EventDateTimeRenderer.EventDateTimeRendererModel(EventDateTimeType.START_TIME, startDate, isAllDay)
                eventDateTimeRenderer.render(startDateState)
                eventDateTimeRenderer.render(startTimeState)
            }
        }
        state.eventModel?.run {
            val endDateState =
                EventDateTimeRenderer.EventDateTimeRendererModel(EventDateTimeType.END_DATE, endDate, isAllDay)
            val endTimeState =
                EventDateTimeRenderer.EventDateTimeRendererModel(EventDateTimeType.END_TIME, endDate, isAllDay)
            binding.allDayEventSwitch.isChecked = isAllDay
            eventDateTimeRenderer.render(endDateState)
            eventDateTimeRenderer.render(endTimeState)
            // While editing, the three fields are overwritten with the model's text on every
            // emitted state, not only the first.
            if (state.isEditing) {
                binding.titleEditText.setText(title)
                binding.locationEditText.setText(location)
                binding.bodyEditText.setText(body)
            }
        }
        // In edit mode the body is hidden and the recipient can no longer be changed: both click
        // listeners are removed and the button's compound drawables cleared.
        if (state.isEditing) {
            binding.bodyEditText.setVisible(false)
            recipientLayoutBinding.recipientSelectorLayout.setOnClickListener(null)
            recipientLayoutBinding.recipientNameButton.setOnClickListener(null)
            recipientLayoutBinding.recipientNameButton.setCompoundDrawables(null, null, null, null)
        }

        val status = state.status
        // The button is enabled only for CAN_CREATE; a null status disables it.
        setSendButtonEnabled(status == Status.CAN_CREATE)
        status?.let {
            handleStatus(it)
        }

        state.error.get(state)?.also { ErrorHandler.handleError(this, it) }
        // Recomputed after rendering because the recipient button's visibility may have just
        // changed.
        updateCreateEventStatus()
        state.headerBackgroundEid.get(state)?.let {
            viewModel.saveHeaderBackgroundEid(it)
        }
    }

    private fun setSendButtonEnabled(enabled: Boolean) {
        sendMenuItem?.isEnabled = enabled
        // An alpha of 130 out of 255 shows the disabled icon at about half opacity.
        sendMenuItem?.icon?.alpha = if (enabled) 255 else 130
    }

    /**
     * Only SENDING_SUCCEED has an effect: it returns RESULT_OK with an empty intent and closes the
     * screen. Every other status is left to the send button.
     */
    private fun handleStatus(status: Status) {
        when (status) {
            Status.SENDING_SUCCEED -> {
                setResult(RESULT_OK, Intent())
                finish()
            }
            else -> Unit
        }
    }

    /**
     * Date types pass both dates so the date picker can set its minimum. Time types pass startDate
     * as the base, and openTimePicker swaps in endDate for END_TIME.
     */
    private fun handleDateTimePickerActions(state: ComposeEventState) {
        state.dateTimePickerIntent.get(state)?.let {
            when (it) {
                START_DATE, END_DATE -> {
                    openDatePicker(
                        datePickerType = it,
                        startDate = state.eventModel?.startDate,
                        endDate = state.eventModel?.endDate,
                        isAllDay = state.eventModel?.isAllDay ?: false,
                    )
                }
                EventDateTimeType.START_TIME,
                EventDateTimeType.END_TIME -> openTimePicker(
                    timePickerType = it,
                    dateTimeForTimePicker = state.eventModel?.startDate,
                    endDate = state.eventModel?.endDate
                )
            }
        }
    }

    private fun openDatePicker(
        datePickerType: EventDateTimeType,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        isAllDay: Boolean,
    ) {
        // Missing dates fall back to now for the start and now plus one hour for the end. These
        // fallbacks are local and are not saved unless the user picks a value.
        val startDate = startDate ?: LocalDateTime.now()
        val endDate = endDate ?: LocalDateTime.now().plusHours(1)
        val dateForPickerLocal = if (datePickerType == START_DATE) startDate else endDate

        // DatePickerDialog months run from 0 to 11, while LocalDateTime months run from 1 to 12.
        // For March, monthValue 3 is shown as 2, and a callback month of 2 becomes withMonth(3).
        // The time of day is kept from dateForPickerLocal.
        val datePickerDialog = DatePickerDialog(
            this@ComposeEventActivity,
            R.style.DatePickerTheme,
            { _, year, month, dayOfMonth ->

                val selectedDate = dateForPickerLocal
                    .withYear(year)
                    .withMonth(month + 1)
                    .withDayOfMonth(dayOfMonth)

                viewModel.onDateTimeSelected(selectedDate, datePickerType)
            },
            dateForPickerLocal.year,
            dateForPickerLocal.monthValue - 1,
            dateForPickerLocal.dayOfMonth
        )
        datePickerDialog.datePicker.apply {
            // The start picker cannot go before the current moment. The end picker cannot go
            // before the start date, or before the day after it when the event is all-day,
            // converted to milliseconds through toDate().
            minDate = when (datePickerType) {
                START_DATE -> Calendar.getInstance().timeInMillis
                else -> if (isAllDay) startDate.plusDays(1).toDate().time else startDate.toDate().time
            }
        }
        datePickerDialog.show()
    }

    private fun openTimePicker(
        timePickerType: EventDateTimeType,
        dateTimeForTimePicker: LocalDateTime?,
        endDate: LocalDateTime?,
    ) {
        // Only the hour and minute are replaced, so the date part of the start or end value is
        // kept. The 12- or 24-hour display follows the device setting.
        val dateTimeForTimePickerLocal = dateTimeForTimePicker ?: LocalDateTime.now()
        val endDate = endDate ?: LocalDateTime.now().plusHours(1)
        val dateForPickerLocal = if (timePickerType == START_TIME) dateTimeForTimePickerLocal else endDate

        val timePickerDialog = TimePickerDialog(
            this,
            R.style.DatePickerTheme,
            { _, hour, minute ->

                val selectedDate = dateForPickerLocal
                    .withHour(hour)
                    .withMinute(minute)

                viewModel.onDateTimeSelected(selectedDate, timePickerType)
            },
            dateForPickerLocal.hour,
            dateForPickerLocal.minute,
            DateFormat.is24HourFormat(this)
        )

        timePickerDialog.show()
    }

    /**
     * CAN_CREATE requires a non-empty title and a visible recipient button. This runs on every
     * title change, after each rendered state and when the menu is created.
     */
    private fun updateCreateEventStatus() {
        val status = when {
            binding.titleEditText.text.isNotEmpty() &&
                binding.recipientLayout.recipientNameButton.getVisible() -> {
                Status.CAN_CREATE
            }
            else -> {
                Status.CAN_NOT_CREATE
            }
        }
        viewModel.updateCanCreateEventStatus(status)
    }

    /**
     * Private events always open the user picker. Other types open the group picker only once
     * recipient groups are loaded and updates are allowed; if updates are not allowed, the
     * existing listener is left as is. Before the groups load, the selector does nothing.
     */
    private fun updateRecipientSelectionState(state: ComposeEventState) {
        if (composerEventType == PRIVATE_EVENT) {
            recipientLayoutBinding.recipientSelectorLayout.setOnClickListener {
                navigateToSelectUsersScreen()
            }
        } else if (state.isRecipientGroupsLoaded) {
            if (isRecipientUpdateAllowed) {
                recipientLayoutBinding.recipientSelectorLayout.setOnClickListener {
                    openSelectRecipientScreen()
                }
            }
        } else {
            recipientLayoutBinding.recipientSelectorLayout.setOnClickListener(null)
        }
    }

    /**
     * The group picker is opened with the title string for event recipients, and its result
     * arrives in selectedRecipientLauncher.
     */
    private fun openSelectRecipientScreen() {
        val intent = GroupSelectionActivity.getIntent(
            this,
            GroupSelectionCollectionType.RecipientPickerForEvents(getString(R.string.COMPOSE_GROUP_PICKER_TITLE))
        )
        selectedRecipientLauncher.launch(intent)
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
    }

    /**
     * The current toolbar title is passed along so the user picker shows the same heading as this
     * screen.
     */
    private fun navigateToSelectUsersScreen() {
        val networkEid = networkEid
        val title = binding.toolbar.title
        selectUsersLauncher.launch(
            SelectUsersActivity.newIntent(
                context = this@ComposeEventActivity,
                networkEid = networkEid,
                title = title?.toString(),
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        selectUsersLauncher.unregister()
    }

    /**
     * A missing SELECTED_USERS_EIDS extra is ignored. Otherwise the whole list is handed to
     * getUserRecipient.
     */
    private fun handleUserSelectionResult(result: ActivityResult) {
        result.data?.getStringArrayListExtra("SELECTED_USERS_EIDS")?.let {
            viewModel.getUserRecipient(it)
        }
    }

    /**
     * A newly picked cover image takes priority over the saved header background URL. If both are
     * absent, the renderer receives null.
     */
    private fun setCoverImage(state: ComposeEventState) {
        val urlForDisplay = state.coverImage?.uri ?: state.eventModel?.headerBackgroundUrl
        headerImageRenderer.render(urlForDisplay)
    }

    /**
     * The cropper starts only when the crop-able image has a uri.
     */
    private fun handleImageCrop(state: ComposeEventState) {
        val image = state.cropAbleImage.get(state)
        image?.uri?.let {
            startImageCropperActivity(it)
        }
    }

    /**
     * The literal 171 is the crop request code and is matched in onActivityResult.
     */
    private fun startImageCropperActivity(imageUri: String) {
        startActivityForResult(
            ImageCropperActivity.getStartIntentForNewsCover(this, imageUri),
            171
        )
    }

    /**
     * The options sheet is told whether deleting is offered and is tagged with the fragment's
     * simple class name. Its choice returns through onNewsCoverOptionSelected.
     */
    private fun showCoverImageMenu(state: ComposeEventState) {
        state.showCoverImageMenu
            .get(state)
            ?.also {
                HeaderOptionsFragment.newInstance(it.isDeleteEnabled)
                    .show(supportFragmentManager, HeaderOptionsFragment::class.java.simpleName)
            }
    }

    /**
     * CAPTURE_HEADER_IMAGE goes through the camera permission check first, while
     * SELECT_HEADER_IMAGE opens the chooser directly.
     */
    private fun onCoverImageResult(state: ComposeEventState) {
        state.events.get(state)?.also {
            when (it) {
                Events.CAPTURE_HEADER_IMAGE -> {
                    tryStartCaptureCoverImageActivity()
                }
                Events.SELECT_HEADER_IMAGE -> {
                    startSelectCoverImageActivity()
                }
            }
        }
    }

    /**
     * Camera and gallery choices go to the view model, which answers through the events handled in
     * onCoverImageResult. Delete also clears the saved header background eid.
     */
    override fun onNewsCoverOptionSelected(option: CoverOption) {
        when (option) {
            CoverOption.CAMERA ->
                viewModel.captureImageAttachmentClicked()

            CoverOption.GALLERY ->
                viewModel.selectImageAttachmentClicked()

            CoverOption.DELETE -> {
                viewModel.deleteHeaderImageConfirmed()
                viewModel.saveHeaderBackgroundEid(null)
            }
        }
    }

    /**
     * The camera starts at once only if ensureCameraPermission returns true. Otherwise the answer
     * arrives in onRequestPermissionsResult with the same request code.
     */
    private fun tryStartCaptureCoverImageActivity() {
        if (PermissionUtil.ensureCameraPermission(this, ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE)) {
            startCaptureCoverImageActivity()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // After the answer, the permission is checked again through PermissionUtil rather than
        // read from grantResults, and the camera starts only if it was granted.
        if (requestCode == ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE) {
            PermissionUtil.showMessagePermissionGrantedOrDenied(this)
            if (PermissionUtil.hasCameraPermission(this)) {
                startCaptureCoverImageActivity()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cropped image is sent with the network eid and the "event_header_background" tag. A
        // gallery pick sends only its uri. A capture sends no data, because the output file was
        // registered earlier through headerImageCaptureStarted.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            171 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val imageUri: Uri? = data.data
                    imageUri?.let {
                        viewModel.headerImageCropped(networkEid, it.toString(), "event_header_background")
                    }
                }
            }
            SELECT_IMAGE_FOR_COVER_REQUEST_CODE -> {
                if (resultCode == RESULT_OK && data != null) {
                    val imageUri: Uri? = data.data
                    imageUri?.let {
                        viewModel.headerImageSelected(it.toString())
                    }
                }
            }
            CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    viewModel.headerImageCaptured()
                }
            }
        }
    }

    /**
     * If no output file is returned, the view model is not told that a capture started.
     */
    private fun startCaptureCoverImageActivity() {
        val outputFile = ImageUtils.dispatchCaptureImageIntent(this, CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE)
        viewModel.headerImageCaptureStarted(outputFile ?: return)
    }

    private fun startSelectCoverImageActivity() {
        FileUtils.dispatchChooseImageIntentWithResult(this, SELECT_IMAGE_FOR_COVER_REQUEST_CODE)
    }

    /**
     * The send item is cached here because the menu is built after onCreate. Its enabled state is
     * first taken from the current uiState status and then recomputed from the form.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_event_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        sendMenuItem = menu.findItem(R.id.send)
        setSendButtonEnabled(viewModel.uiState.value?.status == Status.CAN_CREATE)
        updateCreateEventStatus()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden before any menu action runs, including the close action.
        UiUtils.hideSoftKeyboard(this)
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.send -> {
                viewModel.onSendClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
