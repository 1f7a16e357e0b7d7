/*
 * Hosts the message composer. The companion builds the launch intents, onCreate reads them into
 * the draft's ids and type, and each edit, attachment pick, send or back press goes to
 * ComposeMessageViewModel. The view model's ComposeState comes back through onChanged, which
 * redraws the send controls, attachments, embed preview and mention suggestions, and handles
 * one-shot events such as the loaded message, upload failure, send error and success. A text
 * watcher reports each change for mention lookup and body updates; insertMention detaches it while
 * it rewrites the text.
 */
package com.vallelix.feature.compose.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.UserAdapterDelegate
import com.vallelix.controller.message.MentionSpan
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.util.FileUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.util.contracts.GetImageContract
import com.vallelix.util.files.imagePickerLauncher
import com.vallelix.util.helper.CaptureImageIntentHolder
import com.vallelix.util.helper.SimpleTextWatcher
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityComposeMessageBinding

/**
 * Writes a new update to a feed, or edits an update or a comment.
 */
class ComposeMessageActivity : AppCompatActivity(), Observer<ComposeState> {

    /**
     * Extra keys and request codes; the two codes tell the camera and file-chooser results apart
     * in onActivityResult.
     */
    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val RECIPIENT_EID = "RECIPIENT_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val MESSAGE_TYPE = "MESSAGE_TYPE"
        private const val IS_RECIPIENT_UPDATE_ALLOWED = "IS_RECIPIENT_UPDATE_ALLOWED"
        private const val IS_TEXT_EDITOR_ENABLED = "IS_TEXT_EDITOR_ENABLED"
        private const val COMPOSE_TITLE = "COMPOSE_TITLE"
        private const val CAPTURE_IMAGE_REQUEST_CODE = 301
        private const val CHOOSE_FILE_REQUEST_CODE = 401

        /**
         * A new update has no MESSAGE_EID, so onCreate treats it as a new draft; RECIPIENT_EID is
         * the starting recipient.
         */
        fun newUpdateIntent(
            context: Context,
            networkEid: String,
            recipientEid: String,
            isRecipientUpdateAllowed: Boolean,
            isTextEditorEnabled: Boolean = false
        ): Intent = Intent(context, ComposeMessageActivity::class.java)
            .putExtra(NETWORK_EID, networkEid)
            .putExtra(RECIPIENT_EID, recipientEid)
            .putExtra(MESSAGE_TYPE, MessageModel.Type.UPDATE.type)
            .putExtra(IS_RECIPIENT_UPDATE_ALLOWED, isRecipientUpdateAllowed)
            .putExtra(IS_TEXT_EDITOR_ENABLED, isTextEditorEnabled)

        /**
         * MESSAGE_EID makes isEdit true; with no IS_RECIPIENT_UPDATE_ALLOWED extra the recipient
         * button stays disabled.
         */
        fun editUpdateIntent(
            context: Context,
            networkEid: String,
            messageEid: String,
            isTextEditorEnabled: Boolean = false
        ): Intent = Intent(context, ComposeMessageActivity::class.java)
            .putExtra(NETWORK_EID, networkEid)
            .putExtra(MESSAGE_EID, messageEid)
            .putExtra(MESSAGE_TYPE, MessageModel.Type.UPDATE.type)
            .putExtra(IS_TEXT_EDITOR_ENABLED, isTextEditorEnabled)

        /**
         * The COMMENT type hides the recipient selector and composeTitle replaces the default
         * title; with no editor flag, markdown stays off.
         */
        fun editCommentIntent(context: Context, networkEid: String, commentEid: String, composeTitle: String): Intent =
            Intent(context, ComposeMessageActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(MESSAGE_EID, commentEid)
                .putExtra(MESSAGE_TYPE, MessageModel.Type.COMMENT.type)
                .putExtra(COMPOSE_TITLE, composeTitle)
    }

