/*
 * Shows one event message in full and lets the user answer its RSVP, react, comment and run
 * message options on it. onCreate reads the network and event ids from the launching intent,
 * builds the renderers and click listeners, and asks EventDetailViewModel to load the event. Each
 * EventState the view model emits comes back through onChanged, which stores the event, passes it
 * to the renderers and RSVP helpers, and runs the state's toast, permission, navigation, snackbar
 * and error effects. The stored event and the translation flag are shared by the click handlers,
 * which read them when tapped and send user actions back to the view model. Comments are shown by
 * two fragments that are placed in the layout on first creation.
 */
package com.vallelix.feature.event.detail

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
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.EventAudienceAvatarAdapterDelegate
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getSrcUrl
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.sendAnalyticsForCheckReactorsEvent
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.compose.event.ComposeEventActivity
import com.vallelix.feature.event.audience.EventAudienceActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsActivity
import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsDialogFragment
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.customView.TintedImageView
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.FeatureToggle
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.helper.AppBarExpandedChangedListener
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import dagger.android.AndroidInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityEventDetailBinding
import nl.vallelix.vallelix.databinding.ContentEventDetailBinding
import nl.vallelix.vallelix.databinding.EventRsvpViewBinding
import nl.vallelix.vallelix.databinding.MessageCountersViewBinding
import nl.vallelix.vallelix.databinding.MessageFooterLockedViewBinding
import nl.vallelix.vallelix.databinding.MessageFooterViewBinding
import nl.vallelix.vallelix.databinding.MessageTranslationViewBinding
import org.wordpress.aztec.AztecText

/**
 * The activity is its own observer and renderer for EventState. It also listens to the message
 * options sheet and the reminder dialog, so those components call back into applyMessageAction and
 * onEventReminderSetSuccess here.
 */
