/*
 * Shows a single poll with its comment list and a comment box below it, and sends every user
 * action on the screen to PollDetailViewModel. onCreate reads the network and poll ids from the
 * launching intent. It then builds the view renderers, gets the view model, subscribes this
 * activity to its state and asks it to load the poll. Each PollState arrives in onChanged, which
 * sets the refresh spinner, redraws the poll through the renderers and handles any navigation,
 * snackbar or error the state holds. Toolbar menu choices and the message options sheet also
 * become view model calls keyed by the stored network id.
 */
package com.vallelix.feature.poll

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.sendAnalyticsForCheckReactorsPoll
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.view.actionItemBadge.ActionItemBadge
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import dagger.android.AndroidInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityPollsDetailBinding
import com.vallelix.ui.state.UiStateRender

/**
 * The activity is itself the Observer<PollState> passed to observeUiState, so every state the view
 * model publishes comes back through onChanged.
 */
class PollDetailActivity : AppCompatActivity(), MessageOptionsFragment.ActionsListener, UiStateRender<PollState>, Observer<PollState> {

    /**
     * Set in onCreate before anything reads it; the view getters below and every renderer depend
     * on it.
     */
    private lateinit var binding: ActivityPollsDetailBinding
    private lateinit var viewModel: PollDetailViewModel

    /**
     * Each renderer wraps fixed views of messagePollView and is created once in initRenderers;
     * renderPoll then reuses them for every new state.
     */
    private lateinit var tileHeaderRenderer: TileHeaderRenderer<PollTileUiModel>
    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<PollTileUiModel>
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var answersRenderer: AnswersRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var pinnerRenderer: PinnerRenderer

    /**
     * Both ids are read from intent extras in onCreate and used by nearly every callback, so
     * touching them before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String
    private lateinit var pollEid: String
    /**
     * Forwarded to the compose fragment's arguments when the screen is first created.
     */
    private var isForcingComposeComment = false

    /**
     * This and the other injected fields are filled by AndroidInjection.inject, which is the first
     * call in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var stringProvider: StringProvider

    /**
     * These getters look the view up through binding on every access, so they are only usable once
     * binding has been inflated.
     */
    private val commentButton: LinearLayout
        get() = binding.messagePollView.messageFooterView.containerCommentButton

    private val btnReaction: ReactionButton
        get() = binding.messagePollView.messageFooterView.btnReaction

    private val txtCommentCount: TextView
        get() = binding.messagePollView.messageFooterView.txtCommentCount

    private val txtReactionsCount: TextView
        get() = binding.messagePollView.messageCountersView.txtReactionsCount

