/*
 * Shows one conversation thread in Compose, opened either for an existing conversation id or for a
 * list of user ids to start a conversation with. onCreate injects dependencies, obtains the view
 * model, reads the ids from the saved bundle or the intent, and asks the view model to load the
 * conversation or start one before setting the Compose content. handleState reacts to each
 * view-model state: it records the current conversation id and acts on the events the state
 * carries, including switching from user ids to a conversation id once a real conversation exists.
 * Saved state keeps whichever id form applies, so recreation resumes in the same mode.
 */
package com.vallelix.feature.conversations.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.handleError
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.options.ConversationOptionsFragment
import com.vallelix.feature.options.ConversationOptionsFragment.ConversationOptionListener
import com.vallelix.feature.options.ConversationOptionsFragment.ConversationOptionListener.Action
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.ChatSettingsActivity
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.util.FileUtils
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class ConversationThreadActivity : AppCompatActivity(), ConversationOptionListener {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var networkRepository: NetworkRepositoryCo

    internal lateinit var viewModel: ConversationThreadViewModel

    /**
     * Users to start a conversation with; non-null only in the user-id mode and cleared by
     * upgradeArgumentsToRealConversation.
     */
    private var userEids: ArrayList<String>? = null
    /**
     * Updated by handleState from every state that has a conversation, and read by the options
     * actions.
     */
    private var conversationEid: String? = null
    /**
     * False while the screen was started from user ids; gates whether conversationEid is written
     * to saved state.
     */
    private var isRealConversation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initViewModel, because viewModelsFactory is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        NetworkColorUtils.setStatusBarColor(this)
        initViewModel()

        // When a saved bundle exists, the intent extras are ignored entirely.
        restoreStateOrLoadFromIntent(savedInstanceState, intent)
        // One of them must be set as we either have a real conversation, or we want to start it with the given users.
        require(userEids.isNullOrEmpty() != conversationEid.isNullOrEmpty()) {
            "Only one of the extras user_eids and conversation_eid must be set."
        }

        // Copied into locals because smart casts do not apply to mutable properties.
        val users = userEids
        val eid = conversationEid
        if (!users.isNullOrEmpty()) {
            isRealConversation = false
            viewModel.loadOrStartConversationWithUsers(users)
        } else if (!eid.isNullOrEmpty()) {
            viewModel.initConversation(eid)
            // isRefresh is false for the first page; paging from onLoadMore passes true.
            viewModel.loadMessages(eid, isRefresh = false)
        }

        // Throws NullPointerException if there is no active network; the eid is read once and
        // passed to all composables.
        val networkEid = networkRepository.getActiveNetwork()!!.eid
        setContentView(ComposeView(this).apply { setContent { ContentContainer(networkEid) } })
    }

    /**
     * Writes the same keys as the single-argument overload below.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putStringArrayList(EXTRA_USER_EIDS, userEids)
        if (isRealConversation) {
            // We only update it when we have the real conversation. Thus, if the activity is rotated or killed
            // in the middle of sending the initial message of a conversation, the arguments to recreate
            // the conversation will remain.
            outState.putString(EXTRA_CONVERSATION_EID, conversationEid)
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // After an upgrade userEids is null, so this stores null and only the conversation id
        // drives recreation. Example: started with users [a, b] and rotated before the upgrade
        // event, the bundle holds [a, b] and no conversation id, so onCreate calls
        // loadOrStartConversationWithUsers again.
        outState.putStringArrayList(EXTRA_USER_EIDS, userEids)
        // handleState may already have set conversationEid in user-id mode, so this flag, not the
        // field, decides what is saved.
        if (isRealConversation) {
            outState.putString(EXTRA_CONVERSATION_EID, conversationEid)
        }
    }

    private fun restoreStateOrLoadFromIntent(savedInstanceState: Bundle?, intent: Intent) {
        val source = savedInstanceState ?: intent.extras
        userEids = source?.getStringArrayList(EXTRA_USER_EIDS)
        conversationEid = source?.getString(EXTRA_CONVERSATION_EID)
    }

    @Composable
    private fun ContentContainer(networkEid: String) {
        VallelixTheme {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background,
                content = { ConversationThreadActivityContentContainerClosure1x1(this@ConversationThreadActivity, networkEid).invoke() }
            )
        }
    }

    @Composable
    internal fun Content(state: ConversationThreadState, networkEid: String) {
        // Navigating up hides the keyboard before finishing; load-more and options do nothing
        // until the state has a conversation, since they need its eid or its isOneOnOne flag.
        ConversationThread(
            state = state,
            networkEid = networkEid,
            onNavigateUp = {
                UiUtils.hideSoftKeyboard(this@ConversationThreadActivity)
                finish()
            },
            onAttachmentClick = { handleAttachmentClick(it) },
            onUriClick = { url -> startActivityOrInform(Intent(Intent.ACTION_VIEW, url)) },
            onLoadMore = { _ -> state.conversation?.eid?.let { viewModel.loadMessages(it, true) }},
            onOptionsClick = {
                state.conversation?.let { openOptions(it.isOneOnOne) }
            },
            onTitleClick = ConversationThreadActivityContentClosure6(state, this@ConversationThreadActivity, networkEid)
        )
    }

    /**
     * Returns non-null only when a leave event was present and the activity was finished.
     */
    internal fun handleState(state: ConversationThreadState): Unit? {
        // Done first so that the option actions and the settings handler below see the latest id.
        state.conversation?.eid?.let { conversationEid = it }

        // Clears userEids and sets the real-conversation flag, so later saves store only the
        // conversation id.
        state.upgradeToRealConversation.get(state)?.let { upgradeArgumentsToRealConversation(it) }
        state.openUserProfile.get(state)?.let { (userEid, networkEid) -> openUserProfile(userEid, networkEid) }
        // Ignored when the state has no conversation yet.
        state.openConversationSettings.get(state)?.let { networkEid ->
            state.conversation?.eid?.let {
                openConversationSettings(networkEid, it)
            }
        }
        state.error.get(state)?.let { handleError(it) }
        return state.leaveConversation.get(state)?.let {
            Toast.makeText(this, R.string.CONVERSATION_ACTIVE_USER_LEFT, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun upgradeArgumentsToRealConversation(conversationEid: String) {
        isRealConversation = true
        userEids = null
        this.conversationEid = conversationEid
    }

    /**
     * The listener is attached so that choices made in the fragment reach
     * onConversationActionSelected.
     */
    internal fun openOptions(isOneOnOne: Boolean) {
        val fragment = ConversationOptionsFragment.newInstance(isOneOnOne)
        fragment.setListener(this)
        fragment.show(supportFragmentManager, ConversationOptionsFragment.TAG)
    }

    // Conversation Options Click click listener

    override fun onConversationActionSelected(action: Action) {
        // VIEW_PROFILE and LEAVE do nothing while conversationEid is null; LEAVE goes through a
        // confirmation dialog first; actions not listed are ignored.
        when (action) {
            Action.VIEW_PROFILE -> conversationEid?.let { viewModel.openUserProfile(it) }
            Action.SETTINGS -> viewModel.openConversationSettings()
            Action.LEAVE -> conversationEid?.let(::leaveConversation)
            else -> {}
        }
    }

    private fun openUserProfile(userEid: String, networkEid: String) {
        startActivity(UserActivity.getStartIntent(this, userEid, networkEid))
    }

    internal fun openConversationSettings(networkEid: String, conversationEid: String) {
        startActivity(ChatSettingsActivity.newIntent(this, networkEid, conversationEid))
    }

    /**
     * The view model is only asked to leave when the positive button is pressed; the cancel button
     * has no handler.
     */
    private fun leaveConversation(eid: String) {
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(R.string.CONVERSATION_CONFIRM_LEAVE)
            .setPositiveButton(getString(R.string.ACTION_LEAVE)) { _, _ -> viewModel.leaveConversation(eid) }
            .setNegativeButton(getString(R.string.ACTION_CANCEL), null)

        builder.create().show()
    }

    private fun handleAttachmentClick(attachmentUiModel: AttachmentUiModel) {
        // A file without a URL is ignored by returning early; any type other than Image or File is
        // only logged as a warning.
        when (attachmentUiModel) {
            is AttachmentUiModel.Image -> openFullScreenImageActivity(attachmentUiModel)
            is AttachmentUiModel.File -> FileUtils.downloadFile(
                this,
                attachmentUiModel.fileUrl ?: return,
                attachmentUiModel.fileName
            )
            else -> Logger.reportWarning(ConversationThreadActivity::class.simpleName, "Unhandled attachment type for conversations: " + attachmentUiModel::class.java.simpleName)
        }
    }

    private fun openFullScreenImageActivity(attachment: AttachmentUiModel.Image) {
        startActivity(
            FullscreenImageActivity.getStartIntent(this, attachment.url, attachment.name)
        )
    }

    private fun initViewModel() {
        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this, viewModelsFactory)[ConversationThreadViewModel::class.java]
    }

    @Composable
    private fun ConversationThreadPreview(state: ConversationThreadState) {
        VallelixTheme(content = ConversationThreadActivityConversationThreadPreviewClosure(state))
    }

    /**
     * Each factory sets exactly one of the two extras, which is what the require in onCreate
     * checks.
     */
    companion object {

        /**
         * The same keys serve both the intent extras and the saved-state bundle.
         */
        private const val EXTRA_CONVERSATION_EID = "conversation_eid"

        private const val EXTRA_USER_EIDS = "user_eids"

        /**
         * @param context a context
         * @param conversationEid the EID of the existing conversation to open
         *
         * @return an intent which opens a conversation
         */
        fun getExistingConversationIntent(context: Context, conversationEid: String): Intent =
            Intent(context, ConversationThreadActivity::class.java)
                .putExtra(EXTRA_CONVERSATION_EID, conversationEid)

        /**
         * @param context a context
         * @param userEids the EIDs of the users with which we want to start a conversation
         *
         * @return an intent which starts a new conversation between the provided users when launched.
         */
        fun getConversationWithUsersIntent(context: Context, userEids: List<String>): Intent =
            Intent(context, ConversationThreadActivity::class.java)
                .putExtra(EXTRA_USER_EIDS, ArrayList(userEids))
    }
}