class EventDetailActivity :
    AppCompatActivity(),
    MessageOptionsFragment.ActionsListener,
    UiStateRender<EventState>,
    Observer<EventState>,
    EventReminderSettingsDialogFragment.Listener {

    companion object {
        /**
         * Used as the tag when an option that is not handled is logged as a warning.
         */
        private val TAG = EventDetailActivity::class.java.simpleName
        /**
         * The same key serves as the intent extra and as the saved-state key, so getDataFromIntent
         * can look for the flag in both places under one name.
         */
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"

        /**
         * JvmOverloads also gives Java callers a four-argument form in which shouldTranslate stays
         * false. The other three keys are plain literals that getDataFromIntent reads back by the
         * same strings, so renaming one means changing both sides.
         */
        @JvmStatic
        @JvmOverloads
        fun getIntent(context: Context, networkId: String, eventEid: String, composeComment: Boolean, shouldTranslate: Boolean? = false): Intent =
            Intent(context, EventDetailActivity::class.java)
                .putExtra("COMPOSE_COMMENT", composeComment)
                .putExtra("NETWORK_EID", networkId)
                .putExtra("MESSAGE_EID", eventEid)
                .putExtra(TRANSLATE_MESSAGE, shouldTranslate)
    }

    @Inject
    lateinit var analytics: AnalyticsWrapper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var markwon: Markwon

    /**
     * Assigned in setupEventDetail during onCreate. The click listeners and tap lambdas use it
     * only when they fire, which is after it has been set.
     */
    private lateinit var viewModel: EventDetailViewModel

    /**
     * Each renderer is built in initRenderers from views of the inflated binding, so they exist
     * only after setContentView.
     */
    private lateinit var headerImageRenderer: HeaderImageRenderer
    private lateinit var recipientRenderer: RecipientRenderer
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var translationRenderer: TranslationRenderer

    private lateinit var binding: ActivityEventDetailBinding
    /**
     * These are getters rather than stored views, so each access reads binding again and must not
     * happen before onCreate assigns it.
     */
    private val contentBinding: ContentEventDetailBinding get() = binding.contentInclude
    private val rsvpBinding: EventRsvpViewBinding get() = binding.contentInclude.rsvpInclude
    private val countersBinding: MessageCountersViewBinding get() = binding.contentInclude.countersInclude
    private val footerBinding: MessageFooterViewBinding get() = binding.contentInclude.messageFooterView
    private val lockedBinding: MessageFooterLockedViewBinding get() = binding.contentInclude.lockedInclude
    private val translationBinding: MessageTranslationViewBinding get() = binding.contentInclude.translationInclude

    private val commentButton: LinearLayout get() = footerBinding.containerCommentButton
    private val btnReaction: ReactionButton get() = footerBinding.btnReaction
    private val txtCommentCount: TextView get() = footerBinding.txtCommentCount
    private val txtReactionsCount: TextView get() = countersBinding.txtReactionsCount
    private val viewReactionsClick: ConstraintLayout get() = countersBinding.containerReactions

    /**
     * Kept from onCreateOptionsMenu so that state updates and app bar changes can reach the menu.
     * Both stay null until the menu is created, and the code that uses them skips its work until
     * then.
     */
    private var menu: Menu? = null
    private var optionsMenuItem: MenuItem? = null
    private lateinit var networkEid: String
    private lateinit var eventEid: String
    /**
     * Read once from the intent and passed to the compose fragment, but only when that fragment is
     * first created.
     */
    private var isForcingComposeComment: Boolean = false
    /**
     * Controls whether the translated text is shown. It is sent with every loadEvent call and
     * survives recreation through onSaveInstanceState.
     */
    private var isTranslatingMessage: Boolean = false
    /**
     * Latest event from the view model, null until the first state that carries one. Every click
     * handler that needs it does nothing while it is null.
     */
    private var event: EventTileUiModel? = null
    /**
     * The avatar delegate's tap callback reads event at tap time, not when the adapter is built,
     * so it opens the audience screen for the most recently received event.
     */
    private val audienceAdapter = DelegatableAdapter().apply {
        addDelegate(
            EventAudienceAvatarAdapterDelegate {
                event?.let { navigateToAudienceScreen(it) }
            }
        )
    }
    /**
     * Computed once, on first access in setupEventDetail, from the layout params of the attendees
     * row. The same count is then passed to each loadEvent so the view model knows how many
     * avatars to deliver.
     */
    private val numberOfAvatars: Int by lazy {
        val attendeesLayout = contentBinding.eventAttendeesLinearLayout
        val layoutParams = attendeesLayout.layoutParams as LinearLayout.LayoutParams
        AvatarCalculatorDelegate(this, layoutParams).calculateAvatarCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelFactory, stringProvider, markwon
        // and analytics are set before anything below uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityEventDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // Must come after the binding is set: it reads the ids and then calls setupEventDetail,
        // which wires the views and starts the first load.
        getDataFromIntent(savedInstanceState)

        // After recreation the fragment manager has already restored the comments fragment, so it
        // is looked up first. A new instance is built only when none is found.
        val eventDetailFragmentFeedFragment = supportFragmentManager.findFragmentById(R.id.commentsListContainer) as CommentsListFragment?
            ?: CommentsListFragment.newInstance(networkEid, eventEid)

        // A pull-to-refresh reloads the event with the current translation flag and also tells the
        // comments list to refresh.
        binding.eventDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadEvent(networkEid, eventEid, numberOfAvatars, isTranslatingMessage)
            eventDetailFragmentFeedFragment.onRefresh()
        }

        // Fragments are added only on first creation, because on recreation the fragment manager
        // restores both. commitNow makes them present before onCreate returns, and
        // focusInputOnComposeComment relies on that.
        if (savedInstanceState == null) {
            val composeCommentArguments =
                ComposeCommentFragment.Arguments.NewComment(networkEid, eventEid, isForcingComposeComment)
            val composeCommentFragment = ComposeCommentFragment.newInstance(composeCommentArguments)

            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, eventDetailFragmentFeedFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    /**
     * Renderers and listeners are set up before the view model is observed, because observing may
     * deliver a state at once and onChanged renders through those renderers.
     */
    private fun setupEventDetail() {
        initRenderers()
        initClickListeners()

        contentBinding.avatarListRecylerView.apply {
            adapter = audienceAdapter
            layoutManager = LinearLayoutManager(this@EventDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        }

        viewModel = ViewModelProvider(this, viewModelFactory).get(EventDetailViewModel::class.java)
        viewModel.observeUiState(this, this)
        // When the flag comes from the intent or from saved state, the translation is requested
        // first, and then the load starts with the flag set.
        if (isTranslatingMessage) viewModel.translate(networkEid, eventEid)
        viewModel.loadEvent(networkEid, eventEid, numberOfAvatars, isTranslatingMessage)
    }

    private fun initRenderers() {
        // Uses the theme colour attribute, with white as the fallback when the theme does not
        // define it.
        footerBinding.messageFooterLinearLayout.setBackgroundColor(
            MaterialColors.getColor(this, R.attr.colorNeutralWhite, Color.WHITE)
        )

        headerImageRenderer = HeaderImageRenderer(
            binding.root,
            binding.headerImageView
        )
        recipientRenderer = RecipientRenderer(binding.recipientLabelTextView)
        interactionRenderer = InteractionRenderer(
            footerBinding.messageFooterLinearLayout,
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            countersBinding.imgEventAttendees,
            countersBinding.txtExtraInfo,
            countersBinding.countersLinearLayout,
            countersBinding.containerReactions
        )
        restrictionRenderer = RestrictionRenderer(
            footerBinding.messageFooterLinearLayout,
            lockedBinding.messageFooterLockedLayout,
            lockedBinding.messageFooterLockedText,
            stringProvider
        )
        bodyRenderer = BodyRenderer(
            contentBinding.messageBodyText,
            contentBinding.messageReadMoreText,
            markwon = markwon
        )
        translationRenderer = TranslationRenderer(
            translationBinding.bodyInclude.translationBodyHtmlTextView,
            translationBinding.bodyInclude.translationTitleTextView,
            contentBinding.messageBodyText,
            translationBinding.translationLayout
        )
    }

    private fun initClickListeners() {
        viewReactionsClick.setOnClickListener {
            event?.let {
                navigateToLikersScreen(it)
                analytics.sendAnalyticsForCheckReactorsEvent()
            }
        }

        // Sends the chosen reaction to the view model, then logs analytics using the event
        // currently held. Both steps are skipped while event is null.
        btnReaction.setReactionsClickListener { reactionType, isReaction ->
            changeReaction(reactionType, isReaction)
            event?.let { analytics.sendAnalyticsForReaction(it, isReaction, reactionType, "Event") }
        }

        btnReaction.setReactionsPopupListener {
            analytics.sendAnalyticsForSeeReactions("Event")
        }

        commentButton.setOnClickListener {
            focusInputOnComposeComment()
        }

        binding.recipientLabelTextView.setOnClickListener {
            viewModel.openRecipients(networkEid, eventEid)
        }

        // Each RSVP button sends its response together with the currently held event. A tap before
        // the first event arrives is ignored.
        rsvpBinding.apply {
            rsvpDeclineLinearLayout.setOnClickListener {
                event?.let {
                    viewModel.changeEventStatus(networkEid, it, HasEventModel.EventResponse.DECLINE)
                }
            }

            rsvpAttendingLinearLayout.setOnClickListener {
                event?.let {
                    viewModel.changeEventStatus(networkEid, it, HasEventModel.EventResponse.ATTEND)
                }
            }

            rsvpMaybeLinearLayout.setOnClickListener {
                event?.let {
                    viewModel.changeEventStatus(networkEid, it, HasEventModel.EventResponse.MAYBE)
                }
            }

            rsvpReminderLinearLayout.setOnClickListener {
                event?.let {
                    val reminder = it.reminder
                    // The reminder dialog opens only when the feature is enabled and the reminder
                    // allows one to be set. A visible button that cannot set a reminder does
                    // nothing.
                    if (reminder is FeatureToggle.Enabled && reminder.value.canSetReminder) {
                        openEventSettingsDialogFragment(networkEid, eventEid)
                    }
                }
            }
        }

        contentBinding.eventAttendeesLinearLayout.setOnClickListener {
            event?.let { navigateToAudienceScreen(it) }
        }

        contentBinding.messageBodyText.apply {
            setLinkTapEnabled(true)
            // Link taps in the body are sent to the view model with the network id instead of
            // being opened here.
            setLinkTappedListener(this@EventDetailActivity) { url ->
                viewModel.onLinkClicked(networkEid, url)
            }
            setOnImageTappedListener(aztecImageTappedListener)
            setOnVideoTappedListener(aztecVideoTappedListener)

            setLinkTextColor(NetworkColors.getInstance().networkLinkColor)
        }
    }

    /**
     * Image taps that have no src are ignored. Others are passed to the view model with both ids.
     */
    private val aztecImageTappedListener = AztecText.OnImageTappedListener { attrs, _, _ ->
        val src = attrs.getSrcUrl() ?: return@OnImageTappedListener
        viewModel.onImageClicked(networkEid, eventEid, src)
    }

    /**
     * Video taps open the video player directly, without going through the view model.
     */
    private val aztecVideoTappedListener = AztecText.OnVideoTappedListener { attrs ->
        val src = attrs.getSrcUrl() ?: return@OnVideoTappedListener
        // The last non-empty path segment serves as the video name
        val name = src.split("/").last { it.isNotEmpty() }
        val startIntent = VideoActivity.getStartIntentForProgressive(this, src, name)
        startActivityOrInform(startIntent)
    }

    /**
     * Uses the held event's eid. No call is made while event is null.
     */
    private fun changeReaction(type: ReactableModel.ReactionType, isReaction: Boolean) {
        event?.let {
            viewModel.changeReaction(networkEid, it.eid, isReaction, type)
        }
    }

    private fun getDataFromIntent(savedInstanceState: Bundle?) {
        // Because of the non-null assertions, a launch without these extras crashes here, so
        // callers must build the intent through getIntent.
        networkEid = intent.getStringExtra("NETWORK_EID")!!
        eventEid = intent.getStringExtra("MESSAGE_EID")!!
        isForcingComposeComment = intent.getBooleanExtra("COMPOSE_COMMENT", false)
        // Saved state takes priority over the intent, so a translation turned on or off after
        // launch is kept across recreation. Without saved state the intent value is used,
        // defaulting to false.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE)
            ?: intent.getBooleanExtra(TRANSLATE_MESSAGE, false)

        setupEventDetail()
    }

    private fun openEventSettingsDialogFragment(networkEid: String, eventEid: String) {
        EventReminderSettingsDialogFragment
            .newInstance(networkEid, eventEid)
            .also { it.listener = this }
            .show(supportFragmentManager, EventReminderSettingsDialogFragment.TAG)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Opens the options sheet for this event. The third argument holds REMOVE_TRANSLATION
            // only while no translation is shown, and is empty otherwise.
            R.id.action_options -> {
                MessageOptionsFragment.newInstance(
                    eventEid,
                    MessageModel.Type.EVENT.type,
                    if (isTranslatingMessage) emptyList() else listOf(OptionType.REMOVE_TRANSLATION)
                ).also { it.listener = this }.show(supportFragmentManager, MessageOptionsFragment.TAG)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true. Unknown ids fall through to the superclass.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        this.menu = menu
        optionsMenuItem = menu.findItem(R.id.action_options)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with getDataFromIntent, which reads this key before it reads the intent extra.
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val collapsingToolbarLayout = binding.eventDetailCollapsingToolbarLayout
        NetworkColorUtils.updateCollapsingToolbarAndStatusBarColors(this, collapsingToolbarLayout)

        // The listener recolours the navigation and menu icons whenever the app bar switches
        // between expanded and collapsed.
        findViewById<AppBarLayout>(R.id.appBar)!!.addOnOffsetChangedListener(object : AppBarExpandedChangedListener() {
            override fun onExpandedChanged(isExpanded: Boolean) {
                setAppBarExpanded(isExpanded)
            }
        })
        val networkColors = NetworkColors.getInstance()
        contentBinding.eventTitleTextView.apply {
            setLinkTextColor(networkColors.defaultPrimaryTextColor)
            // LinkMovementMethod makes links inside the title text tappable.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onEventReminderSetSuccess(message: String) {
        // The snackbar's action opens the default reminder settings for this network.
        // requireNotNull throws if the root view from the binding is null.
        Snackbar.make(requireNotNull(binding.eventDetailRootView), message, Snackbar.LENGTH_LONG)
            .setAction(R.string.EVENT_REMINDER_DEFAULT_SETTINGS) { startActivity(DefaultEventReminderSettingsActivity.newIntent(this, networkEid)) }
            .setActionTextColor(getColorCompat(R.color.event_reminder_snackbar_action_color))
            .show()
    }

    override fun onChanged(state: EventState) {
        state ?: return

        // The refresh spinner follows the loading flag on every state, including states without an
        // event.
        binding.eventDetailSwipeRefreshLayout.isRefreshing = state.isLoading

        // event is overwritten even with null. A state without an event therefore disables the
        // event-based click handlers until the next one arrives, while the views already rendered
        // stay as they were.
        event = state.event
        state.event?.let {
            // If the menu has not been created yet, the options item is null and this step is
            // skipped.
            optionsMenuItem?.isVisible = it.hasOptions
            renderEvent(it, state.attachmentNameToMimeTypeMap)
        }

        // Each effect field is read with get(state), and only a non-null result triggers its
        // action. The order is toast, storage permission, navigation, snackbar, then error.
        state.toast.get(state)?.also {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }

        state.askForStoragePermission.get(state)?.also {
            PermissionUtil.ensureStoragePermission(this)
        }

        // The targets handled here need local data such as networkEid. Any other target is
        // converted by toIntent, and if that returns null nothing is started.
        state.navigateTo.get(state)?.also { navigateTo ->
            when (navigateTo) {
                is CloseScreen -> finish()
                is NavigateToImagesScreen -> navigateToSliderScreen(navigateTo.position, navigateTo.imageUrls, navigateTo.imageNames)
                is NavigateToUserFailed -> {
                    // A failed user navigation shows a message only when the user was anonymized.
                    // Other reasons produce no message.
                    if (navigateTo.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                        Toast.makeText(this, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG).show()
                    }
                }
                is NavigateToRecipients -> this.startActivity(RecipientListActivity.getStartIntent(this, networkEid, navigateTo.messageEid))
                is NavigateToFilePreview -> this.startActivity(
                    FilePreviewActivity.getStartIntent(this, navigateTo.fileUrl, navigateTo.fileName, navigateTo.mimeType, navigateTo.networkEid)
                )
                else -> navigateTo.toIntent(this, networkEid)?.also {
                    startActivityOrInform(it)
                }
            }
        }

        state.showSnackbar.get(state)?.also {
            makeSnackbar(it, Snackbar.LENGTH_LONG).show()
        }

        state.error.get(state)?.also { error ->
            ErrorHandler.handleError(this, error)
        }
    }

    /**
     * Renders every part of the event on each state. Each helper therefore sets both the shown and
     * the hidden case instead of relying on earlier calls.
     */
    private fun renderEvent(message: EventTileUiModel, attachmentMap: Map<String, String>) {
        interactionRenderer.render(message.interactions)
        restrictionRenderer.render(message)
        headerImageRenderer.render(message.headerImageUrl)
        recipientRenderer.render(message.recipientsBadge)

        audienceAdapter.setItems(message.audience)

        // HTML bodies go straight to the Aztec view together with the attachment map. Other bodies
        // are handled by BodyRenderer.
        when {
            message.body.isHtml -> renderHtmlBody(message, attachmentMap)
            else -> bodyRenderer.render(message)
        }

        // Runs after the body is rendered, and receives the same body text view that was just
        // filled.
        translationRenderer.render(message)

        // The title is set on the activity, the toolbar, the collapsing toolbar and the title text
        // view, so it shows whether the app bar is expanded or collapsed.
        setTitle(message.title)
        binding.toolbar.title = message.title
        binding.eventDetailCollapsingToolbarLayout.title = message.title

        contentBinding.eventTitleTextView.text = message.title
        // With a pronoun, the author appears as the name followed by the pronoun in parentheses;
        // for example X and they give "X (they)". A null or empty pronoun leaves only the name.
        contentBinding.eventCreatedAtTextView.text = this.getString(
            R.string.EVENT_CREATED_BY,
            if (!message.pronoun.isNullOrEmpty()) "${message.authorName} (${message.pronoun})" else message.authorName
        )

        renderDate(message.eventDate)
        renderLocation(message)
        renderStatus(message.status)
        renderResponderCounts(message)
        renderReminderFeature(message.reminder)
    }

    private fun renderHtmlBody(message: EventTileUiModel, attachmentMap: Map<String, String>) {
        // The read-more text is visible only for bodies flagged as too long.
        contentBinding.messageReadMoreText.setVisible(message.body.isTooLong)
        contentBinding.messageBodyText.apply {
            // The attachment map is copied into a map with nullable keys to match setFileMapping's
            // parameter type.
            setFileMapping(attachmentMap.toMap<String?, String>())
            setHtml(message.body.displayText.toString())
        }
    }

    /**
     * Single-day and multi-day dates use the same date view, and the time text is set in both
     * cases.
     */
    private fun renderDate(date: EventDate) {
        when (date) {
            is EventDate.Simple -> contentBinding.eventDateSimpleDateView.setDate(date.month, date.day)
            is EventDate.Multi -> contentBinding.eventDateSimpleDateView.setDateRange(date.start, date.end)
        }
        contentBinding.eventTimeTextView.text = date.time
    }

    private fun renderLocation(message: EventTileUiModel) {
        val hasLocation = message.location.location.isNotEmpty()

        // The location row is hidden for cancelled events, and also when there is neither a
        // location nor an edit mark.
        if (message.status != EventTileUiModel.Status.Cancelled && (hasLocation || message.location.isEdited)) {
            val locationText = StringBuilder(message.location.location)
            // Example: location "Hall" marked as edited gives "Hall", the separator string and the
            // edited label, joined by spaces. An empty location that was edited shows only the
            // edited label.
            if (message.location.isEdited) {
                if (hasLocation) {
                    locationText.append(" ").append(getString(R.string.unicode_middle_dot)).append(" ")
                }
                locationText.append(getString(R.string.MESSAGE_EDITED))
            }
            contentBinding.eventLocationTextView.text = locationText
            contentBinding.eventLocationContainer.setVisible(true)
        } else {
            contentBinding.eventLocationContainer.setVisible(false)
        }
    }

    /**
     * Cancelled shows the cancelled banner and hides the RSVP buttons. Past only hides the
     * buttons. Active hides the banner, shows the buttons and highlights the user's response.
     */
    private fun renderStatus(status: EventTileUiModel.Status) {
        when (status) {
            EventTileUiModel.Status.Cancelled -> showCancelled(true)
            EventTileUiModel.Status.Past -> showResponseButtons(false)
            is EventTileUiModel.Status.Active -> {
                showCancelled(false)
                when (status.eventResponse) {
                    HasEventModel.EventResponse.ATTEND -> showAttendingButton()
                    HasEventModel.EventResponse.MAYBE -> showMaybeButton()
                    HasEventModel.EventResponse.DECLINE -> showDeclinedButton()
                    // No response and a null response both leave all three buttons in the grey
                    // default style.
                    HasEventModel.EventResponse.UNSPECIFIED, null -> showNotRespondedButton()
                    else -> Unit
                }
            }
        }
    }

    private fun renderResponderCounts(message: EventTileUiModel) {
        // Missing map entries count as zero. Example: 3 attending, 0 maybe, 1 declined and 2
        // unanswered give a total of 6 invitees. The attending separator shows, while the maybe
        // text and its separator stay hidden.
        val numberOfAttending = message.respondersCount[HasEventModel.EventResponse.ATTEND] ?: 0
        val numberOfMaybeAttending = message.respondersCount[HasEventModel.EventResponse.MAYBE] ?: 0
        val numberOfDeclined = message.respondersCount[HasEventModel.EventResponse.DECLINE] ?: 0
        val numberOfNoAnswer = message.respondersCount[HasEventModel.EventResponse.UNSPECIFIED] ?: 0

        val totalCount = numberOfAttending + numberOfMaybeAttending + numberOfDeclined + numberOfNoAnswer

        contentBinding.apply {
            // The wording of the attending text depends on whether the event is still in the
            // future.
            attendingTextView.text = stringProvider.getAttendeesString(numberOfAttending, message.isFutureEvent)
            maybeTextView.text = getString(R.string.NUMBER_OF_MAYBE, numberOfMaybeAttending)
            invitedTextView.text = stringProvider.getInviteesString(totalCount)

            attendingSeparatorView.setVisible(numberOfAttending != 0 && (numberOfMaybeAttending != 0 || totalCount != 0))
            maybeSeparatorView.setVisible(numberOfMaybeAttending != 0 && totalCount != 0)
            attendingTextView.setVisible(numberOfAttending != 0)
            maybeTextView.setVisible(numberOfMaybeAttending != 0)
            invitedTextView.setVisible(totalCount != 0)
        }
    }

    /**
     * Enabled shows the reminder button and styles it by isReminderActive. Disabled hides it.
     */
    private fun renderReminderFeature(reminder: FeatureToggle<Reminder>) {
        when (reminder) {
            is FeatureToggle.Enabled -> {
                renderReminder(reminder.value.isReminderActive)
                rsvpBinding.rsvpReminderLinearLayout.setVisible(true)
            }
            is FeatureToggle.Disabled -> rsvpBinding.rsvpReminderLinearLayout.setVisible(false)
        }
    }

    private fun renderReminder(active: Boolean) {
        rsvpBinding.apply {
            // An active reminder uses the blue bell. An inactive one uses the RSVP bell in the
            // grey default style.
            if (active) {
                val color = getColorCompat(R.color.blue)
                rsvpReminderTextView.setTextColor(color)
                rsvpReminderImageView.setImageResource(R.drawable.ic_bell)
                rsvpReminderImageView.setTintColor(color)
            } else {
                rsvpReminderImageView.setImageResource(R.drawable.ic_bell_rsvp)
                rsvpDefaultStyle(rsvpReminderTextView, rsvpReminderImageView)
            }
        }
    }

    /**
     * The cancelled banner and the response buttons are always set to opposite visibility.
     */
    private fun showCancelled(show: Boolean) {
        contentBinding.eventCancelledLinearLayout.setVisible(show)
        showResponseButtons(!show)
    }

    private fun showResponseButtons(show: Boolean) {
        rsvpBinding.rsvpButtonsLinearLayout.setVisible(show)
    }

    /**
     * Each highlight helper greys the other two responses, colours its own and shows the button
     * row, so changing the response leaves only one highlighted.
     */
    private fun showAttendingButton() = rsvpBinding.apply {
        rsvpDefaultStyle(rsvpMaybeTextView, rsvpMaybeTintedImageView)
        rsvpDefaultStyle(rsvpDeclineTextView, rsvpDeclineTintedImageView)

        val color = getColorCompat(R.color.event_attending)
        rsvpAttendingTextView.setTextColor(color)
        rsvpAttendingTintedImageView.setTintColor(color)
        rsvpButtonsLinearLayout.setVisible(true)
    }

    private fun showDeclinedButton() = rsvpBinding.apply {
        rsvpDefaultStyle(rsvpMaybeTextView, rsvpMaybeTintedImageView)
        rsvpDefaultStyle(rsvpAttendingTextView, rsvpAttendingTintedImageView)

        val color = getColorCompat(R.color.event_declined)
        rsvpDeclineTextView.setTextColor(color)
        rsvpDeclineTintedImageView.setTintColor(color)

        rsvpButtonsLinearLayout.setVisible(true)
    }

    private fun showMaybeButton() = rsvpBinding.apply {
        rsvpDefaultStyle(rsvpDeclineTextView, rsvpDeclineTintedImageView)
        rsvpDefaultStyle(rsvpAttendingTextView, rsvpAttendingTintedImageView)

        val color = getColorCompat(R.color.event_maybe)
        rsvpMaybeTextView.setTextColor(color)
        rsvpMaybeTintedImageView.setTintColor(color)

        rsvpButtonsLinearLayout.setVisible(true)
    }

    /**
     * Greys all three buttons without changing the row's visibility, which renderStatus has
     * already set through showCancelled.
     */
    private fun showNotRespondedButton() = rsvpBinding.apply {
        rsvpDefaultStyle(rsvpAttendingTextView, rsvpAttendingTintedImageView)
        rsvpDefaultStyle(rsvpMaybeTextView, rsvpMaybeTintedImageView)
        rsvpDefaultStyle(rsvpDeclineTextView, rsvpDeclineTintedImageView)
    }

    private fun rsvpDefaultStyle(textView: TextView, imageView: TintedImageView) {
        textView.setTextColor(getColorCompat(R.color.rsv_button_text_disabled))
        imageView.setTintColor(getColorCompat(R.color.grey_icon))
    }

    private fun navigateToSliderScreen(activeImagePosition: Int, imageUrls: List<String>, imageNames: List<String>) {
        this.startActivity(FullscreenImageActivity.getStartIntent(this, activeImagePosition, imageUrls, imageNames))
    }

    /**
     * Passes the six reaction counts in the order like, love, celebrate, laugh, surprised, sad,
     * and marks the source as an event.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        startActivity(
            ReactionsActivity.getReactionsIntent(
                this,
                networkEid,
                reactable.eid,
                ReactionsActivity.ReactionsCount(
                    reactable.reactions.likeCount,
                    reactable.reactions.loveCount,
                    reactable.reactions.celebrateCount,
                    reactable.reactions.laughCount,
                    reactable.reactions.surprisedCount,
                    reactable.reactions.sadCount
                ),
                "Event"
            )
        )
    }

    /**
     * Missing counts default to zero. The audience screen receives all four counts and whether the
     * event is still upcoming.
     */
    private fun navigateToAudienceScreen(event: EventTileUiModel) {
        val attending = event.respondersCount[HasEventModel.EventResponse.ATTEND] ?: 0
        val maybe = event.respondersCount[HasEventModel.EventResponse.MAYBE] ?: 0
        val decline = event.respondersCount[HasEventModel.EventResponse.DECLINE] ?: 0
        val unspecified = event.respondersCount[HasEventModel.EventResponse.UNSPECIFIED] ?: 0
        val intent = EventAudienceActivity.getIntent(this, networkEid, eventEid, attending, maybe, decline, unspecified, event.isFutureEvent)
        startActivity(intent)
    }

    /**
     * The non-null cast assumes the compose fragment is in its container. onCreate adds it on
     * first creation and the fragment manager restores it afterwards.
     */
    private fun focusInputOnComposeComment() {
        (supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment).showKeyboard()
    }

    private fun navigateToEditor(networkEid: String, eventEid: String) {
        val intent = ComposeEventActivity.editEventIntent(this, networkEid, eventEid)
        startActivity(intent)
    }

    /**
     * Handles options picked in the sheet. The message type is converted from the sheet's legacy
     * value, and the actions that need an author run only when authorEid is present.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val action = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        val messageType = MessageModel.Type.fromLegacy(actionData.messageType)
        when (action) {
            OptionType.DELETE -> viewModel.delete(networkEid, messageEid, messageType)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageEid, true)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageEid, false)
            OptionType.COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, true)
            OptionType.NOT_COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, false)
            OptionType.LOCK -> viewModel.changeLocked(networkEid, messageEid, messageType, true)
            OptionType.UNLOCK -> viewModel.changeLocked(networkEid, messageEid, messageType, false)
            // Translation is requested, the flag is set so it is saved and sent with later loads,
            // and the event is reloaded.
            OptionType.TRANSLATE -> {
                viewModel.translate(networkEid, messageEid)
                isTranslatingMessage = true
                viewModel.loadEvent(networkEid, eventEid, numberOfAvatars, isTranslatingMessage)
            }
            // Only the view model is told and the flag cleared; no reload is started here.
            OptionType.REMOVE_TRANSLATION -> {
                viewModel.removeTranslation(messageEid)
                isTranslatingMessage = false
            }
            OptionType.CANCEL_EVENT -> viewModel.cancelEvent(networkEid, eventEid)
            OptionType.REINSTATE_EVENT -> viewModel.reinstateEvent(networkEid, eventEid)
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, eventEid)
            OptionType.REPORT_USER -> authorEid?.let { viewModel.reportUser(networkEid, authorEid) }
            OptionType.BLOCK_MESSAGE -> authorEid?.let { viewModel.blockMessage(networkEid, eventEid) }
            OptionType.BLOCK_USER -> authorEid?.let { viewModel.blockUser(networkEid, authorEid) }
            // Editing opens the compose screen in edit mode without finishing this activity.
            OptionType.EDIT -> navigateToEditor(networkEid, eventEid)
            else -> Logger.reportWarning(TAG, "not implemented: $action")
        }
    }

    /**
     * A collapsed app bar uses the network's toolbar foreground colour, and an expanded one uses
     * white.
     */
    private fun setAppBarExpanded(isExpanded: Boolean) {
        val fontColor = if (!isExpanded) {
            NetworkColors.getInstance().toolbarFgColor
        } else {
            ContextCompat.getColor(this, R.color.white)
        }

        NetworkColorUtils.setToolbarNavigationIconColor(binding.toolbar, fontColor)
        // Menu icons are tinted only once the menu exists.
        menu?.also { NetworkColorUtils.setMenuIconsTint(it, fontColor) }
    }
}