    private val viewReactionsClick: ConstraintLayout
        get() = binding.messagePollView.messageCountersView.containerReactions

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are already set for
        // everything that follows in the activity's creation.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityPollsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // The !! throws if the intent lacks these extras; getStartIntent always puts both under
        // the same keys.
        networkEid = intent.getStringExtra("NETWORK_EID")!!
        pollEid = intent.getStringExtra("MESSAGE_EID")!!
        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT_EXTRA, false)
        // Must come after the ids are read, because it loads the poll with them straight away.
        setupPollDetail()

        // After recreation the fragment manager has already restored the comments list, so the
        // existing instance is reused; only a fresh start creates a new one.
        var commentFragment = supportFragmentManager.findFragmentById(
            R.id.commentsListContainer,
        ) as CommentsListFragment?
        if (commentFragment == null) {
            commentFragment = CommentsListFragment.newInstance(networkEid, pollEid)
        }

        // Pull to refresh reloads the poll and the comments together; the spinner is turned off
        // again when a state arrives with isLoading false.
        binding.pollDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadPoll(networkEid, pollEid)
            commentFragment.onRefresh()
        }

        // On recreation both fragments are restored automatically, so they are added only on first
        // creation. commitNow attaches them synchronously, which lets focusInputOnComposeComment
        // find the compose fragment by container id.
        if (savedInstanceState == null) {
            val arguments = ComposeCommentFragment.Arguments.NewComment(networkEid, pollEid, isForcingComposeComment)
            val composeFragment = ComposeCommentFragment.newInstance(arguments)
            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, commentFragment)
                .add(R.id.composeCommentContainer, composeFragment)
                .commitNow()
        }
    }

    private fun setupPollDetail() {
        initRenderers()
        // The provider is scoped to this activity, so a configuration change returns the same view
        // model instead of a new one.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PollDetailViewModel::class.java)
        // This activity is the lifecycle owner, so state is delivered only while the activity is
        // active.
        viewModel.observeUiState(this, this)
        viewModel.loadPoll(networkEid, pollEid)
    }

    private fun initRenderers() {
        with(binding.messagePollView) {
            // Reads the theme attribute colorNeutralWhite and falls back to Color.WHITE when the
            // theme does not define it.
            messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    this@PollDetailActivity,
                    R.attr.colorNeutralWhite,
                    Color.WHITE,
                ),
            )
            // Tapping the header text asks the view model to open the poll's recipients.
            tileHeaderRenderer = TileHeaderRenderer(messageHeaderView.messageHeaderTextView) {
                viewModel.openRecipients(networkEid, pollEid)
            }
            avatarRenderer = UserAuthorAvatarRenderer(
                pollLinearLayout,
                messageHeaderView.messageAvatarImageView,
                messageHeaderView.messageHeaderTextView,
            )
            interactionRenderer = InteractionRenderer(
                messageFooterView.messageFooterLinearLayout,
                btnReaction,
                txtReactionsCount,
                txtCommentCount,
                messageCountersView.imgPollVotes,
                messageCountersView.txtExtraInfo,
                messageCountersView.countersLinearLayout,
                messageCountersView.containerReactions,
            )
            restrictionRenderer = RestrictionRenderer(
                messageFooterView.messageFooterLinearLayout,
                messageFooterLockedView.messageFooterLockedLayout,
                messageFooterLockedView.messageFooterLockedText,
                stringProvider = stringProvider,
            )
            timestampRenderer = TimestampRenderer(
                messageHeaderView.messageTimestampTextView,
                messageHeaderView.isEditedTextView,
                messageHeaderView.isEditedDividerTextView,
                messageHeaderView.messageTimestampImageView,
                messageHeaderView.isEndedDividerTextView,
                messageHeaderView.isEndedTextView,
                dateUtil,
            )
            bodyRenderer = BodyRenderer(
                bodyTextView = messageBodyView.messageBodyText,
                readMoreTextView = messageReadMoreView.messageReadMoreText,
                urlClickListener = { viewModel.handleUrlClick(it) },
                markwon = markwon,
            )
            // displayFullAnswers is true so the detail screen lists every answer, and answer taps
            // go to answersRendererListener.
            answersRenderer = AnswersRenderer(
                openPollDetailsButton = messagePollAnswersView.openPollDetailsButton,
                answersRecyclerView = messagePollAnswersView.answersRecyclerView,
                stringProvider = stringProvider,
                answerClickListener = answersRendererListener(),
                displayFullAnswers = true,
            )
            // The pin info is shown without its more icon on this screen.
            pinnerRenderer = PinnerRenderer(
                viewPinnerInfo.pinInfoContainer,
                viewPinnerInfo.pinnerNameTextView,
                viewPinnerInfo.pinMoreIcon,
            ).also { it.isMoreIconVisible(false) }
        }
    }

    /**
     * The poll id passed by the renderer is ignored; votes always target this screen's pollEid.
     */
    private fun answersRendererListener(): (pollId: String, answerEid: String, hasVoted: Boolean) -> Unit =
        { _, answerEid, hasVoted ->
            if (!hasVoted) {
                viewModel.vote(networkEid, pollEid, answerEid)
            } else {
                val alertBuilder = AlertDialog.Builder(
                    this,
                    R.style.AppCompatAlertDialogStyle,
                )
                alertBuilder.setTitle(getString(R.string.CONFIRM_RETRACT_VOTE))
                alertBuilder.setMessage(getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION))
                alertBuilder.setPositiveButton(
                    getString(R.string.RETRACT),
                ) { _, _ -> viewModel.retractVote(networkEid, pollEid) }
                // The cancel button has no listener, so it only closes the dialog and the vote
                // stays.
                alertBuilder.setNegativeButton(getString(R.string.ACTION_CANCEL), null).create().show()
            }
        }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.POLL)
        // Tints the toolbar and status bar to the network's colours after the action bar is set
        // up.
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    override fun onChanged(value: PollState) {
        value ?: return

        // The swipe spinner mirrors isLoading directly, covering both the first load and pull to
        // refresh.
        binding.pollDetailSwipeRefreshLayout.isRefreshing = value.isLoading
        // A state without a poll leaves the previously rendered poll on screen.
        value.poll?.let { renderPoll(it) }

        value.navigateTo.get(value)?.let {
            if (it is NavigateToEdit) {
                // The edit screen is started for a result under EDIT_POLL_REQUEST_CODE.
                startActivityForResult(
                    ComposePollActivity.editPollIntent(this, networkEid, it.messageEid),
                    EDIT_POLL_REQUEST_CODE,
                )
            } else if (it is NavigateToUserFailed) {
                // Only the anonymized-user reason shows a message; any other failure reason is
                // ignored without feedback.
                if (it.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                    Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG).show()
                }
            } else if (it is NavigateToFilePreview) {
                startActivity(
                    FilePreviewActivity.getStartIntent(
                        this,
                        fileUrl = it.fileUrl,
                        fileName = it.fileName,
                        mimeType = it.mimeType,
                        networkEid = it.networkEid,
                    ),
                )
            } else if (it is CloseScreen) {
                finish()
            } else {
                // Any other destination is turned into an intent by toIntent; when that returns
                // null nothing happens.
                it.toIntent(this, networkEid)?.let { intent -> startActivityOrInform(intent) }
            }
        }

        // Snackbar text and errors are read the same way as navigation; errors are passed to
        // ErrorHandler for display.
        value.showSnackbar.get(value)?.let { makeSnackbar(it, Snackbar.LENGTH_LONG).show() }
        value.error.get(value)?.let { error -> ErrorHandler.handleError(this, error) }
    }

    private fun renderPoll(model: PollTileUiModel) {
        with(binding.messagePollView) {
            // Click listeners are set again on every render so that the analytics calls get the
            // latest model and not the one from the first render.
            btnReaction.setReactionsClickListener { reactionType, liked ->
                changeReaction(reactionType, liked)
                analytics.sendAnalyticsForReaction(model, liked, reactionType, POLL_ANALYTICS_LOCATION)
            }
            btnReaction.setReactionsPopupListener {
                analytics.sendAnalyticsForSeeReactions(POLL_ANALYTICS_LOCATION)
            }
            viewReactionsClick.setOnClickListener {
                navigateToLikersScreen(model)
                analytics.sendAnalyticsForCheckReactorsPoll()
            }
            commentButton.setOnClickListener { focusInputOnComposeComment() }
            messageHeaderView.messageAvatarImageView.setOnClickListener { navigateToAuthor(model) }
            messageHeaderView.messageHeaderTextView.setLinkTextColor(NetworkColors.getInstance().defaultPrimaryTextColor)
            // LinkMovementMethod makes links in the header text clickable, and they use the
            // network's default primary text colour.
            messageHeaderView.messageHeaderTextView.setMovementMethod(LinkMovementMethod.getInstance())

            tileHeaderRenderer.render(model)
            interactionRenderer.render(model.interactions)
            restrictionRenderer.render(model)
            timestampRenderer.render(model)
            answersRenderer.render(model)
            // isTooLong is forced to false so the detail screen always shows the full body, never
            // the shortened read-more form.
            bodyRenderer.render(model.copy(body = model.body.copy(isTooLong = false)))
            avatarRenderer.render(model)

            messagePollTitleView.messageTitleTextView.text = model.title
            // A blank title such as "" or "  " hides the title view entirely.
            ViewUtils.setVisible(messagePollTitleView.messageTitleTextView, model.title.isNotBlank())

            pinnerRenderer.render(model)
        }
    }

    private fun changeReaction(reactionType: ReactableModel.ReactionType, liked: Boolean) {
        viewModel.changeReaction(networkEid, pollEid, liked, reactionType)
    }

    private fun navigateToAuthor(model: PollTileUiModel) {
        // Anonymized authors only get a toast; for other authors a null authorEid means the tap
        // does nothing.
        if (model.authorState != AuthorState.ANONYMIZED) {
            model.authorEid?.let { navigateToUserScreen(it) }
        } else {
            Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow behaves the same as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_options -> {
                // The options sheet reports the chosen action back through applyMessageAction,
                // because this activity is set as its listener.
                val fragment = MessageOptionsFragment.newInstance(pollEid, MessageModel.Type.POLL.type)
                fragment.setListener(this)
                fragment.show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.message_menu, menu)
        val menuItem = menu.findItem(R.id.action_options)
        menuItem.isVisible = true
        // Shows the overflow icon through the badge helper with a count of 0.
        ActionItemBadge.update(this, menuItem, R.drawable.ic_more_vert_white_24dp, getString(R.string.ACTIONSHEET_MESSAGE_OPTIONS_TITLE), 0)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Most options act on the message id carried in actionData. END_POLL instead uses this
     * screen's pollEid, and the options are typed with MessageModel.Type converted from the legacy
     * type value.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        val type = MessageModel.Type.fromLegacy(actionData.messageType)
        when (optionType) {
            OptionType.DELETE -> viewModel.delete(networkEid, messageEid, type)
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, messageEid)
            OptionType.PIN -> viewModel.pin(networkEid, messageEid, actionData.chosenDate, type)
            OptionType.UNPIN -> viewModel.unpin(networkEid, messageEid)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageEid, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageEid, true)
            OptionType.NOT_COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, false)
            OptionType.COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, true)
            // Reporting or blocking a user does nothing when the action carries no author id.
            OptionType.REPORT_USER -> authorEid?.let { viewModel.reportUser(networkEid, it) }
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, type)
            // Edit history is opened directly here rather than through a view model navigation
            // event.
            OptionType.EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(this, networkEid, messageEid))
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(networkEid, messageEid)
            OptionType.BLOCK_USER -> authorEid?.let { viewModel.blockUser(networkEid, it) }
            OptionType.END_POLL -> viewModel.endPoll(networkEid, pollEid)
            OptionType.LOCK -> viewModel.changeLocked(networkEid, messageEid, type, true)
            OptionType.UNLOCK -> viewModel.changeLocked(networkEid, messageEid, type, false)
            OptionType.UN_VOTE -> viewModel.retractVote(networkEid, messageEid)
            else -> Logger.reportWarning(TAG, message = "not implemented: $optionType")
        }
    }

    private fun navigateToUserScreen(authorEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, authorEid))
    }

    /**
     * Passes the parent eid and the six per-type reaction counts from the model to the reactions
     * screen, tagged with the poll analytics location.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        startActivity(
            ReactionsActivity.getReactionsIntent(
                context = this,
                networkEid = networkEid,
                parentEid = reactable.eid,
                reactionsCount = ReactionsActivity.ReactionsCount(
                    reactable.reactions.likeCount,
                    reactable.reactions.loveCount,
                    reactable.reactions.celebrateCount,
                    reactable.reactions.laughCount,
                    reactable.reactions.surprisedCount,
                    reactable.reactions.sadCount,
                ),
                analyticsMessageType = POLL_ANALYTICS_LOCATION,
            ),
        )
    }

    private fun focusInputOnComposeComment() {
        // Relies on the compose fragment that onCreate adds to composeCommentContainer, or that is
        // restored there after recreation.
        val composeFragment = supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment
        composeFragment.showKeyboard()
    }

    companion object {

        private val TAG = PollDetailActivity::class.java.simpleName
        /**
         * Public so other code can match the result of the edit poll request started in onChanged.
         */
        const val EDIT_POLL_REQUEST_CODE = 2
        private const val COMPOSE_COMMENT_EXTRA = "COMPOSE_COMMENT"
        private const val POLL_ANALYTICS_LOCATION = "Poll"

        /**
         * The extra keys must match the ones read in onCreate. If the network or message id is
         * missing, the screen crashes at startup on the !! reads.
         */
        @JvmStatic
        fun getStartIntent(context: Context, networkId: String, pollEid: String, forceComposeComment: Boolean,
        ): Intent {
            return Intent(context, PollDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT_EXTRA, forceComposeComment)
            .putExtra("NETWORK_EID", networkId)
            .putExtra("MESSAGE_EID", pollEid)
        }
    }
}
