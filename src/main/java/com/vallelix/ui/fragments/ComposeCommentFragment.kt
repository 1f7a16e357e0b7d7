/*
 * Hosts a message composer (text field, send button, attachment strip and mention suggestions) for
 * one of four targets described by the Arguments subclasses. Every target-dependent value is
 * derived on demand from those arguments through computed properties. Edits, uploads, deletions
 * and sends are passed to ComposeMessageViewModel keyed by networkEid and messageEid, and the UI
 * is redrawn from each ComposeState it observes. onViewCreated must inject, choose messageEid and
 * create the view model before init runs, and init runs only once arguments exist. After a
 * successful send, a new timestamped messageEid starts a fresh draft.
 */
package com.vallelix.ui.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentSmallDelegate
import com.vallelix.controller.adapter.delegates.UserAdapterDelegate
import com.vallelix.controller.message.MentionSpan
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.setVisible
import com.vallelix.feature.compose.message.ComposeMessageViewModel
import com.vallelix.feature.compose.message.ComposeState
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.util.FileUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.UiUtils
import com.vallelix.util.argumentOrNull
import com.vallelix.util.contracts.GetImageContract
import com.vallelix.util.files.imagePickerLauncher
import com.vallelix.util.helper.CaptureImageIntentHolder
import com.vallelix.util.helper.SimpleTextWatcher
import com.vallelix.util.unsafeLazy
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentComposeCommentBinding

class ComposeCommentFragment : Fragment(), Observer<ComposeState> {

