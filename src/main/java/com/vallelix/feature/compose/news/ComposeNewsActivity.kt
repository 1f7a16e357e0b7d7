package com.vallelix.feature.compose.news

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.VerticalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.DATE_FORMATTER_WITH_TIME
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.isToday
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.header.Events
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.feature.options.AttachmentsOptionsFragment
import com.vallelix.feature.options.HeaderOptionsFragment
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.ImageCropperActivity
import com.vallelix.util.DialogUtils
import com.vallelix.util.FileUtils
import com.vallelix.util.ImageUtils
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.util.contracts.GetImageContract
import com.vallelix.util.files.imagePickerLauncher
import com.vallelix.util.helper.CaptureImageIntentHolder
import com.vallelix.util.helper.SimpleTextWatcher

import dagger.android.AndroidInjection

import java.time.LocalDateTime
import java.time.ZonedDateTime

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityComposeNewsBinding

class ComposeNewsActivity : AppCompatActivity(), Observer<ComposeNewsState>,
    AttachmentsOptionsFragment.Listener,
    HeaderOptionsFragment.Listener {

    companion object {

        private const val CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE = 5847

        private const val ASK_CAMERA_PERMISSION_FOR_ATTACHMENT_REQUEST_CODE = 5110

        private const val ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE = 5934

        const val HAS_VIDEO_EXTRA = "HAS_VIDEO_EXTRA"

        private const val NEWS_EID = "NEWS_EID"

        private const val IS_EDITING = "IS_EDITING"

        fun newNewsIntent(
            context: Context,
            networkEid: String,
            recipientEid: String?,
            singleRecipientPost: Boolean = false
        ): Intent {
            return baseIntent(context).apply {
                putExtra("NETWORK_EID", networkEid)
                putExtra("IS_SINGLE_RECIPIENT", singleRecipientPost)
                putExtra("RECIPIENT_EID", recipientEid)
            }
        }

        fun editNewsIntent(
            context: Context,
            networkEid: String,
            newsEid: String,
            recipientEid: String?,
            singleRecipientPost: Boolean = false
        ): Intent {
            return baseIntent(context).apply {
                putExtra("NETWORK_EID", networkEid)
                putExtra(NEWS_EID, newsEid)
                putExtra("IS_SINGLE_RECIPIENT", singleRecipientPost)
                putExtra("RECIPIENT_EID", recipientEid)
            }
        }

        private fun baseIntent(context: Context): Intent {
            return Intent(context, ComposeNewsActivity::class.java)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    internal lateinit var binding: ActivityComposeNewsBinding

    internal lateinit var composeNewsViewModel: ComposeNewsViewModel

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    private val selectedRecipientLauncher by groupSelectionLauncher {
        composeNewsViewModel.loadRecipient((it as GroupSelectionActivity.SelectedRecipientExtra.Group).groupEid)
    }

    private val imagePickerLauncher by imagePickerLauncher("pickImage") { uris ->
        uris.forEach {
            composeNewsViewModel.uploadFile(it.toString(), "image")
        }
    }

    private val coverImagePickerLauncher by imagePickerLauncher("pickCoverImage") {
        composeNewsViewModel.headerImageSelected(it.first().toString())
    }

    private var isSingleRecipient: Boolean = false

    private var isEditing: Boolean = false

    private lateinit var networkEid: String

    private lateinit var newsEid: String

    private var recipientEid: String? = null

    private var isSendingEnabled: Boolean = false

    private var sendMenuItem: MenuItem? = null

    private lateinit var headerImageRenderer: HeaderImageRenderer

    private val imagesAdapter = DelegatableAdapter()

    private val filesAdapter = DelegatableAdapter()

    private val captureIntentHolder = CaptureImageIntentHolder()

    private var isAttachMenuVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityComposeNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureComposerWithMessageDetails(savedInstanceState)
        setupToolbar()
        setNetworkColors()

        binding.coverImageButton.setOnClickListener {
            composeNewsViewModel.openCoverImageSelectionUI()
        }
        binding.coverImageButton.drawable.setTint(NetworkColors.getInstance().getDefaultToolbarFgColor())

        if (isSingleRecipient) {
            binding.recipientSelectionButton.setCompoundDrawables(null, null, null, null)
        } else {
            binding.recipientSelectionButton.setOnClickListener {
                composeNewsViewModel.onRemoveRecipientClicked()
            }
            binding.recipientSelectionTextView.setOnClickListener {
                composeNewsViewModel.onSelectRecipientClicked()
            }
        }

        binding.swipeRefreshLayout.isEnabled = false

        binding.titleEditText.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(editable: Editable) {
                composeNewsViewModel.onTitleTextChanged(editable.toString())
            }
        })

        binding.bodyEditText.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(editable: Editable) {
                composeNewsViewModel.onBodyTextChanged(editable.toString())
            }
        })

        setupCommentReactionUI()

        binding.acknowledgeableSwitch.setOnCheckedChangeListener { _, isChecked ->
            composeNewsViewModel.isAcknowledgeableChanged(isChecked)
        }

        binding.descriptionTextLayout.setOnClickListener {
            DialogUtils.showNewsFormattingLossAlert(this, ComposeNewsActivityOnCreateClosure7x1(this))
        }

        setupBackPressed()
        initAttachmentsUi()
        initHeaderView()
        initViewModel()

        // Prefill news with current title & body values
        composeNewsViewModel.onTitleTextChanged(binding.titleEditText.text.toString())
        composeNewsViewModel.onBodyTextChanged(binding.bodyEditText.text.toString())

        savedInstanceState?.let {
            captureIntentHolder.restoreState(savedInstanceState)
        }

        composeNewsViewModel.loadNews(isEditing)

        if (recipientEid != null) {
            composeNewsViewModel.loadRecipient(recipientEid!!, true)
        } else {
            composeNewsViewModel.initRecipient()
            composeNewsViewModel.loadDefaultRecipient()
        }
    }

    private fun setupCommentReactionUI() {
        lifecycleScope.launch {
            val separateCommentsAndReaction =
                featureToggleRepositoryCo.combinedTogglesFlow.first().separateCommentsAndReaction
            if (separateCommentsAndReaction) {
                ViewUtils.setVisible(binding.allowCommentsAndOrReactionLayout, true)
                ViewUtils.setVisible(binding.allowCommentsAndReactionLayout, false)

                binding.allowCommentsSwitch.setOnCheckedChangeListener { _, isChecked ->
                    composeNewsViewModel.allowCommentChanged(isChecked)
                }
                binding.allowReactionSwitch.setOnCheckedChangeListener { _, isChecked ->
                    composeNewsViewModel.allowReactionChanged(isChecked)
                }
            } else {
                ViewUtils.setVisible(binding.allowCommentsAndReactionLayout, true)
                ViewUtils.setVisible(binding.allowCommentsAndOrReactionLayout, false)

                binding.commentsSwitch.setOnCheckedChangeListener { _, isChecked ->
                    composeNewsViewModel.allowCommentAndReactionChanged(isChecked)
                }
            }
        }
    }

    private fun configureComposerWithMessageDetails(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            networkEid = savedInstanceState.getString("NETWORK_EID").orEmpty()
            newsEid = savedInstanceState.getString(NEWS_EID).orEmpty()
            recipientEid = savedInstanceState.getString("RECIPIENT_EID")
            isSingleRecipient = savedInstanceState.getBoolean("IS_SINGLE_RECIPIENT", false)
            isEditing = savedInstanceState.getBoolean(IS_EDITING, false)
        } else {
            networkEid = intent.getStringExtra("NETWORK_EID").orEmpty()
            isEditing = intent.hasExtra(NEWS_EID)
            newsEid = intent.getStringExtra(NEWS_EID) ?: "new_${System.currentTimeMillis()}"
            recipientEid = intent.getStringExtra("RECIPIENT_EID")
            isSingleRecipient = intent.getBooleanExtra("IS_SINGLE_RECIPIENT", false)
        }

        if (networkEid.isEmpty() || newsEid.isEmpty()) {
            finish()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setNetworkColors() {
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        NetworkColorUtils.setDefaultProgressBarColor(binding.horizontalProgressBar)
    }

    private fun initHeaderView() {
        headerImageRenderer = HeaderImageRenderer(
            binding.root,
            binding.coverImageView,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE,
            R.drawable.news_inset_image_placeholder,
            R.drawable.news_inset_image_placeholder
        )
    }

    private fun initViewModel() {
        composeNewsViewModel = ViewModelProvider(this, viewModelFactory)[ComposeNewsViewModel::class.java]
        composeNewsViewModel.observeUiState(this, this)
        composeNewsViewModel.init(newsEid, networkEid)
    }

    private fun setupUIForPublishDate(isEnabled: Boolean) {
        ViewUtils.setVisible(binding.publishDateViews, isEnabled)

        if (isEnabled) {
            binding.newsPublishDataButton.setOnClickListener {
                composeNewsViewModel.openDatePicker()
            }
        }
    }

    private fun initComposer(news: ComposeNewsModel) {
        if (!isEditing) {
            setupUIForCreateNews(binding)
        } else {
            val isHtmlBodyPresent = !news.htmlBody.isNullOrEmpty() && !news.loseFormattingAcknowledged
            if (isHtmlBodyPresent) {
                setupUIForEditingHtmlBody(binding)
            } else {
                setupUIForEditingBody(binding)
            }
        }
    }

    private fun setupUIForEditingBody(binding: ActivityComposeNewsBinding) {
        ViewUtils.setVisible(binding.bodyEditText, true)
        ViewUtils.setVisible(binding.filesRecyclerView, true)
        ViewUtils.setVisible(binding.imagesRecyclerView, true)
        ViewUtils.setVisible(binding.spacer, true)
        ViewUtils.setVisible(binding.videoViews, true)
        ViewUtils.setVisible(binding.videoProgress, true)
        ViewUtils.setVisible(binding.descriptionViews, false)
    }

    private fun setupUIForEditingHtmlBody(binding: ActivityComposeNewsBinding) {
        ViewUtils.setVisible(binding.descriptionViews, true)
        ViewUtils.setVisible(binding.bodyEditText, false)
        ViewUtils.setVisible(binding.filesRecyclerView, false)
        ViewUtils.setVisible(binding.imagesRecyclerView, false)
        ViewUtils.setVisible(binding.spacer, false)
        ViewUtils.setVisible(binding.videoViews, false)
        ViewUtils.setVisible(binding.videoProgress, false)
    }

    private fun setupUIForCreateNews(binding: ActivityComposeNewsBinding) {
        ViewUtils.setVisible(binding.bodyEditText, true)
        ViewUtils.setVisible(binding.filesRecyclerView, true)
        ViewUtils.setVisible(binding.imagesRecyclerView, true)
        ViewUtils.setVisible(binding.spacer, true)
        ViewUtils.setVisible(binding.descriptionViews, false)
        ViewUtils.setVisible(binding.videoViews, false)
        ViewUtils.setVisible(binding.videoProgress, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureIntentHolder.saveState(outState)
        outState.putString("NETWORK_EID", networkEid)
        outState.putString(NEWS_EID, newsEid)
        if (recipientEid != null) {
            outState.putString("RECIPIENT_EID", recipientEid)
        }
        outState.putBoolean("IS_SINGLE_RECIPIENT", isSingleRecipient)
        outState.putBoolean(IS_EDITING, isEditing)
    }

    private fun renderSendingState(status: ComposeNewsState.Status) {
        isSendingEnabled = status == ComposeNewsState.Status.CAN_SEND
        invalidateOptionsMenu()

        ViewUtils.setVisible(binding.horizontalProgressBar, status == ComposeNewsState.Status.SENDING)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.compose_news_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        sendMenuItem = menu.findItem(R.id.send)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)

        sendMenuItem?.isEnabled = isSendingEnabled
        sendMenuItem?.icon?.alpha = if (isSendingEnabled) 255 else 130

        menu?.findItem(R.id.attach)?.isVisible = isAttachMenuVisible

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        UiUtils.hideSoftKeyboard(this)

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.attach -> {
                composeNewsViewModel.attachMediaClicked()
                true
            }
            R.id.send -> {
                composeNewsViewModel.onSendClicked(isEditing)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            301 -> {
                if (resultCode != RESULT_OK) {
                    captureIntentHolder.clear()
                    return
                }

                val uri = captureIntentHolder.destinationFile?.toUri()?.toString() ?: return
                composeNewsViewModel.uploadFile(uri, "image")
            }

            CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE -> if (resultCode == RESULT_OK) {
                composeNewsViewModel.headerImageCaptured()
            }

            401 -> {
                val selectedFileUri = data?.data ?: return
                if (resultCode != RESULT_OK) return

                composeNewsViewModel.uploadFile(selectedFileUri.toString(), null)
            }

            405 -> {
                val selectedFileUri = data?.data ?: return
                if (resultCode != RESULT_OK) return

                composeNewsViewModel.uploadFile(selectedFileUri.toString(), "video")
            }

            171 -> {
                if (resultCode == RESULT_OK && data != null && data.data != null) {
                    composeNewsViewModel.headerImageCropped(networkEid, data.data.toString(), "news_header_background")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            ASK_CAMERA_PERMISSION_FOR_ATTACHMENT_REQUEST_CODE -> {
                PermissionUtil.showMessagePermissionGrantedOrDenied(this)
                if (PermissionUtil.hasCameraPermission(this)) {
                    startActivityForResult(captureIntentHolder.createCaptureIntent(this), 301)
                }
            }
            ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE -> {
                PermissionUtil.showMessagePermissionGrantedOrDenied(this)
                if (PermissionUtil.hasCameraPermission(this)) {
                    startCaptureCoverImageActivity()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun setupBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    composeNewsViewModel.onBackPressed()
                }
            }
        )
    }

    override fun onAttachmentOptionSelected(option: AttachmentOption) {
        when (option) {
            AttachmentOption.ImageCamera -> tryCaptureImageAttachment()
            AttachmentOption.ImageGallery -> selectImageAttachment()
            AttachmentOption.Attachment -> addAttachment()
            is AttachmentOption.VideoGallery -> selectVideoAttachment()
            else -> Unit
        }
    }

    override fun onNewsCoverOptionSelected(option: HeaderOptionsFragment.Listener.CoverOption) {
        when (option) {
            HeaderOptionsFragment.Listener.CoverOption.CAMERA ->
                composeNewsViewModel.captureImageAttachmentClicked()
            HeaderOptionsFragment.Listener.CoverOption.GALLERY ->
                composeNewsViewModel.selectImageAttachmentClicked()
            HeaderOptionsFragment.Listener.CoverOption.DELETE ->
                showDeleteCoverImageDialog()
            else -> Unit
        }
    }

    private fun initAttachmentsUi() {
        binding.imagesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.filesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        imagesAdapter.addDelegate(
            HorizontalComposeAttachmentDelegate {
                composeNewsViewModel.deleteAttachment(it)
            }
        )

        filesAdapter.addDelegate(
            VerticalComposeAttachmentDelegate {
                composeNewsViewModel.deleteAttachment(it)
            }
        )

        binding.imagesRecyclerView.adapter = imagesAdapter
        binding.filesRecyclerView.adapter = filesAdapter
    }

    private fun showDiscardMessageDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        alertDialogBuilder.setTitle(getString(R.string.COMPOSE_MESSAGE_DISCARD_TITLE))
        alertDialogBuilder.setMessage(getString(R.string.COMPOSE_MESSAGE_DISCARD_CONFIRMATION))
        alertDialogBuilder.setPositiveButton(getString(R.string.COMPOSE_MESSAGE_CONTINUE_BUTTON), null)
        alertDialogBuilder.setNegativeButton(getString(R.string.DISCARD_BUTTON)) { _, _ ->
            finish()
        }
        alertDialogBuilder.create().show()
    }

    private fun showDeleteCoverImageDialog() {
        val builder = AlertDialog.Builder(
            this,
            R.style.AppCompatAlertDialogStyle_Destructive
        )
        builder.setTitle(getString(R.string.NEWS_COMPOSE_OPTION_REMOVE_COVER))
        builder.setMessage(getString(R.string.NEWS_COMPOSE_EMPTY_COVER_WARNING))
        builder.setPositiveButton(getString(R.string.ACTION_DELETE)) { _, _ ->
            composeNewsViewModel.deleteHeaderImageConfirmed()
        }
        builder.setNegativeButton(getString(R.string.ACTION_CANCEL), null)
        builder.create().show()
    }

    override fun onChanged(state: ComposeNewsState) {
        if (state == null) return
        state.news?.let {
            updateUINewsDetails(it)
            setRecipient(state)
            setAcknowledgeableChange(state)
            setIsCommentableAndReactableChange(state)
            setIsCommentableChange(state)
            setIsReactableChange(state)
        }

        setupUIForPublishDate(state.duplicateNewsEnabled)
        updateAcknowledgeableUI(state.acknowledgeableEnabled)
        showCoverImageMenu(state)

        onCoverImageResult(state)

        handleImageCrop(state)

        setCoverImage(state)

        showError(state)

        renderSendingState(state.status)

        renderVideo(state)
        renderImages(state)
        renderAttachments(state)

        state.headerBackgroundEid.get(state)?.let {
            composeNewsViewModel.saveHeaderBackgroundEid(it, newsEid)
        }

        state.openPublishDatePicket.get(state)?.let {
            openDatePicker(it.date)
        }

        if (state.openRecipientList.get(state) != null) {
            startRecipientSelectionActivity()
        }

        if (state.hideKeyboard.get(state) != null) {
            UiUtils.hideSoftKeyboard(this@ComposeNewsActivity)
        }

        state.showDiscardMessage.get(state)?.let {
            if (it) {
                showDiscardMessageDialog()
            } else {
                finish()
            }
        }

        state.toggleAttachMenu.get(state)?.let {
            isAttachMenuVisible = it
            invalidateOptionsMenu()
        }

        state.showAttachmentOptions.get(state)?.let {
            onShowAttachmentOptions(it)
        }

        state.sendingSucceed.get(state)?.let {
            val intent = Intent()
            intent.putExtra(HAS_VIDEO_EXTRA, it.hasVideo)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun renderImages(state: ComposeNewsState) {
        imagesAdapter.setItemsWithDiffs(state.images, CommonDiffUtilCallback(imagesAdapter.items, state.images))
    }

    private fun renderAttachments(state: ComposeNewsState) {
        filesAdapter.setItemsWithDiffs(state.files, CommonDiffUtilCallback(filesAdapter.items, state.files))
    }

    private fun renderVideo(state: ComposeNewsState) {
        val video = state.videos.firstOrNull()
        val isHtmlBodyPresent = if (video == null) {
            false
        } else {
            state.news?.htmlBody.isNullOrEmpty() || state.news?.loseFormattingAcknowledged == true
        }
        ViewUtils.setVisible(binding.videoViews, isHtmlBodyPresent)
        ViewUtils.setVisible(binding.videoProgress, video != null && video.isUploadInProgress)

        video?.let { uiModel ->
            GlideApp.with(this)
                .load(uiModel.previewUri)
                .centerCrop()
                .into(binding.videoPreviewImageView)

            binding.videoRemoveButton.setOnClickListener { composeNewsViewModel.deleteAttachment(uiModel) }
        }
    }

    private fun onShowAttachmentOptions(attachments: Set<AttachmentOption>) {
        AttachmentsOptionsFragment.newInstance(attachments)
            .show(supportFragmentManager, AttachmentsOptionsFragment::class.java.simpleName)
    }

    private fun setIsCommentableAndReactableChange(state: ComposeNewsState) {
        binding.commentsSwitch.isChecked = state.news?.restrictionState == RestrictableModel.State.OPEN
    }

    private fun setIsCommentableChange(state: ComposeNewsState) {
        val isNotCommentable = state.news?.restrictionState != RestrictableModel.State.NOT_COMMENTABLE
        val isNoInteractions = state.news?.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        binding.allowCommentsSwitch.isChecked = isNotCommentable && isNoInteractions
    }

    private fun setIsReactableChange(state: ComposeNewsState) {
        val isNotReactable = state.news?.restrictionState != RestrictableModel.State.NOT_REACTABLE
        val isNoInteractions = state.news?.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        binding.allowReactionSwitch.isChecked = isNotReactable && isNoInteractions
    }

    private fun setAcknowledgeableChange(state: ComposeNewsState) {
        binding.acknowledgeableSwitch.isChecked = state.news?.isAcknowledgeable == true
    }

    private fun showError(state: ComposeNewsState) {
        state.error.get(state)?.let {
            ErrorHandler.handleError(this@ComposeNewsActivity, it)
        }
    }

    private fun setCoverImage(state: ComposeNewsState) {
        headerImageRenderer.render(state.coverImage?.uri ?: state.news?.headerImage)
    }

    private fun handleImageCrop(state: ComposeNewsState) {
        state.cropAbleImage.get(state)?.uri?.let {
            startImageCropperActivity(it)
        }
    }

    private fun setPublishDate(news: ComposeNewsModel) {
        val publishDate = news.publishAt?.toLocalDateTime() ?: LocalDateTime.now()
        binding.newsPublishDataButton.text = if (publishDate.isToday) {
            getString(R.string.NOW)
        } else {
            DATE_FORMATTER_WITH_TIME.format(publishDate)
        }
    }

    private fun showCoverImageMenu(state: ComposeNewsState) {
        state.showCoverImageMenu.get(state)?.let {
            HeaderOptionsFragment.newInstance(it.isDeleteEnabled)
                .show(supportFragmentManager, HeaderOptionsFragment::class.java.simpleName)
        }
    }

    private fun updateAcknowledgeableUI(acknowledgeableEnabled: Boolean) {
        ViewUtils.setVisible(binding.acknowledgeableSwitch, acknowledgeableEnabled)
        ViewUtils.setVisible(binding.acknowledgeableDivider.root, acknowledgeableEnabled)
        ViewUtils.setVisible(binding.acknowledgeableTextView, acknowledgeableEnabled)
    }

    private fun updateUINewsDetails(news: ComposeNewsModel) {
        initComposer(news)
        setupNewsTitle(news.title)
        setNewsBody(news.body)
        setPublishDate(news)
    }

    private fun setupNewsTitle(newsTitle: String? = null) {
        if (binding.titleEditText.text.isEmpty()) binding.titleEditText.setText(newsTitle)
    }

    private fun setNewsBody(newsMessage: String?) {
        if (binding.bodyEditText.text.isEmpty()) binding.bodyEditText.setText(newsMessage)
    }

    private fun setRecipient(state: ComposeNewsState) {
        val recipient = state.news?.recipients?.firstOrNull()
        val isValidName = recipient?.name?.isNotEmpty() == true

        if (recipient != null && isValidName && !recipient.parentName.isNullOrEmpty()) {
            binding.recipientSelectionButton.text = getString(
                R.string.HYPHENATED_TERM,
                recipient.parentName,
                recipient.name
            )
            ViewUtils.setVisible(binding.recipientSelectionButton, true)
            binding.recipientSelectionTextView.text = null
            binding.recipientSelectionTextView.isClickable = !state.isSingleRecipient
        } else if (recipient != null && isValidName) {
            binding.recipientSelectionButton.text = recipient.name
            ViewUtils.setVisible(binding.recipientSelectionButton, true)
            binding.recipientSelectionTextView.text = null
            binding.recipientSelectionTextView.isClickable = !state.isSingleRecipient
        } else if (recipient == null && state.recipientRemovedByUser) {
            binding.recipientSelectionButton.text = null
            ViewUtils.setVisible(binding.recipientSelectionButton, false)
            binding.recipientSelectionTextView.text = getString(
                R.string.COMPOSE_NO_RECIPIENT_SELECTED
            )
            binding.recipientSelectionTextView.isClickable = true
        } else if (recipient == null) {
            ViewUtils.setVisible(binding.recipientSelectionButton, false)
            binding.recipientSelectionTextView.setText(R.string.COMPOSE_MESSAGE_NO_RECIPIENTS_TO_POST)
            binding.recipientSelectionTextView.isClickable = false
        } else {
            binding.recipientSelectionButton.text = null
            ViewUtils.setVisible(binding.recipientSelectionButton, true)
            binding.recipientSelectionTextView.text = null
            binding.recipientSelectionTextView.isClickable = !state.isSingleRecipient
        }
    }

    private fun onCoverImageResult(state: ComposeNewsState) {
        when (state.events.get(state)) {
            Events.CAPTURE_HEADER_IMAGE -> tryStartCaptureCoverImageActivity()
            Events.SELECT_HEADER_IMAGE -> startSelectCoverImageActivity()
            else -> Unit
        }
    }

    private fun startRecipientSelectionActivity() {
        val groupSelectionCollectionType = GroupSelectionCollectionType.RecipientPickerForNews(
            getString(R.string.COMPOSE_GROUP_PICKER_TITLE)
        )
        val intent = GroupSelectionActivity.getIntent(
            this@ComposeNewsActivity,
            groupSelectionCollectionType
        )
        selectedRecipientLauncher.launch(intent)
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
    }

    private fun tryCaptureImageAttachment() {
        if (PermissionUtil.ensureCameraPermission(this, ASK_CAMERA_PERMISSION_FOR_ATTACHMENT_REQUEST_CODE)) {
            startActivityForResult(captureIntentHolder.createCaptureIntent(this), 301)
        }
    }

    private fun selectImageAttachment() {
        imagePickerLauncher.launch(GetImageContract.Input(true))
    }

    private fun selectVideoAttachment() {
        FileUtils.dispatchChooseVideoIntentWithResult(this@ComposeNewsActivity)
    }

    private fun addAttachment() {
        FileUtils.dispatchChooseFileIntentWithResult(this@ComposeNewsActivity)
    }

    private fun tryStartCaptureCoverImageActivity() {
        if (PermissionUtil.ensureCameraPermission(this, ASK_CAMERA_PERMISSION_FOR_COVER_REQUEST_CODE)) {
            startCaptureCoverImageActivity()
        }
    }

    private fun startCaptureCoverImageActivity() {
        val destinationFile = ImageUtils.dispatchCaptureImageIntent(this, CAPTURE_IMAGE_FOR_COVER_REQUEST_CODE)
        composeNewsViewModel.headerImageCaptureStarted(destinationFile ?: return)
    }

    private fun startSelectCoverImageActivity() {
        coverImagePickerLauncher.launch(GetImageContract.Input(false))
    }

    private fun startImageCropperActivity(uri: String) {
        startActivityForResult(
            ImageCropperActivity.getStartIntentForNewsCover(this@ComposeNewsActivity, uri),
            171
        )
    }

    private fun openDatePicker(date: ZonedDateTime) {
        val localDate = date.toLocalDateTime()
        val datePicker = DatePickerDialog(
            this,
            R.style.DatePickerTheme,
            { _, year, monthOfYear, dayOfMonth ->
                onPublishDateSelected(
                    localDate,
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            },
            localDate.year,
            localDate.monthValue - 1,
            localDate.dayOfMonth
        )
        datePicker.datePicker.minDate = Calendar.getInstance().timeInMillis
        datePicker.show()
    }

    private fun onPublishDateSelected(localDate: LocalDateTime, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val newPublishDate = localDate
            .withYear(year)
            .withMonth(monthOfYear + 1)
            .withDayOfMonth(dayOfMonth)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
        composeNewsViewModel.publishDateSelected(newPublishDate)
    }
}