    /**
     * Filled by AndroidInjection.inject at the start of onCreate, before the view model is
     * fetched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ComposeMessageViewModel
    private lateinit var binding: ActivityComposeMessageBinding
    /**
     * Empty when the intent has no NETWORK_EID.
     */
    private lateinit var networkEid: String
    private lateinit var messageEid: String
    private lateinit var messageType: MessageModel.Type
    /**
     * Taken only from the intent: true whenever it carried MESSAGE_EID.
     */
    private var isEdit = false
    /**
     * From IS_TEXT_EDITOR_ENABLED; selects the markdown body for prefill and skips mention spans.
     */
    private var isMarkdown = false

    private val attachmentsAdapter = DelegatableAdapter()
    private val mentionsAdapter = DelegatableAdapter()
    /**
     * Kept as a field so renderUserSuggestions can replace its click listener on each state.
     */
    private val userAdapterDelegate = UserAdapterDelegate(UserListAdapter.ItemType.MENTIONS)
    /**
     * Holds the camera output file; its state is saved and restored so a pending capture survives
     * recreation.
     */
    private val captureIntentHolder = CaptureImageIntentHolder()

    /**
     * Each picked image is uploaded on its own with type "image".
     */
    private val imagePickerLauncher by imagePickerLauncher { uris ->
        uris.forEach { viewModel.uploadFile(it.toString(), networkEid, messageEid, messageType, "image") }
    }

    /**
     * Each edit is reported twice: the changed span for mention lookup, then the whole text as the
     * new body.
     */
    private val bodyTextWatcher = object : SimpleTextWatcher {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.checkMentions(networkEid, messageEid, sequence, start, count)
        }

        override fun afterTextChanged(editable: Editable) {
            viewModel.bodyChanged(networkEid, messageEid, editable, messageType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so viewModelFactory is set before anything uses
        // it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityComposeMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        networkEid = intent.getStringExtra(NETWORK_EID).orEmpty()
        // Only the intent decides edit mode; e.g. a restored new draft has a "new_" id from saved
        // state, but isEdit stays false.
        isEdit = intent.hasExtra(MESSAGE_EID)
        // A restored draft keeps its id so the view model resumes it.
        messageEid = savedInstanceState?.getString(MESSAGE_EID) ?: intent.getStringExtra(MESSAGE_EID) ?: "new_${System.currentTimeMillis()}"
        messageType = MessageModel.Type.fromLegacy(intent.getStringExtra(MESSAGE_TYPE).orEmpty())
        isMarkdown = intent.getBooleanExtra(IS_TEXT_EDITOR_ENABLED, false)
        // Without RECIPIENT_EID the network itself is the recipient, which makes the recipient
        // type NETWORK below.
        val recipientEid = intent.getStringExtra(RECIPIENT_EID) ?: networkEid
        val isRecipientUpdateAllowed = intent.getBooleanExtra(IS_RECIPIENT_UPDATE_ALLOWED, false)
        // Restored before any result can arrive, so a camera result can still find its destination
        // file.
        captureIntentHolder.restoreState(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An explicit COMPOSE_TITLE wins; otherwise edit and new drafts get different default
        // titles.
        title = intent.getStringExtra(COMPOSE_TITLE) ?: getString(if (isEdit) R.string.MESSAGE_UPDATE_EDIT else R.string.COMPOSE_TITLE)
        // Only updates show the recipient selector.
        binding.recipientSelectorLayout.root.setVisible(messageType == MessageModel.Type.UPDATE)
        binding.recipientSelectorLayout.recipientNameButton.isEnabled = isRecipientUpdateAllowed

        binding.attachmentsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Removing an item from the strip goes to the view model with the current network and
        // draft ids.
        attachmentsAdapter.addDelegate(HorizontalComposeAttachmentDelegate { viewModel.deleteAttachment(networkEid, messageEid, it) })
        binding.attachmentsRecyclerView.adapter = attachmentsAdapter
        binding.mentionsRecyclerView.layoutManager = LinearLayoutManager(this)
        mentionsAdapter.addDelegate(userAdapterDelegate)
        binding.mentionsRecyclerView.adapter = mentionsAdapter

        val actions = binding.legacyActionControlLayout
        actions.sendImageButton.setOnClickListener {
            // Sends the live Editable, spans included, with the edit flag fixed at creation.
            viewModel.sendMessage(networkEid, messageEid, binding.bodyEditText.text, isEdit)
        }
        actions.contentMentionImageButton.setOnClickListener {
            // selectionStart is -1 when there is no cursor, so it is raised to 0 and the @ goes at
            // the start. The insert passes through the text watcher like typing.
            binding.bodyEditText.text.insert(binding.bodyEditText.selectionStart.coerceAtLeast(0), "@")
        }
        actions.attachImageButton.setOnClickListener { view ->
            PopupMenu(this, view).apply {
                inflate(R.menu.menu_attachments_message)
                setOnMenuItemClickListener { onAttachmentMenuItem(it.itemId) }
            }.show()
        }

        // Every back press discards the draft's changes before finishing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.discardChanges(messageEid)
                finish()
            }
        })

