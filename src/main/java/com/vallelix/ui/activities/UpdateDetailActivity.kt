/*
 * Shows one update or app update in full, with its comments list and a comment composer below it,
 * and turns taps into view-model calls or new screens. onCreate reads the network and message ids
 * from the intent, builds one renderer per part of the message view, then asks
 * UpdateDetailViewModel to load the message. Every UpdateState the view model emits arrives in
 * onChanged, which runs the renderers and acts on any navigation, snackbar or error the state
 * carries. The translation flag is kept across recreation, so reloads and pull-to-refresh keep
 * asking for the translated text.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.AuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.sendAnalyticsForCheckReactorsUpdate
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import com.vallelix.viewmodel.update.UpdateDetailViewModel
import com.vallelix.viewmodel.update.UpdateState

import dagger.android.AndroidInjection

import io.noties.markwon.Markwon

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityUpdateDetailBinding

/**
 * Receives message options through MessageOptionsFragment.ActionsListener and UpdateState values
 * through Observer, which observeUiState wires to this activity.
 */
class UpdateDetailActivity :
    AppCompatActivity(),
    MessageOptionsFragment.ActionsListener,
    UiStateRender<UpdateState>,
    Observer<UpdateState> {

    /**
     * Assigned in onCreate before any renderer or view getter is used; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUpdateDetailBinding

    /**
     * This getter and the four after it look the view up through binding on every access, so they
     * only work once binding has been inflated.
     */
    private val btnReaction: ReactionButton
        get() = binding.messageUpdateView.messageFooterView.btnReaction

    private val txtReactionsCount: TextView
        get() = binding.messageUpdateView.messageCountersView.txtReactionsCount

    private val txtCommentCount: TextView
        get() = binding.messageUpdateView.messageFooterView.txtCommentCount

    private val commentButton: LinearLayout
        get() = binding.messageUpdateView.messageFooterView.containerCommentButton

    private val viewReactionsClick: ConstraintLayout
        get() = binding.messageUpdateView.messageCountersView.containerReactions

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    /**
     * Both ids are required intent extras and are passed to nearly every view-model call and
     * outgoing intent.
     */
    private lateinit var networkEid: String
    private lateinit var updateEid: String
    /**
     * Decides whether the new compose fragment opens already in compose mode; it is only read
     * once, when that fragment is first created.
     */
    private var isForcingComposeComment: Boolean = false
    /**
     * True while the message should be shown translated: it is passed to every loadUpdate and
     * saved in onSaveInstanceState, and the options menu changes with it.
     */
    private var isTranslatingMessage: Boolean = false

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private lateinit var viewModel: UpdateDetailViewModel

    /**
     * Regular updates and app updates each get their own header and avatar renderer because the
     * renderers are typed by model, even though each pair draws into the same views.
     */
    private lateinit var updateHeaderRenderer: TileHeaderRenderer<UpdateTileUiModel>
    private lateinit var appUpdateHeaderRenderer: TileHeaderRenderer<AppUpdateTileUiModel>
    private lateinit var updateAvatarRenderer: UserAuthorAvatarRenderer<UpdateTileUiModel>
    private lateinit var appUpdateAvatarRenderer: AuthorAvatarRenderer<AppUpdateTileUiModel>
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var attachmentRenderer: AttachmentRenderer
    private lateinit var pinnerRenderer: PinnerRenderer

    /**
     * Stays null until onCreateOptionsMenu runs, so a state that arrives before the menu exists
     * does not change the item's visibility.
     */
    private var optionsMenuItem: MenuItem? = null
    /**
     * Only a regular update is kept here; the reaction analytics and the reactors screen depend on
     * it, so they do nothing for an app update.
     */
    private var update: UpdateTileUiModel? = null
    /**
     * Rebuilt from every state so the options menu and author taps see the latest message of
     * either kind.
     */
    private var updateWrapper: UpdateTileUiModelWrapper? = null

    @Inject
    lateinit var markwon: Markwon

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are already set when
        // fragments restored by super.onCreate call back into the activity.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityUpdateDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // A missing NETWORK_EID or MESSAGE_EID extra makes these !! casts throw, so the activity
        // must be started through getStartIntent.
        networkEid = intent.getStringExtra(NETWORK_EID)!!
        updateEid = intent.getStringExtra(MESSAGE_EID)!!

        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT, false)
        // A saved value wins over the intent extra, so a translation turned on or off in the
        // options survives rotation; with no saved state and no extra it defaults to false.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE)
            ?: intent.getBooleanExtra(TRANSLATE_MESSAGE, false)

        // Runs after the ids and the translation flag are read because it loads the update with
        // them.
        setupUpdateDetail()

        // After recreation the fragment manager has already restored the comments fragment, so it
        // is found by container id; a new instance is only created on a first launch.
        val commentsListFragment = supportFragmentManager.findFragmentById(R.id.commentsListContainer) as CommentsListFragment? ?: CommentsListFragment.newInstance(networkEid, updateEid)

        // A pull reloads the update with the current translation flag and also refreshes the
        // comments list, so both halves of the screen update together.
        binding.updateDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadUpdate(networkEid, updateEid, isTranslatingMessage)
            commentsListFragment.onRefresh()
        }

        // Fragments are added only on a first launch; on recreation the restored fragments are
        // reused and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            val composeCommentFragment = ComposeCommentFragment.newInstance(
                ComposeCommentFragment.Arguments.NewComment(
                    networkEid = networkEid,
                    parentEid = updateEid,
                    isForcingCompose = isForcingComposeComment
                )
            )
            supportFragmentManager
                .beginTransaction()
                .add(R.id.commentsListContainer, commentsListFragment)
                .add(R.id.composeCommentContainer, composeCommentFragment)
                .commitNow()
        }
    }

    private fun setupUpdateDetail() {
        // The renderers must exist before observeUiState, because a state delivered right away
        // goes straight into onChanged and its render calls.
        initRenderers()

        viewModel = ViewModelProvider(this, viewModelFactory)[UpdateDetailViewModel::class.java]
        viewModel.observeUiState(this, this)
        // Translation is asked for separately after the load, and only when the flag is set, for
        // example when the intent asked for it or saved state kept it on.
        viewModel.loadUpdate(networkEid, updateEid, isTranslatingMessage)
        if (isTranslatingMessage) {
            viewModel.translate(networkEid, updateEid)
        }

        // The header holds clickable spans for the author and recipients; the link colour and
        // LinkMovementMethod are what make those spans visible and able to react to taps.
        binding.messageUpdateView.messageHeaderView.messageHeaderTextView.also { textView ->
            textView.setLinkTextColor(NetworkColors.getInstance().defaultPrimaryTextColor)
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun initRenderers() {

        binding.messageUpdateView.also { messageUpdateView ->

            // set background color for footer layout before using it for interaction and restriction renderers
            messageUpdateView.messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    this,
                    R.attr.colorNeutralWhite,
                    Color.WHITE
                )
            )

            // Author taps open the user screen and recipient taps go through the view model with
            // this screen's ids.
            updateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageUpdateView.messageHeaderView.messageHeaderTextView,
                userClickListener = ::navigateToUserScreen,
                recipientsClickListener = {
                    viewModel.openRecipients(networkEid, updateEid)
                }
            )

            appUpdateHeaderRenderer = TileHeaderRenderer(
                headerTextView = messageUpdateView.messageHeaderView.messageHeaderTextView,
                userClickListener = ::navigateToUserScreen,
                recipientsClickListener = {
                    viewModel.openRecipients(networkEid, updateEid)
                }
            )

            updateAvatarRenderer = UserAuthorAvatarRenderer(
                layout = messageUpdateView.updateContainerLayout,
                messageAvatarImageView = messageUpdateView.messageHeaderView.messageAvatarImageView,
                authorTextView = messageUpdateView.messageHeaderView.messageHeaderTextView
            )

            // The app-update avatar uses AuthorAvatarRenderer rather than the user renderer and
            // shares the avatar and header views with it.
            appUpdateAvatarRenderer = AuthorAvatarRenderer(
                layout = messageUpdateView.updateContainerLayout,
                avatarImageView = messageUpdateView.messageHeaderView.messageAvatarImageView,
                authorTextView = messageUpdateView.messageHeaderView.messageHeaderTextView
            )

            // countersExtrasIcon is passed as null, so the renderer gets no extra icon view for
            // this screen.
            interactionRenderer = InteractionRenderer(
                messageFooterLinearLayout = messageUpdateView.messageFooterView.messageFooterLinearLayout,
                reactionButton = btnReaction,
                countersLikesTextView = txtReactionsCount,
                countersCommentsTextView = txtCommentCount,
                countersExtrasIcon = null,
                countersExtrasTextView = messageUpdateView.messageCountersView.txtExtraInfo,
                countersLinearLayout = messageUpdateView.messageCountersView.countersLinearLayout,
                containerReactions = messageUpdateView.messageCountersView.containerReactions
            )

            restrictionRenderer = RestrictionRenderer(
                messageFooterLinearLayout = messageUpdateView.messageFooterView.messageFooterLinearLayout,
                messageFooterLockedLayout = messageUpdateView.messageFooterLockedView.messageFooterLockedLayout,
                messageFooterLockedText = messageUpdateView.messageFooterLockedView.messageFooterLockedText,
                stringProvider = stringProvider
            )

            timestampRenderer = TimestampRenderer(
                messageTimestampTextView = messageUpdateView.messageHeaderView.messageTimestampTextView,
                isEditedTextView = messageUpdateView.messageHeaderView.isEditedTextView,
                isEditedDividerTextView = messageUpdateView.messageHeaderView.isEditedDividerTextView,
                messageTimestampImageView = messageUpdateView.messageHeaderView.messageTimestampImageView,
                isEndedDividerTextView = messageUpdateView.messageHeaderView.isEndedDividerTextView,
                isEndedTextView = messageUpdateView.messageHeaderView.isEndedTextView,
                dateUtil = dateUtil
            )

            // Mentions open the user screen, while URL taps go to the view model, which decides
            // how to open them.
            bodyRenderer = BodyRenderer(
                bodyTextView = messageUpdateView.messageBodyView.messageBodyText,
                readMoreTextView = messageUpdateView.messageReadMoreView.messageReadMoreText,
                userClickListener = ::navigateToUserScreen,
                urlClickListener = { viewModel.handleUrlClick(it) },
                markwon = markwon
            )

            // The translation renderer gets the original body view as well, next to its own
            // translation views.
            translationRenderer = TranslationRenderer(
                translationBodyHtmlTextView = messageUpdateView.messageTranslationView.bodyInclude.translationBodyHtmlTextView,
                translationTitleTextView = messageUpdateView.messageTranslationView.bodyInclude.translationTitleTextView,
                messageBodyText = messageUpdateView.messageBodyView.messageBodyText,
                translationLayout = messageUpdateView.messageTranslationView.translationLayout
            )

            // Attachment taps, slider taps and file option taps each go to their own handler
            // below.
            attachmentRenderer = AttachmentRenderer(
                container = messageUpdateView.updateContainerLayout,
                embedLayout = messageUpdateView.messageEmbedView.messageEmbedLayout,
                attachmentClickListener = { attachmentUiModel -> handleAttachmentClick(attachmentUiModel) },
                sliderAttachmentClickListener = ::navigateToSliderScreen,
                attachmentOptionsClickListener = { file -> handleAttachmentOptionClick(file) },
            )

            // The reaction is first passed to the view model; analytics is sent only when the
            // loaded message is a regular update.
            btnReaction.setReactionsClickListener { reactionType, isLiked ->
                changeReaction(reactionType, isLiked)
                update?.let {
                    analytics.sendAnalyticsForReaction(
                        it,
                        isGiven = isLiked,
                        reactionType = reactionType,
                        analyticsMessageType = TYPE_UPDATE
                    )
                }
            }

            btnReaction.setReactionsPopupListener {
                analytics.sendAnalyticsForSeeReactions(analyticsMessageType = TYPE_UPDATE)
            }

            // Opens the reactors screen only for a regular update; with an app update or nothing
            // loaded the tap does nothing.
            viewReactionsClick.setOnClickListener {
                update?.let {
                    navigateToLikersScreen(it)
                    analytics.sendAnalyticsForCheckReactorsUpdate()
                }
            }

            // The comment button does not open a new screen; it focuses the composer already shown
            // below the comments.
            commentButton.setOnClickListener {
                focusInputOnComposeComment()
            }

            messageUpdateView.messageHeaderView.messageAvatarImageView.setOnClickListener {
                navigateToAuthor()
            }

            pinnerRenderer = PinnerRenderer(
                pinInfoContainer = messageUpdateView.viewPinnerInfo.pinInfoContainer,
                pinnerNameTextView = messageUpdateView.viewPinnerInfo.pinnerNameTextView,
                pinMoreIcon = messageUpdateView.viewPinnerInfo.pinMoreIcon,
            )
            // The pinner row never shows its more icon on this screen.
            pinnerRenderer.isMoreIconVisible(isVisible = false)
        }
    }

    /**
     * The target is always the update this screen was opened for, not a message id from the
     * caller.
     */
    private fun changeReaction(reactionType: ReactableModel.ReactionType, add: Boolean) {
        viewModel.changeReaction(networkEid, updateEid, add, reactionType)
    }

    /**
     * A regular update takes precedence. An anonymized author gets a toast instead of a profile.
     * The app-update branch also runs when the update branch yields null, as when a non-anonymized
     * update has no authorEid.
     */
    private fun navigateToAuthor() {
        updateWrapper?.update?.let { update ->
            if (update.authorState != AuthorState.ANONYMIZED) {
                update.authorEid?.let { navigateToUserScreen(it) }
            } else {
                Toast.makeText(
                    this,
                    R.string.CONVERSATION_DELETED_USER_BANNER,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } ?: run {
            updateWrapper?.appUpdate?.let { update ->
                update.authorEid?.let { navigateToAppScreen(it) }
            }
        }
    }

    /**
     * Sets the toolbar as the action bar with an Up arrow and the update title, then applies the
     * network's colours to it and the status bar.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = getString(R.string.NAVIGATION_UPDATE_TITLE)
        }

        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
    }

    /**
     * Every emission re-renders the whole message; if a state carries both a regular update and an
     * app update, both render into the same views and the app update, drawn second, is what
     * remains.
     */
    override fun onChanged(state: UpdateState) {
        if (state == null) return

        binding.updateDetailSwipeRefreshLayout.isRefreshing = state.isLoading

        // The wrapper is replaced even when both models are null, which hides the options item and
        // turns author taps into no-ops.
        updateWrapper = UpdateTileUiModelWrapper(state.update, state.appUpdate)

        update = state.update
        state.update?.let { renderUpdate(it) }
        state.appUpdate?.let { renderAppUpdate(it) }
        // A null hasOptions, from no message or a model that is not HasOptions, hides the item.
        optionsMenuItem?.isVisible = updateWrapper?.hasOptions ?: false

        // Each of navigateTo, showSnackbar and error is read through get(state); a null result
        // means there is nothing to act on for that part.
        state.navigateTo.get(state)?.let { navigateTo ->
            when (navigateTo) {
                is NavigateToEdit -> {
                    navigateToEditor(navigateTo)
                }

                is NavigateToUserFailed -> {
                    if (navigateTo.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                        Toast.makeText(
                            this,
                            R.string.CONVERSATION_DELETED_USER_BANNER,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                is NavigateToFilePreview -> {
                    startActivity(
                        FilePreviewActivity.getStartIntent(this, navigateTo.fileUrl, navigateTo.fileName, navigateTo.mimeType, navigateTo.networkEid)
                    )
                }

                is CloseScreen -> {
                    finish()
                }

                else -> {
                    navigateTo.toIntent(this, networkEid)?.let {
                        startActivityOrInform(it)
                    }
                }
            }
        }
        state.showSnackbar.get(state)?.let {
            makeSnackbar(it, Snackbar.LENGTH_LONG).show()
        }
        state.error.get(state)?.let {
            ErrorHandler.handleError(this, it)
        }
    }

    /**
     * Reads only the first value from the combined toggles flow to decide whether the editor opens
     * with timeline formatting; the coroutine runs in lifecycleScope and stops if the activity is
     * destroyed first.
     */
    private fun navigateToEditor(navigateToEdit: NavigateToEdit) {
        lifecycleScope.launch {
            val toggles = featureToggleRepositoryCo.combinedTogglesFlow.first()
            startActivity(ComposeMessageActivity.editUpdateIntent(this@UpdateDetailActivity, networkEid, navigateToEdit.messageEid, toggles.timelineFormattingMobileEditor))
        }
    }

    /**
     * Every renderer gets the same model, except interactions, which gets only the interaction
     * part.
     */
    private fun renderUpdate(update: UpdateTileUiModel) {
        updateHeaderRenderer.render(update)
        interactionRenderer.render(update.interactions)
        restrictionRenderer.render(update)
        timestampRenderer.render(update)
        // The body goes to the renderer as a copy with isTooLong set to false; the model in the
        // state and the field update stay unchanged.
        bodyRenderer.render(update.copy(body = update.body.copy(isTooLong = false)))
        translationRenderer.render(update)
        updateAvatarRenderer.render(update)
        attachmentRenderer.render(update)
        pinnerRenderer.render(update)
    }

    /**
     * Same sequence as renderUpdate but with the app-update header and avatar renderers and no
     * pinner step.
     */
    private fun renderAppUpdate(appUpdate: AppUpdateTileUiModel) {
        appUpdateHeaderRenderer.render(appUpdate)
        interactionRenderer.render(appUpdate.interactions)
        restrictionRenderer.render(appUpdate)
        timestampRenderer.render(appUpdate)
        bodyRenderer.render(appUpdate.copy(body = appUpdate.body.copy(isTooLong = false)))
        translationRenderer.render(appUpdate)
        appUpdateAvatarRenderer.render(appUpdate)
        attachmentRenderer.render(appUpdate)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The message type is read first; until a state gives a message whose type is known, the
        // method returns false for every item, Up included.
        val type = updateWrapper?.type?.type ?: return false

        return when {
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }

            item.itemId == R.id.action_options -> {
                // The list passed as ignoringOptions hides options from the sheet: while not
                // translating it hides REMOVE_TRANSLATION, and while translating it hides nothing.
                val additionalOptions =
                    if (isTranslatingMessage) {
                        listOf()
                    } else {
                        listOf(OptionType.REMOVE_TRANSLATION)
                    }
                val fragment = MessageOptionsFragment.newInstance(
                    messageEid = updateEid,
                    messageType = type,
                    ignoringOptions = additionalOptions
                )
                // The chosen option returns to applyMessageAction on this activity.
                fragment.setListener(this)
                fragment.show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Keeps the options item so onChanged can show or hide it as states arrive.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        optionsMenuItem = menu.findItem(R.id.action_options)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Stores the translation flag so onCreate can restore it in place of the intent extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    /**
     * Maps each chosen option to one view-model call or screen, using the message id from the
     * action, which may differ from updateEid.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageId = actionData.messageEid

        // The sheet reports the message type in its legacy form, and it is turned into
        // MessageModel.Type before any call that needs a type.
        val type = MessageModel.Type.fromLegacy(actionData.messageType)
        when (optionType) {
            OptionType.DELETE -> viewModel.delete(networkEid, messageId, type)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageId, false)
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageId, true)
            OptionType.NOT_COMMENTABLE_REACTABLE ->
                viewModel.changeCommentable(networkEid, messageId, false)

            OptionType.COMMENTABLE_REACTABLE ->
                viewModel.changeCommentable(networkEid, messageId, true)

            OptionType.UNLOCK -> viewModel.changeLocked(networkEid, messageId, type, false)
            OptionType.LOCK -> viewModel.changeLocked(networkEid, messageId, type, true)
            OptionType.EDIT -> viewModel.openEditMessage(messageId, type)
            OptionType.EDIT_HISTORY -> {
                startActivity(EditHistoryActivity.getIntent(this, networkEid, messageId))
            }
            OptionType.PIN -> viewModel.pin(networkEid, messageId, actionData.chosenDate, type)
            OptionType.UNPIN -> viewModel.unpin(networkEid, messageId)
            // The flag is set before the request so refreshes, later menu builds and saved state
            // already treat the message as translated.
            OptionType.TRANSLATE -> {
                isTranslatingMessage = true
                viewModel.translate(networkEid, messageId)
            }
            // Clearing the flag makes the next options sheet hide REMOVE_TRANSLATION again and
            // stops refreshes from asking for a translation.
            OptionType.REMOVE_TRANSLATION -> {
                isTranslatingMessage = false
                viewModel.removeTranslation(messageId)
            }
            OptionType.REPORT_MESSAGE -> {
                viewModel.reportMessage(networkEid, messageId)
            }
            // Reporting or blocking a user needs the author id; when the action has none, nothing
            // happens.
            OptionType.REPORT_USER -> {
                actionData.authorEid?.let { viewModel.reportUser(networkEid, it) }
            }
            OptionType.BLOCK_MESSAGE -> {
                viewModel.blockMessage(networkEid, messageId)
            }
            OptionType.BLOCK_USER -> {
                actionData.authorEid?.let { viewModel.blockUser(networkEid, it) }
            }
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * Each attachment kind opens its own viewer; Slider taps are handled by navigateToSliderScreen
     * instead.
     */
    private fun handleAttachmentClick(item: AttachmentUiModel) {
        when (item) {
            is AttachmentUiModel.Image -> {
                startActivity(FullscreenImageActivity.getStartIntent(this, item.url, item.name))
            }

            is AttachmentUiModel.File -> {
                // The download starts only when ensureStoragePermission returns true; otherwise
                // this tap does nothing more.
                if (PermissionUtil.ensureStoragePermission(this)) {
                    viewModel.downloadFile(networkEid, item)
                }
            }

            is AttachmentUiModel.Video -> {
                // A video is played only from its HLS stream; without one the tap is ignored.
                val hls = item.hls ?: return
                startActivity(
                    VideoActivity.getStartIntentForHls(this, hls, item.url, item.name)
                )
            }

            is AttachmentUiModel.Url -> {
                startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
            }

            // Slider images are opened through the slider click listener.
            is AttachmentUiModel.Slider -> Unit
        }
    }

    /**
     * A file with a null or empty URL gets no options sheet.
     */
    private fun handleAttachmentOptionClick(file: AttachmentUiModel.File) {
        if (file.fileUrl.isNullOrEmpty()) return

        AttachmentFileOptionsFragment
            .newInstance(
                fileName = file.fileName,
                url = file.fileUrl,
                mimeType = file.mimeType
            )
            .show(
                supportFragmentManager,
                AttachmentFileOptionsFragment.TAG
            )
    }

    /**
     * URLs and names are built in the same order from the slider's attachments, so index i in both
     * lists is the same image, and startIndex picks the one shown first.
     */
    private fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, startIndex: Int) {
        startActivity(
            FullscreenImageActivity.getStartIntent(
                this,
                startIndex,
                slider.attachments.map { it.url },
                slider.attachments.map { it.name }
            )
        )
    }

    private fun navigateToUserScreen(userModelId: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userModelId))
    }

    /**
     * The six reaction counts are copied from the reactable so the reactors screen can show them,
     * and TYPE_UPDATE labels the analytics sent from there.
     */
    private fun navigateToLikersScreen(reactable: Reactable) {
        startActivity(
            ReactionsActivity.getReactionsIntent(
                context = this,
                networkEid = networkEid,
                parentEid = reactable.eid,
                reactionsCount = ReactionsActivity.ReactionsCount(
                    likeCount = reactable.reactions.likeCount,
                    loveCount = reactable.reactions.loveCount,
                    celebrateCount = reactable.reactions.celebrateCount,
                    laughCount = reactable.reactions.laughCount,
                    surprisedCount = reactable.reactions.surprisedCount,
                    sadCount = reactable.reactions.sadCount
                ),
                analyticsMessageType = TYPE_UPDATE
            )
        )
    }

    /**
     * The cast throws if the compose container holds no ComposeCommentFragment; onCreate's
     * commitNow, or restoration on recreation, puts one there.
     */
    private fun focusInputOnComposeComment() {
        val composeFragment =
            supportFragmentManager.findFragmentById(R.id.composeCommentContainer)
        (composeFragment as ComposeCommentFragment).showKeyboard()
    }

    private fun navigateToAppScreen(bayeuxAppEid: String) {
        // NOT IMPLEMENTED
    }

    /**
     * Holds either a regular update or an app update, whichever the state provides.
     */
    private class UpdateTileUiModelWrapper(
        val update: UpdateTileUiModel?,
        val appUpdate: AppUpdateTileUiModel?
    ) {
        /**
         * The update is tried before the app update; the result is null when neither is set or the
         * chosen model is not HasOptions.
         */
        val hasOptions: Boolean?
            get() = (update ?: appUpdate)?.let {
                (it as? HasOptions)?.hasOptions
            }

        /**
         * Null when neither model is set or the chosen model is not a Message, which makes
         * onOptionsItemSelected return false.
         */
        val type: MessageModel.Type?
            get() = (update ?: appUpdate)?.let {
                (it as? Message)?.type
            }
    }

    /**
     * The string constants are the intent and saved-state keys read in onCreate; TYPE_UPDATE is
     * the message type label sent with every analytics event from this screen.
     */
    companion object {
        private val TAG = UpdateDetailActivity::class.java.simpleName
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val COMPOSE_COMMENT = "COMPOSE_COMMENT"
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"

        private const val TYPE_UPDATE = "Update"

        @JvmStatic
        @JvmOverloads
        fun getStartIntent(context: Context, networkEid: String, updateEid: String, forceToCompose: Boolean, shouldTranslate: Boolean? = false): Intent {
            return Intent(context, UpdateDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT, forceToCompose)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(MESSAGE_EID, updateEid)
                .putExtra(TRANSLATE_MESSAGE, shouldTranslate)
        }
    }
}