    companion object {
        /**
         * Bundle key for messageEid, written in onSaveInstanceState and read in onViewCreated, so
         * a recreated fragment keeps composing the same draft instead of generating a new
         * timestamped one.
         */
        const val STATE_MESSAGE_EID = "STATE_MESSAGE_EID"

        @JvmStatic
        fun newInstance(arguments: Arguments): ComposeCommentFragment {
            return ComposeCommentFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * For every subclass, writeToParcel and createFromParcel must handle the fields in the same
     * order, or reading back mixes up the values.
     */
    sealed class Arguments(open val networkEid: String) : Parcelable {

        /**
         * isForcingCompose is a var because init clears it after opening the keyboard once;
         * parentCommentEid is non-null only when replying to a comment.
         */
        class NewComment(
            override val networkEid: String,
            val parentEid: String,
            var isForcingCompose: Boolean = false,
            val isMentioningEnabled: Boolean = true,
            val parentCommentEid: String? = null
        ) : Arguments(networkEid) {

            companion object CREATOR : Parcelable.Creator<NewComment> {
                /**
                 * Booleans come back from ints, so any nonzero value reads as true; a null
                 * networkEid or parentEid throws at the !!, while parentCommentEid may be null.
                 */
                override fun createFromParcel(src: Parcel): NewComment = NewComment(
                    src.readString()!!,
                    src.readString()!!,
                    src.readInt() != 0,
                    src.readInt() != 0,
                    src.readString()
                )

                override fun newArray(size: Int): Array<NewComment?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, writeFlags: Int) {
                dest.writeString(networkEid)
                dest.writeString(parentEid)
                dest.writeInt(if (isForcingCompose) 1 else 0)
                dest.writeInt(if (isMentioningEnabled) 1 else 0)
                dest.writeString(parentCommentEid)
            }
        }

        /**
         * One-on-one chat with no conversation yet, addressed by the other user;
         * upgradeToRealOneOnOneConversation swaps it for OneOnOneChat once the view model reports
         * a conversation eid.
         */
        class OneOnOneNewChat(override val networkEid: String, val otherUserEid: String) : Arguments(networkEid) {

            companion object CREATOR : Parcelable.Creator<OneOnOneNewChat> {
                override fun createFromParcel(src: Parcel): OneOnOneNewChat = OneOnOneNewChat(
                    src.readString()!!,
                    src.readString()!!
                )

                override fun newArray(size: Int): Array<OneOnOneNewChat?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, writeFlags: Int) {
                dest.writeString(networkEid)
                dest.writeString(otherUserEid)
            }
        }

        /**
         * One-on-one chat with an existing conversation; it is addressed by chatEid but still
         * carries otherUserEid for the view model.
         */
        class OneOnOneChat(
            override val networkEid: String,
            val chatEid: String,
            val otherUserEid: String
        ) : Arguments(networkEid) {

            companion object CREATOR : Parcelable.Creator<OneOnOneChat> {
                override fun createFromParcel(src: Parcel): OneOnOneChat = OneOnOneChat(
                    src.readString()!!,
                    src.readString()!!,
                    src.readString()!!
                )

                override fun newArray(size: Int): Array<OneOnOneChat?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, writeFlags: Int) {
                dest.writeString(networkEid)
                dest.writeString(chatEid)
                dest.writeString(otherUserEid)
            }
        }

        /**
         * Group chat addressed only by chatEid, so otherUserEid resolves to null for it.
         */
        class GroupChat(override val networkEid: String, val chatEid: String) : Arguments(networkEid) {

            companion object CREATOR : Parcelable.Creator<GroupChat> {
                override fun createFromParcel(src: Parcel): GroupChat = GroupChat(
                    src.readString()!!,
                    src.readString()!!
                )

                override fun newArray(size: Int): Array<GroupChat?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, writeFlags: Int) {
                dest.writeString(networkEid)
                dest.writeString(chatEid)
            }
        }
    }

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    private lateinit var viewModel: ComposeMessageViewModel
    /**
     * Identifies the draft the view model is working on; it is replaced by initNewComment after
     * each successful send.
     */
    private lateinit var messageEid: String

    private val mentionsAdapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private val filesAdapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    private val userAdapterDelegate: UserAdapterDelegate by ViewLifecycleAwareDelegate { UserAdapterDelegate(UserListAdapter.ItemType.MENTIONS) }

    /**
     * Each picked Uri is uploaded in its own call with the "image" kind, so picking three images
     * produces three uploadFile calls against the current messageEid.
     */
    private val imagePickerLauncher: ActivityResultLauncher<GetImageContract.Input> by imagePickerLauncher {
        it.forEach { uri -> viewModel.uploadFile(uri.toString(), networkEid, messageEid, Type.fromLegacy(messageType), "image") }
    }

    private val captureIntentHolder = CaptureImageIntentHolder()
    private var arguments: Arguments? by argumentOrNull()
    /**
     * Pixel height of one suggestion row, used to limit the mentions list to two and a half rows.
     */
    private val mentionsRowSize by unsafeLazy { resources.getDimensionPixelSize(R.dimen.row_item_of_compact_list_height) }

    private val binding: FragmentComposeCommentBinding by ViewBindingDelegate(FragmentComposeCommentBinding::inflate)

    /**
     * NewComment composes a COMMENT and every chat variant a PRIVATE message; like the properties
     * below, it throws if read before arguments are set.
     */
    private val messageType: String
        get() = (arguments!! is Arguments.NewComment).let { if (it) Type.COMMENT.type else Type.PRIVATE.type }

    /**
     * Only NewComment carries the flag: other variants read false and ignore writes. The setter
     * reassigns arguments to itself so the changed object passes through the delegate's setter
     * again.
     */
    private var isForcingCompose: Boolean
        get() {
            val arguments = arguments!! as? Arguments.NewComment
            return arguments?.isForcingCompose ?: false
        }
        set(value) {
            (arguments!! as? Arguments.NewComment)?.isForcingCompose = value
            arguments = arguments
        }

    private val networkEid: String
        get() {
            return arguments!!.networkEid
        }

    /**
     * recipientEid and recipientType are paired: a new comment targets its parent message, a new
     * chat targets the other user, and existing chats target their conversation eid.
     */
    private val recipientEid: String
        get() = when (val arguments = arguments!!) {
            is Arguments.NewComment -> arguments.parentEid
            is Arguments.OneOnOneNewChat -> arguments.otherUserEid
            is Arguments.OneOnOneChat -> arguments.chatEid
            is Arguments.GroupChat -> arguments.chatEid
        }

    private val recipientType: String
        get() {
            val arguments = arguments!!
            return when (arguments) {
                is Arguments.NewComment -> RecipientModel.Type.MESSAGE.type
                is Arguments.OneOnOneNewChat -> RecipientModel.Type.USER.type
                is Arguments.OneOnOneChat,
                is Arguments.GroupChat -> RecipientModel.Type.CONVERSATION.type
            }
        }

    /**
     * Only the one-on-one variants have another user; a group chat or comment yields null.
     */
    private val otherUserEid: String?
        get() = when (val arguments = arguments!!) {
            is Arguments.OneOnOneNewChat -> arguments.otherUserEid
            is Arguments.OneOnOneChat -> arguments.otherUserEid
            else -> null
        }

    private val parentCommentEid: String?
        get() {
            val arguments = arguments!! as? Arguments.NewComment
            return arguments?.parentCommentEid
        }

    /**
     * Chats always read false here, so mention lookup only ever runs for comments whose arguments
     * allow it.
     */
    private val isMentioningEnabled: Boolean
        get() {
            val arguments = arguments!! as? Arguments.NewComment
            return arguments?.isMentioningEnabled ?: false
        }

    /**
     * updateMention and setReplyMention detach this watcher while they edit the text, so inserting
     * a mention does not trigger checkMentions or bodyChanged for the inserted characters.
     */
    private val bodyTextWatcher = object : SimpleTextWatcher {

        // start and count locate the characters just typed, which checkMentions needs to find a
        // mention being written.
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            if (isMentioningEnabled) {
                viewModel.checkMentions(networkEid, messageEid, sequence, start, count)
            }
        }

        // Every edit reports the whole current body, with its spans, for the current messageEid.
        override fun afterTextChanged(editable: Editable) {
            viewModel.bodyChanged(networkEid, messageEid, editable, Type.fromLegacy(messageType))
        }
    }

    /**
     * Used when the view already exists but was created without arguments: requireView throws
     * IllegalStateException if called before onCreateView, and init then runs without saved state.
     */
    fun setArgumentsAfterViewCreated(arguments: Arguments) {
        this.arguments = arguments
        requireView()
        init()
    }

    /**
     * The callback hides the keyboard, disables itself and calls onBackPressed again, so the
     * dispatcher skips this callback and lets the next handler or the activity finish the back
     * action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    UiUtils.hideSoftKeyboard(requireActivity(), binding.commentContentEditText)
                    this.isEnabled = false
                    (activity as? ComponentActivity)?.onBackPressed()
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Injection happens here, so viewModelProviderFactory must not be touched earlier; a saved
     * messageEid wins over a new one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AndroidSupportInjection.inject(this)
        messageEid = savedInstanceState?.getString(STATE_MESSAGE_EID) ?: newCommentEid

        viewModel = ViewModelProvider(this, viewModelProviderFactory)[ComposeMessageViewModel::class.java]

        // Without arguments, setup waits until setArgumentsAfterViewCreated supplies them.
        if (arguments != null) {
            init(savedInstanceState)
        }
    }

    /**
     * Adapters and menus are set up first, and viewModel.init runs through initNewComment before
     * the fragment starts observing state.
     */
    private fun init(savedInstanceState: Bundle? = null) {
        requireNotNull(arguments)

        initAttachmentsUi()
        initAttachmentsPopupMenu()
        initMentionsUi()

        binding.commentSendImageButton.setOnClickListener {
            viewModel.sendMessage(networkEid, messageEid, binding.commentContentEditText.text, false)
        }

        binding.commentContentEditText.addTextChangedListener(bodyTextWatcher)

        // Private wins over reply: a chat always gets the private placeholder, a NewComment with
        // parentCommentEid gets the replies hint, and any other comment gets the plain
        // placeholder.
        val isPrivate = messageType == Type.PRIVATE.type
        val isReply = null != parentCommentEid
        binding.commentContentEditText.hint = getString(
            if (isPrivate) {
                R.string.PRIVATE_MESSAGE_COMPOSE_PLACEHOLDER
            } else if (isReply) {
                R.string.HINT_COMMENT_REPLIES_COMPOSER
            } else {
                R.string.PLACEHOLDER_WRITE_A_COMMENT
            }
        )

        initNewComment(messageEid)

        viewModel.observeUiState(viewLifecycleOwner, this)

        // Restores the capture holder, so a camera capture started before recreation can still
        // find its destination file in onActivityResult.
        if (savedInstanceState != null) {
            captureIntentHolder.restoreState(savedInstanceState)
        }

        // The flag is cleared first, so a later init for the same arguments does not open the
        // keyboard again.
        if (isForcingCompose) {
            isForcingCompose = false
            showKeyboard()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureIntentHolder.saveState(outState)
        outState.putString(STATE_MESSAGE_EID, messageEid)
    }

    /**
     * Request code 301 is the camera capture and 401 the file chooser, both started by
     * menuCallBack; only a cancelled capture needs cleanup, where the holder drops its pending
     * file.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 301) {
                captureIntentHolder.clear()
            }
            return
        }

        when (requestCode) {
            301 -> {
                // The photo is taken from the file the holder created for the capture, not from
                // the result intent.
                captureIntentHolder.destinationFile?.let {
                    viewModel.uploadFile(Uri.fromFile(it).toString(), networkEid, messageEid, Type.fromLegacy(messageType), "image")
                }
            }
            401 -> {
                // The chosen document comes from the result intent's data Uri and is uploaded with
                // the "file" kind.
                data?.data?.let {
                    viewModel.uploadFile(it.toString(), networkEid, messageEid, Type.fromLegacy(messageType), "file")
                }
            }
            else -> { /* ignore */ }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // If camera permission is now held, capture starts with the same 301 request that the
            // menu path uses.
            201 -> {
                if (PermissionUtil.hasCameraPermission(requireActivity())) {
                    PermissionUtil.showMessagePermissionGranted()
                    startActivityForResult(captureIntentHolder.createCaptureIntent(requireActivity()), 301)
                } else {
                    PermissionUtil.showMessagePermissionDenied()
                }
            }
            else -> {
                // ignore
            }
        }
    }

    fun showKeyboard() {
        UiUtils.showSoftKeyboard(requireActivity(), binding.commentContentEditText)
    }

    /// Rendering

    override fun onChanged(state: ComposeState) {
        state ?: return

        binding.composeCommentRotView.setVisible(state.isShowUI)

        renderSendButton(state)
        renderUserSuggestions(state)
        renderAttachments(state)

        // Each of these state fields is handled only when get returns a value: send errors go to
        // ErrorHandler, and a conversation eid upgrades the arguments before the success branch
        // can start a new draft with them.
        state.sendError.get(state)?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

        state.receivedRealConversationEid.get(state)?.let {
            upgradeToRealOneOnOneConversation(it)
        }

        // The new eid is set before the text is cleared, so the afterTextChanged triggered by
        // clearing reports an empty body for the new draft, not the sent one. Only comments hide
        // the keyboard; chats keep it open for the next message.
        state.sendingSucceed.get(state)?.let {
            initNewComment(newCommentEid)
            binding.commentContentEditText.setText(null)

            if (messageType == Type.COMMENT.type) {
                UiUtils.hideSoftKeyboard(requireActivity())
            }
        }
    }

    /**
     * Reinitialises the view model with every target-dependent value derived from the current
     * arguments, so a conversation upgrade takes effect from the next draft onward.
     */
    private fun initNewComment(messageEid: String) {
        this.messageEid = messageEid

        viewModel.init(
            networkEid,
            messageEid,
            Type.fromLegacy(messageType),
            recipientEid,
            RecipientModel.Type.fromString(recipientType),
            otherUserEid,
            false,
            false,
            false,
            parentCommentEid
        )
    }

    /**
     * Each read gives "new_" followed by the current epoch milliseconds, so two reads in the same
     * millisecond return the same eid.
     */
    private val newCommentEid: String
        get() = "new_${System.currentTimeMillis()}"

    /**
     * menuCallBack is declared further down, but as a property it is initialised at construction,
     * before init can call this method.
     */
    private fun initAttachmentsPopupMenu() {
        UiUtils.createPopupMenu(
            requireActivity(),
            R.menu.menu_attachments_message,
            binding.commentAttachImageButton,
            menuCallBack
        )
    }

    private fun initMentionsUi() {
        binding.commentMentionsListRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = false

            mentionsAdapter.addDelegate(userAdapterDelegate)
            adapter = mentionsAdapter
        }
    }

    private fun initAttachmentsUi() {
        binding.commentsFilesRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The delete callback reads messageEid at click time, so it targets whichever draft is
        // current when the attachment is removed.
        filesAdapter.addDelegate(HorizontalComposeAttachmentSmallDelegate { data -> viewModel.deleteAttachment(networkEid, messageEid, data) })
        binding.commentsFilesRecyclerView.adapter = filesAdapter
    }

    private fun renderSendButton(state: ComposeState) {
        // SENDING_SUCCEED still counts as sendable, so the button does not stay disabled after a
        // send; while SENDING, the button is hidden and the progress indicator takes its place.
        val canSend = state.status == ComposeState.Status.CAN_SEND || state.status == ComposeState.Status.SENDING_SUCCEED

        binding.commentSendImageButton.isEnabled = canSend
        binding.commentSendImageButton.setColorFilter(
            if (canSend) NetworkColors.getInstance().toolbarBgColor else requireContext().getColorCompat(R.color.grey),
            PorterDuff.Mode.SRC_IN
        )

        val isSendingSkippable = state.status == ComposeState.Status.SENDING
        binding.commentSendImageButton.setVisible(!isSendingSkippable)
        binding.commentSendingProgress.setVisible(isSendingSkippable)
    }

    private fun renderAttachments(state: ComposeState) {
        // Files are listed before images, and the diff runs against the adapter's current items so
        // only changed entries are rebound.
        val attachments = state.files + state.images

        filesAdapter.setItemsWithDiffs(attachments, CommonDiffUtilCallback(filesAdapter.items, attachments))

        binding.commentsFilesRecyclerView.setVisible(attachments.isNotEmpty())

        // A toast is shown whenever a state carries an upload failure.
        if (state.uploadAttachmentFailed.get(state) != null) {
            Toast.makeText(requireContext(), R.string.ERROR_ATTACHING_FILE, Toast.LENGTH_SHORT).show()
        }
    }

    private val menuCallBack = PopupMenu.OnMenuItemClickListener { item ->
        return@OnMenuItemClickListener when (item?.itemId) {
            R.id.action_take_photo -> {
                // If ensureCameraPermission returns false, nothing starts here; the 201 branch of
                // onRequestPermissionsResult starts the capture once permission is granted.
                if (PermissionUtil.ensureCameraPermission(requireActivity())) {
                    startActivityForResult(captureIntentHolder.createCaptureIntent(requireActivity()), 301)
                }
                true
            }
            R.id.action_add_image -> {
                imagePickerLauncher.launch(GetImageContract.Input(true))
                true
            }
            R.id.action_add_file -> {
                startActivityForResult(FileUtils.createChooseFileIntentWithResult(requireActivity()), 401)
                true
            }
            else -> false
        }
    }

    /**
     * The list height is capped when there are more than two suggestions: with 48 px rows it
     * becomes 120 px, so half of the third row shows and hints at scrolling. The click listener is
     * replaced on each state so it uses that state's start and end.
     */
    private fun renderUserSuggestions(state: ComposeState) {
        binding.commentMentionsListRecyclerView.setVisible(state.isShowUserSuggestions)

        val suggestions = state.userSuggestions
        val suggestionsList = suggestions?.suggestions ?: emptyList()
        mentionsAdapter.setItems(suggestionsList)

        if (suggestions != null) {
            val layoutParams = binding.commentMentionsListRecyclerView.layoutParams
            if (suggestions.suggestions.size > 2) {
                layoutParams.height = (mentionsRowSize * 2.5).toInt()
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.commentMentionsListRecyclerView.layoutParams = layoutParams

            userAdapterDelegate.setListener {
                viewModel.clearUserSuggestions()
                updateMention(suggestions.start, suggestions.end, it.eid, it.name)
            }
        }
    }

    /**
     * getSpans(0, 0) finds a mention touching position 0; if one exists, the whole text is cleared
     * before the new mention is inserted at the start.
     */
    fun setReplyMention(eid: String?, name: String?) {
        if (!eid.isNullOrEmpty() && !name.isNullOrEmpty()) {
            binding.commentContentEditText.removeTextChangedListener(bodyTextWatcher)

            val text = binding.commentContentEditText.text
            val mentionSpans = text.getSpans(0, 0, MentionSpan::class.java)
            if (mentionSpans.isNotEmpty()) {
                text.clear()
            }
            updateMention(0, 0, eid, name)
        }
    }

    /**
     * Exits early if the range already holds a MentionSpan. finally re-attaches the watcher on
     * every path, including that early return and any exception.
     */
    private fun updateMention(start: Int, end: Int, eid: String, name: String) {
        try {
            binding.commentContentEditText.removeTextChangedListener(bodyTextWatcher)

            val text = binding.commentContentEditText.text
            val mentionSpans = text.getSpans(start, end, MentionSpan::class.java)
            if (mentionSpans.isNotEmpty()) {
                return
            }

            // Replaces the range with the name plus a space, with the span covering only the name.
            // For example, text "hi @jo" with start 3, end 6 and name "Joan" becomes "hi Joan ",
            // with the span over 3 to 7 and the cursor at 8.
            text.replace(start, end, "$name ", 0, name.length + 1)
            text.setSpan(MentionSpan(eid, NetworkColors.getInstance().networkLinkColor), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.commentContentEditText.setText(text)
            binding.commentContentEditText.setSelection(start + name.length + 1)
        } finally {
            binding.commentContentEditText.addTextChangedListener(bodyTextWatcher)
        }
    }

    /**
     * Only a OneOnOneNewChat is upgraded; afterwards recipientType is CONVERSATION and
     * recipientEid is the conversation eid, which the next initNewComment picks up.
     */
    private fun upgradeToRealOneOnOneConversation(conversationEid: String) {
        (arguments as? Arguments.OneOnOneNewChat)?.let {
            arguments = Arguments.OneOnOneChat(networkEid, conversationEid, it.otherUserEid)
        }
    }
}