        // Fetched after the views are wired, so the click and delete lambdas above only run once
        // it is set.
        viewModel = ViewModelProvider(this, viewModelFactory)[ComposeMessageViewModel::class.java]
        // The recipient type is NETWORK exactly when recipientEid equals networkEid, including the
        // fallback when the intent had no RECIPIENT_EID.
        viewModel.init(
            networkEid,
            messageEid,
            messageType,
            recipientEid,
            if (recipientEid == networkEid) RecipientModel.Type.NETWORK else RecipientModel.Type.GROUP,
            null,
            isEdit,
            isMarkdown,
            !isEdit,
            null
        )
        // This activity is the observer, so onChanged receives each new state.
        viewModel.observeUiState(this, this)
        // Attached after viewModel is set, since the watcher calls into it on every change.
        binding.bodyEditText.addTextChangedListener(bodyTextWatcher)
    }

    /**
     * The toolbar up arrow goes through the back dispatcher, so it also discards changes.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Saves the draft id even for a new draft, whose generated id could not be rebuilt from the
     * intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureIntentHolder.saveState(outState)
        outState.putString(MESSAGE_EID, messageEid)
    }

    /**
     * True for the three attachment items, so the popup counts them handled; false for anything
     * else.
     */
    private fun onAttachmentMenuItem(itemId: Int): Boolean = when (itemId) {
        R.id.action_take_photo -> {
            // The camera starts only when ensureCameraPermission returns true; otherwise the tap
            // still counts as handled.
            if (PermissionUtil.ensureCameraPermission(this)) {
                startActivityForResult(captureIntentHolder.createCaptureIntent(this), CAPTURE_IMAGE_REQUEST_CODE)
            }
            true
        }
        R.id.action_add_image -> {
            imagePickerLauncher.launch(GetImageContract.Input(true))
            true
        }
        R.id.action_add_file -> {
            startActivityForResult(FileUtils.createChooseFileIntentWithResult(this), CHOOSE_FILE_REQUEST_CODE)
            true
        }
        else -> false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result uploads nothing; a cancelled capture also clears the
        // holder's prepared file.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) captureIntentHolder.clear()
            return
        }
        when (requestCode) {
            // The camera writes to the holder's destination file, so data is not read for this
            // request.
            CAPTURE_IMAGE_REQUEST_CODE -> captureIntentHolder.destinationFile?.let {
                viewModel.uploadFile(Uri.fromFile(it).toString(), networkEid, messageEid, messageType, "image")
            }
            // A chosen file arrives as the result's data Uri and is uploaded with type "file".
            CHOOSE_FILE_REQUEST_CODE -> data?.data?.let {
                viewModel.uploadFile(it.toString(), networkEid, messageEid, messageType, "file")
            }
        }
    }

    override fun onChanged(value: ComposeState) {
        // messageLoaded is a one-shot read with get(value); when it gives a message, the editor is
        // prefilled.
        value.messageLoaded.get(value)?.let { prefillBody(it) }
        // Shows the first recipient's name, or an empty label when there is none.
        binding.recipientSelectorLayout.recipientNameButton.text = value.message?.recipients?.firstOrNull()?.name.orEmpty()

        // Send is enabled only in CAN_SEND; while SENDING, the progress indicator takes the
        // button's place.
        val canSend = value.status == ComposeState.Status.CAN_SEND
        val actions = binding.legacyActionControlLayout
        actions.sendImageButton.isEnabled = canSend
        actions.sendImageButton.setVisible(value.status != ComposeState.Status.SENDING)
        actions.sendingProgress.setVisible(value.status == ComposeState.Status.SENDING)

        // Files come before images in the strip, and an empty list hides it.
        val attachments = value.files + value.images
        attachmentsAdapter.setItems(attachments)
        binding.attachmentsRecyclerView.setVisible(attachments.isNotEmpty())
        binding.urlMetaProgressBar.setVisible(value.isUrlMetaLoading)
        binding.embedTitleTextView.setVisible(value.embed != null)
        // The embed's title is shown, or its URL when it has no title.
        binding.embedTitleTextView.text = value.embed?.title ?: value.embed?.url

        renderUserSuggestions(value)

        // Any failed upload shows the same short toast.
        if (value.uploadAttachmentFailed.get(value) != null) {
            Toast.makeText(this, R.string.ERROR_ATTACHING_FILE, Toast.LENGTH_SHORT).show()
        }
        value.sendError.get(value)?.let { ErrorHandler.handleError(this, it) }
        // Success hides the keyboard, reports RESULT_OK to the caller and closes the screen.
        value.sendingSucceed.get(value)?.let {
            UiUtils.hideSoftKeyboard(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Puts the stored text of the draft (an edited message) into the editor once, with its mentions; the markdown
     * editor takes the plain body of a message that has no markdown body.
     */
    private fun prefillBody(message: ComposeMessageModel) {
        val text = if (isMarkdown) message.markdownBody.ifEmpty { message.body } else message.body
        // Skipped when the editor already holds text, so later states and restored text never
        // overwrite what the user typed.
        if (text.isEmpty() || binding.bodyEditText.text.isNotEmpty()) return
        val body = SpannableStringBuilder(text)
        if (!isMarkdown) {
            // Mentions that run past the end of the text are dropped, because setSpan would throw
            // on such a range; e.g. text of length 5 drops a mention at start 3 with length 4.
            message.mentions.filter { it.start + it.length <= text.length }.forEach {
                body.setSpan(MentionSpan(it.eid, NetworkColors.getInstance().networkLinkColor), it.start, it.start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.bodyEditText.setText(body)
        // Puts the cursor at the end of the prefilled text.
        binding.bodyEditText.setSelection(body.length)
    }

    private fun renderUserSuggestions(state: ComposeState) {
        binding.mentionsRecyclerView.setVisible(state.isShowUserSuggestions)
        // With no suggestions the list is emptied, but the visibility still follows
        // isShowUserSuggestions.
        val suggestions = state.userSuggestions ?: return mentionsAdapter.setItems(emptyList())
        mentionsAdapter.setItems(suggestions.suggestions)
        // The listener is replaced on each render, so a tap uses the start and end from the latest
        // state.
        userAdapterDelegate.setListener {
            viewModel.clearUserSuggestions()
            insertMention(suggestions.start, suggestions.end, it.eid, it.name)
        }
    }

    /**
     * Replaces the typed "@query" with the name, marked as a mention, and a trailing space.
     */
    private fun insertMention(start: Int, end: Int, eid: String, name: String) {
        val text = binding.bodyEditText.text
        // A range left stale after the text shrank is skipped, and no mention is inserted.
        if (end > text.length) return
        // Detached so the replacement is not taken as typing and does not start a new mention
        // lookup; finally reattaches it even if replace throws.
        binding.bodyEditText.removeTextChangedListener(bodyTextWatcher)
        try {
            text.replace(start, end, "$name ")
            // The span covers only the name, not the trailing space; e.g. "@jo" at 4..7 replaced
            // by "Jo Ann " puts the span on 4..10 and the cursor at 11.
            text.setSpan(MentionSpan(eid, NetworkColors.getInstance().networkLinkColor), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.bodyEditText.setSelection(start + name.length + 1)
        } finally {
            binding.bodyEditText.addTextChangedListener(bodyTextWatcher)
        }
        // Reported by hand once, since the watcher was off during the change.
        viewModel.bodyChanged(networkEid, messageEid, text, messageType)
    }
}
