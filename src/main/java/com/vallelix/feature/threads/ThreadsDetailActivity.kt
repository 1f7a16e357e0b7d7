/*
 * Shows one comment at the top, with its replies in a CommentsListFragment and a
 * ComposeCommentFragment below. onCreate reads the ids from the intent, builds renderers bound to
 * the header views, gets a ThreadDetailViewModel and asks it to load the thread. Each state the
 * view model publishes goes to onChanged, which renders the comment and handles the one-shot
 * navigation, snackbar and error events. Taps on reactions, options and refresh go back to the
 * view model. isTranslating is kept here so that a refresh and the options menu both reflect
 * whether a translation is shown.
 */
package com.vallelix.feature.threads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityThreadDetailBinding

/**
 * A comment with its replies: the comment on top, its replies below and a composer for a new
 * reply. Opened from a comment's reply action and from alerts.
 */
class ThreadsDetailActivity :
    AppCompatActivity(),
    UiStateRender<CommentThreadState>,
    Observer<CommentThreadState>,
    CommentsListFragment.ReplyButtonListener,
    MessageOptionsFragment.ActionsListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var markwon: Markwon

    private lateinit var binding: ActivityThreadDetailBinding
    /**
     * Scoped to this activity through ViewModelProvider, so it survives a configuration change.
     */
    private lateinit var viewModel: ThreadDetailViewModel

    private lateinit var networkEid: String
    private lateinit var commentEid: String
    /**
     * May be null. In that case commentEid is passed wherever a parent eid is needed.
     */
    private var parentEid: String? = null
    /**
     * Set and cleared only by the translate and remove-translation options. Refresh passes it on,
     * and showOptions reads it.
     */
    private var isTranslating = false

    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<CommentUiModel>
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var attachmentRenderer: AttachmentRenderer

    /**
     * Holds the last rendered comment for the avatar and reaction-count click handlers. It is null
     * until the first state with a comment arrives, so those taps do nothing before then.
     */
    private var comment: CommentUiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so that viewModelFactory, dateUtil and markwon are set before initRenderers
        // and ViewModelProvider use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityThreadDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the extra is missing. getStartIntent always puts both the network and
        // the comment eid.
        networkEid = intent.getStringExtra(NETWORK_EID)!!
        commentEid = intent.getStringExtra(COMMENT_EID)!!
        parentEid = intent.getStringExtra(PARENT_EID)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)

        // The renderers are lateinit and renderComment uses them, so they are created before the
        // state is observed.
        initRenderers()

        viewModel = ViewModelProvider(this, viewModelFactory)[ThreadDetailViewModel::class.java]
        // The activity is both the lifecycle owner and the observer, so updates arrive in
        // onChanged.
        viewModel.observeUiState(this, this)
        // The first load passes no translation flag. Only a pull-to-refresh passes isTranslating
        // on.
        viewModel.loadThread(networkEid, commentEid, parentEid)

        // The replies are the comments whose parent comment is this one, under the same message.
        val commentsListFragment = supportFragmentManager.findFragmentById(R.id.fragmentCommentList) as CommentsListFragment?
            ?: CommentsListFragment.newThreadInstance(networkEid, parentEid ?: commentEid, commentEid)

        // A refresh reloads both the head comment, keeping any active translation, and the reply
        // list. It uses whichever fragment instance was found or created above.
        binding.threadDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadThread(networkEid, commentEid, parentEid, isTranslating)
            commentsListFragment.onRefresh()
        }

        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, and the lookup above finds the existing list. commitNow attaches them at
        // once, so focusComposer can find the composer right away.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentCommentList, commentsListFragment)
                .add(
                    R.id.fragmentComposeComment,
                    ComposeCommentFragment.newInstance(
                        ComposeCommentFragment.Arguments.NewComment(
                            networkEid = networkEid,
                            parentEid = parentEid ?: commentEid,
                            parentCommentEid = commentEid
                        )
                    )
                )
                .commitNow()
        }
    }

    /**
     * Binds each renderer to its part of the included thread view, then attaches the click
     * handlers.
     */
    private fun initRenderers() {
        val view = binding.messageThreadView
        avatarRenderer = UserAuthorAvatarRenderer(
            view.updateContainerLayout,
            view.messageHeaderView.messageAvatarImageView,
            view.messageHeaderView.messageHeaderTextView
        )
        timestampRenderer = TimestampRenderer(
            messageTimestampTextView = view.messageHeaderView.messageTimestampTextView,
            isEditedTextView = view.messageHeaderView.isEditedTextView,
            isEditedDividerTextView = view.messageHeaderView.isEditedDividerTextView,
            messageTimestampImageView = view.messageHeaderView.messageTimestampImageView,
            dateUtil = dateUtil
        )
        // User mentions are handled by the navigator, while link taps go to the view model, which
        // decides what to do with them.
        bodyRenderer = BodyRenderer(
            bodyTextView = view.messageBodyView.messageBodyText,
            readMoreTextView = view.messageReadMoreView.messageReadMoreText,
            userClickListener = ThreadsDetailActivityNavigator(this),
            urlClickListener = { viewModel.handleUrlClick(it) },
            markwon = markwon
        )
        translationRenderer = TranslationRenderer(
            view.messageTranslationView.bodyInclude.translationBodyHtmlTextView,
            view.messageTranslationView.bodyInclude.translationTitleTextView,
            view.messageBodyView.messageBodyText,
            view.messageTranslationView.translationLayout
        )
        attachmentRenderer = AttachmentRenderer(
            container = view.updateContainerLayout,
            embedLayout = view.messageEmbedView.messageEmbedLayout,
            isCommentView = true
        )
        view.messageHeaderView.messageAvatarImageView.setOnClickListener {
            comment?.authorEid?.let { navigateToUserScreen(it) }
        }
        view.messageHeaderView.headerOptionsCompatImageButton.setOnClickListener { showOptions() }
        // Reaction taps always target commentEid, the head comment of this thread.
        view.messageFooterView.btnReaction.setReactionsClickListener { reactionType, isSelected ->
            viewModel.changeReaction(networkEid, commentEid, isSelected, reactionType)
        }
        // The comment button in the footer does not navigate. It only focuses the composer below.
        view.messageFooterView.containerCommentButton.setOnClickListener { focusComposer() }
        view.messageCountersView.containerReactions.setOnClickListener { comment?.let { navigateToReactions(it) } }
    }

    override fun onChanged(state: CommentThreadState) {
        // The swipe spinner mirrors isLoading, so it shows during both the first load and a
        // refresh.
        binding.threadDetailSwipeRefreshLayout.isRefreshing = state.isLoading

        state.comment?.let { renderComment(it, state) }

        // get(state) hands out each event once, so a re-delivered state does not navigate again.
        // CloseScreen finishes the activity. Any other target is turned into an intent, and a null
        // intent is ignored.
        state.navigateTo.get(state)?.let { navigateTo ->
            if (navigateTo is CloseScreen) {
                finish()
            } else {
                navigateTo.toIntent(this, networkEid)?.let { startActivity(it) }
            }
        }
        // The snackbar and the error are separate one-shots, so one state can raise both.
        state.showSnackbar.get(state)?.let { makeSnackbar(it, Snackbar.LENGTH_LONG).show() }
        state.error.get(state)?.let { ErrorHandler.handleError(this, it) }
    }

    /**
     * Stores the comment for the click handlers, then fills the header, body, translation,
     * attachments, reactions and lock state.
     */
    private fun renderComment(comment: CommentUiModel, state: CommentThreadState) {
        this.comment = comment
        val view = binding.messageThreadView
        // A pronoun such as "they/them" gives "<name> (they/them)". A null or empty pronoun leaves
        // the name alone.
        view.messageHeaderView.messageHeaderTextView.text =
            if (comment.pronoun.isNullOrEmpty()) comment.authorName else "${comment.authorName} (${comment.pronoun})"
        avatarRenderer.render(comment)
        timestampRenderer.render(comment)
        // The copy clears isTooLong, so the body renderer does not treat the head comment as too
        // long.
        bodyRenderer.render(comment.copy(body = comment.body.copy(isTooLong = false)))
        translationRenderer.render(comment)
        attachmentRenderer.render(comment)

        view.messageHeaderView.headerOptionsCompatImageButton.setVisible(comment.hasOptions)
        view.messageFooterView.btnReaction.setReaction(comment.reactions.isReacted, comment.reactions.reactionType)
        // A null count shows empty text, and the next line hides the whole counter.
        view.messageCountersView.txtReactionsCount.text = comment.reactions.count.orEmpty()
        view.messageCountersView.containerReactions.setVisible(comment.reactions.count != null)

        // A locked comment, or one under a locked parent, takes no reactions or replies.
        val isLocked = comment.isLocked || state.parent?.restrictionState?.isLocked == true
        // The == true check treats a missing parent or restriction state as unlocked. The footer
        // and the locked footer are always shown one at a time, and the composer hides along with
        // the footer.
        view.messageFooterView.messageFooterLinearLayout.setVisible(!isLocked)
        view.messageFooterLockedView.messageFooterLockedLayout.setVisible(isLocked)
        binding.fragmentComposeComment.setVisible(!isLocked)
    }

    private fun showOptions() {
        // REMOVE_TRANSLATION is left out of the menu unless a translation is active.
        val ignoring = if (isTranslating) emptyList() else listOf(OptionType.REMOVE_TRANSLATION)
        // The options always target commentEid as a comment. The listener is set here so the
        // choice comes back to applyMessageAction.
        MessageOptionsFragment.newInstance(commentEid, MessageModel.Type.COMMENT.type, ignoring).also {
            it.setListener(this)
        }.show(supportFragmentManager, MessageOptionsFragment.TAG)
    }

    /**
     * Uses the eid and type carried by the action data, converting the legacy type string with
     * fromLegacy.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val messageEid = actionData.messageEid
        val type = MessageModel.Type.fromLegacy(actionData.messageType)
        when (actionData.optionType) {
            OptionType.DELETE -> viewModel.delete(networkEid, messageEid, type)
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, type)
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(this, networkEid, messageEid))
            OptionType.TRANSLATE -> {
                // The flag changes before the call, so a refresh started afterwards already
                // carries the new state.
                isTranslating = true
                viewModel.translate(networkEid, messageEid)
            }
            OptionType.REMOVE_TRANSLATION -> {
                isTranslating = false
                viewModel.removeTranslation(messageEid)
            }
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, messageEid)
            // Without an author eid, report-user does nothing. The same holds for block-user
            // below.
            OptionType.REPORT_USER -> actionData.authorEid?.let { viewModel.reportUser(networkEid, it) }
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(networkEid, messageEid)
            OptionType.BLOCK_USER -> actionData.authorEid?.let { viewModel.blockUser(networkEid, it) }
            else -> Logger.reportWarning(TAG, "not implemented: ${actionData.optionType}")
        }
    }

    /**
     * Any reply button in the list only focuses the single composer, which was created to reply to
     * commentEid. The tapped comment is not used.
     */
    override fun onReplyButtonClicked(comment: CommentUiModel) {
        focusComposer()
    }

    /**
     * The safe cast yields null when no composer is attached, and then nothing happens.
     */
    private fun focusComposer() {
        (supportFragmentManager.findFragmentById(R.id.fragmentComposeComment) as? ComposeCommentFragment)?.showKeyboard()
    }

    private fun navigateToReactions(comment: CommentUiModel) {
        // Passes the six per-type counts and marks the target as a comment.
        startActivity(
            ReactionsActivity.getReactionsIntent(
                this,
                networkEid,
                comment.eid,
                ReactionsActivity.ReactionsCount(
                    comment.reactions.likeCount,
                    comment.reactions.loveCount,
                    comment.reactions.celebrateCount,
                    comment.reactions.laughCount,
                    comment.reactions.surprisedCount,
                    comment.reactions.sadCount
                ),
                TYPE_COMMENT
            )
        )
    }

    fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userEid))
    }

    /**
     * The Up arrow finishes this activity instead of navigating to a parent screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra keys are private, so getStartIntent is the only way in this class to build an
     * intent that onCreate can read.
     */
    companion object {
        private val TAG = ThreadsDetailActivity::class.java.simpleName
        private const val NETWORK_EID = "NETWORK_EID"
        private const val COMMENT_EID = "COMMENT_EID"
        private const val PARENT_EID = "PARENT_EID"
        private const val TYPE_COMMENT = "Comment"

        /**
         * [commentEid] is the comment whose thread is shown, [parentEid] the message it belongs to.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, commentEid: String, parentEid: String?): Intent =
            Intent(context, ThreadsDetailActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(COMMENT_EID, commentEid)
                .putExtra(PARENT_EID, parentEid)
    }
}
