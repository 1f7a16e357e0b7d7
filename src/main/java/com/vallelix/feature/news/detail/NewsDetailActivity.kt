/*
 * Shows one news item in detail, with its comment list and comment input beneath it, and routes
 * every user action on it to NewsDetailViewModel. onCreate reads the network and item ids from the
 * intent, wires views, renderers and click listeners, then observes the view model and asks it to
 * load the item. Each NewsItemState pushed back arrives in onChanged, which hands the item to a
 * fixed set of renderers and acts on the one-off fields in the state (toast, navigation, snackbar,
 * error, permission, duplication dialog). Option-menu choices come back through applyMessageAction
 * and become view model calls. The translation flag is the one piece of screen state kept across
 * recreation.
 */
package com.vallelix.feature.news.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.news.DuplicateRenderer
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.sendAnalyticsForCheckReactorsNews
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.getFileName
import com.vallelix.extensions.getFileUrl
import com.vallelix.extensions.getHlsUrl
import com.vallelix.extensions.getSrcUrl
import com.vallelix.extensions.getVideoEid
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.extensions.tintBackgroundWithAlpha
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.news.list.NewsListFilterState
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.fragments.CommentsListFragment
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToImagesScreen
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.UiStateRender
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DateUtil
import com.vallelix.util.DialogUtils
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
import nl.vallelix.vallelix.databinding.ActivityNewsDetailBinding
import nl.vallelix.vallelix.databinding.MessageCountersViewBinding
import nl.vallelix.vallelix.databinding.MessageDuplicateIndicationViewBinding
import nl.vallelix.vallelix.databinding.MessageEmbedViewBinding
import nl.vallelix.vallelix.databinding.MessageFooterViewBinding
import nl.vallelix.vallelix.databinding.MessageNewsFooterLockedViewBinding
import nl.vallelix.vallelix.databinding.MessageTranslationViewBinding
import nl.vallelix.vallelix.databinding.ViewChildNewsAuthorBinding
import nl.vallelix.vallelix.databinding.ViewPinnerInfoBinding
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

/**
 * Binds to the ActivityNewsDetailBinding layout and receives its state as an Observer of
 * NewsItemState. It also acts as the listener for the message options sheet.
 */
@Suppress("TooManyFunctions")
class NewsDetailActivity :
    AppCompatActivity(),
    MessageOptionsFragment.ActionsListener,
    UiStateRender<NewsItemState>,
    Observer<NewsItemState> {

    /**
     * These binding shortcuts are computed properties that read `binding` on each access, so they
     * only work after onCreate has inflated it.
     */
    private val footerBinding: MessageFooterViewBinding get() = binding.messageFooterView
    private val countersBinding: MessageCountersViewBinding get() = binding.countersInclude
    private val lockedBinding: MessageNewsFooterLockedViewBinding get() = binding.lockedInclude
    private val authorBinding: ViewChildNewsAuthorBinding get() = binding.authorInclude
    private val translationBinding: MessageTranslationViewBinding get() = binding.translationInclude
    private val embedBinding: MessageEmbedViewBinding get() = binding.embedInclude
    private val pinnerBinding: ViewPinnerInfoBinding get() = binding.pinnerInclude

    /**
     * Footer and counter views are looked up from the bindings above; they feed both the
     * interaction renderer and the click listeners.
     */
    private val commentButton get() = footerBinding.containerCommentButton
    private val btnReaction get() = footerBinding.btnReaction
    private val txtCommentCount get() = footerBinding.txtCommentCount
    private val txtReactionsCount get() = countersBinding.txtReactionsCount
    private val viewReactionsClick get() = countersBinding.containerReactions
    private val duplicationBinding: MessageDuplicateIndicationViewBinding get() = binding.duplicationInclude

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var markwon: Markwon

    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var stringProvider: StringProvider

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * The lateinit fields are all set during onCreate, by setupNewsDetail and initRenderers,
     * before the first state can arrive.
     */
    private lateinit var viewModel: NewsDetailViewModel
    private lateinit var networkEid: String
    private lateinit var newsItemEid: String
    private lateinit var binding: ActivityNewsDetailBinding
    private lateinit var headerImageRenderer: HeaderImageRenderer
    private lateinit var recipientRenderer: RecipientRenderer
    private lateinit var timestampRenderer: TimestampRenderer
    private lateinit var bodyRenderer: BodyRenderer
    private lateinit var translationRenderer: TranslationRenderer
    private lateinit var avatarRenderer: UserAuthorAvatarRenderer<NewsTileUiModel>
    private lateinit var attachmentRenderer: AttachmentRenderer
    private lateinit var ackNewsLabelRenderer: AckNewsLabelRenderer
    private lateinit var interactionRenderer: InteractionRenderer
    private lateinit var restrictionRenderer: RestrictionRenderer
    private lateinit var pinnerRenderer: PinnerRenderer
    private lateinit var duplicateRenderer: DuplicateRenderer

    /**
     * Kept from onCreateOptionsMenu so that the app bar tint and the option visibility can be
     * updated later.
     */
    private var menu: Menu? = null
    private var optionsMenuItem: MenuItem? = null
    /**
     * The item from the latest state; click handlers check it for null and do nothing until an
     * item has loaded.
     */
    private var newsItem: NewsTileUiModel? = null
    /**
     * Restored from saved state or the intent; applyMessageAction changes it on translate or
     * remove translation, and pull-to-refresh reuses it.
     */
    private var isTranslatingMessage: Boolean = false
    /**
     * Taken from the COMPOSE_COMMENT extra and passed to the new ComposeCommentFragment.
     */
    private var isForcingComposeComment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected fields are set before any restored
        // fragment or lifecycle callback can use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()

        // Both ids are required; `!!` throws if an intent arrives without them, and getIntent
        // always puts them in.
        networkEid = intent.getStringExtra(NETWORK_EID)!!
        newsItemEid = intent.getStringExtra(MESSAGE_EID)!!

        isForcingComposeComment = intent.getBooleanExtra(COMPOSE_COMMENT, false)
        // A saved value takes priority over the intent extra. If the user chose translate from the
        // options and then rotated, the saved true is used even when the intent said false.
        isTranslatingMessage = savedInstanceState?.getBoolean(TRANSLATE_MESSAGE) ?: intent.getBooleanExtra(
            TRANSLATE_MESSAGE,
            false
        )
        // Runs after the ids are read, because setupNewsDetail loads the item with them.
        setupNewsDetail()

        // After recreation the fragment manager has already restored the comment list, so the
        // existing instance is reused. A new one is only created on a fresh start.
        val commentList = supportFragmentManager.findFragmentById(R.id.commentsListContainer)
            as? CommentsListFragment ?: CommentsListFragment.newInstance(networkEid, newsItemEid)

        // A pull to refresh reloads the item with the current translation flag and also refreshes
        // the comment list held above.
        binding.newsItemDetailSwipeRefreshLayout.setOnRefreshListener {
            viewModel.loadNewsItem(networkEid, newsItemEid, isTranslatingMessage)
            commentList.onRefresh()
        }

        // Fragments are only added on a fresh start; on recreation the fragment manager restores
        // both itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            val fragment = ComposeCommentFragment.newInstance(
                ComposeCommentFragment.Arguments.NewComment(
                    networkEid,
                    newsItemEid,
                    isForcingComposeComment
                )
            )

            // commitNow attaches both fragments right away, so focusInputOnComposeComment can find
            // the compose fragment by container id straight after.
            supportFragmentManager.beginTransaction()
                .add(R.id.commentsListContainer, commentList)
                .add(R.id.composeCommentContainer, fragment)
                .commitNow()
        }
    }

    /**
     * Views, renderers and listeners are set up before the view model is observed, so the
     * renderers exist when onChanged first runs.
     */
    private fun setupNewsDetail() {
        initViews()
        initRenderers()
        initClickListeners()

        viewModel = ViewModelProvider(this, viewModelFactory).get(NewsDetailViewModel::class.java)
        viewModel.observeUiState(this, this)
        // The first load uses the two-argument overload. A translation request follows only when
        // the flag is already set from the intent or saved state.
        viewModel.loadNewsItem(networkEid, newsItemEid)

        if (isTranslatingMessage) {
            viewModel.translate(networkEid, newsItemEid)
        }
    }

    /**
     * Binds each renderer to its views once; renderNewsItem then calls render on each of them for
     * every state.
     */
    private fun initRenderers() {
        val activity = this

        // The footer background takes the theme's colorNeutralWhite attribute and falls back to
        // plain white if the attribute is absent.
        footerBinding.messageFooterLinearLayout.setBackgroundColor(
            MaterialColors.getColor(
                activity,
                R.attr.colorNeutralWhite,
                Color.WHITE
            )
        )
        headerImageRenderer = HeaderImageRenderer(binding.newsItemRootView, binding.headerImageView)
        recipientRenderer = RecipientRenderer(binding.recipientLabelTextView)
        interactionRenderer = InteractionRenderer(
            footerBinding.messageFooterLinearLayout,
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            countersBinding.imgNewsReaders,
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
        timestampRenderer = TimestampRenderer(
            authorBinding.messageTimestampTextView,
            authorBinding.isEditedTextView,
            authorBinding.isEditedDividerTextView,
            dateUtil = dateUtil
        )
        bodyRenderer = BodyRenderer(
            binding.messageBodyText,
            binding.messageReadMoreText,
            markwon = markwon
        )
        translationRenderer = TranslationRenderer(
            translationBinding.bodyInclude.translationBodyHtmlTextView,
            translationBinding.bodyInclude.translationTitleTextView,
            binding.messageBodyText,
            translationBinding.translationLayout
        )
        avatarRenderer = UserAuthorAvatarRenderer(
            binding.newsItemContainerLayout,
            authorBinding.messageAvatarImageView,
            binding.messageHeaderTextView
        )
        // Three callbacks are passed in order: tap on an attachment, tap on an image inside a
        // slider (with its position), and tap on a file's options.
        attachmentRenderer = AttachmentRenderer(
            binding.newsItemContainerLayout,
            embedBinding.messageEmbedLayout,
            false,
            { attachmentUiModel ->
                handleAttachmentClick(attachmentUiModel)
            },
            { s, i ->
                navigateToSliderScreen(s, i)
            },
            { file ->
                handleAttachmentOptionClick(file)
            }
        )
        ackNewsLabelRenderer = AckNewsLabelRenderer(binding.ackNewsLabelLayout, binding.newsAckInclude.ackNewsTextView)
        pinnerRenderer = PinnerRenderer(
            pinnerBinding.pinInfoContainer,
            pinnerBinding.pinnerNameTextView,
            pinnerBinding.pinMoreIcon
        )
        // The pin-info row is shown without its more icon on this screen.
        pinnerRenderer.isMoreIconVisible(false)

        duplicateRenderer = DuplicateRenderer(duplicationBinding.root, duplicationBinding.descriptionTextView, stringProvider)
    }

    /**
     * Every listener here reads newsItem when it fires, so taps made before the first state has
     * arrived are ignored.
     */
    private fun initClickListeners() {
        // The reaction change goes to the view model first; analytics are sent only when an item
        // is loaded, with the source tagged "News".
        btnReaction.setReactionsClickListener { reactionsType, isReacted ->
            changeReaction(reactionsType, isReacted)
            newsItem?.let {
                analyticsWrapper.sendAnalyticsForReaction(it, isReacted, reactionsType, "News")
            }
        }

        btnReaction.setReactionsPopupListener { analyticsWrapper.sendAnalyticsForSeeReactions("News") }
        // Opening the reactors list needs the loaded item, because its per-type reaction counts go
        // into the intent.
        viewReactionsClick.setOnClickListener { newsItem?.let {
            navigateToLikersScreen(it)
            analyticsWrapper.sendAnalyticsForCheckReactorsNews()
        } }
        commentButton.setOnClickListener { focusInputOnComposeComment() }
        // The view model resolves the recipients and replies with NavigateToRecipients, which
        // onChanged handles.
        binding.recipientLabelTextView.setOnClickListener { viewModel.openRecipients(networkEid, newsItemEid) }
        authorBinding.messageAvatarImageView.setOnClickListener { navigateToAuthor() }
        binding.readByTextView.setOnClickListener { newsItem?.let { navigateToReadersScreen(it) } }
        binding.acknowledgedByTextView.setOnClickListener { newsItem?.let { navigateToAcknowledgersScreen(it) } }
        // The dialog opens only if the item can be acknowledged and its restriction state exists
        // and is not locked; a null restriction state also blocks it.
        binding.acknowledgeNewsButton.setOnClickListener {
            val newsItem = newsItem
            if (newsItem != null && newsItem.isAcknowledgeable && newsItem.restrictionState?.isLocked == false) {
                analyticsWrapper.logEvent(Event.SimpleEvent("Acknowledge news button"))
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_TITLE))
                builder.setMessage(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_DESCRIPTION))
                builder.setPositiveButton(getString(R.string.ALERT_ACKNOWLEDGE_NEWS_BUTTON_OK)) { _, _ ->
                    analyticsWrapper.logEvent(Event.SimpleEvent("Confirm acknowledgement dialog"))
                    viewModel.acknowledgeRead(networkEid, newsItemEid)
                }
                builder.setNegativeButton(getString(R.string.ACTION_CANCEL)) { _, _ ->
                    analyticsWrapper.logEvent(Event.SimpleEvent("Dismiss acknowledgement dialog"))
                }
                // Because the dialog is not cancelable, the user has to press confirm or cancel,
                // so each opening logs exactly one of the two outcome events.
                builder.setCancelable(false).create().show()
            }
        }

        // Configures the rich-text body: link taps, image taps and video taps are each turned into
        // a view model call or an intent.
        binding.messageBodyText.apply {
            setLinkTapEnabled(true)
            setLinkTappedListener(this@NewsDetailActivity) { url ->
                viewModel.onLinkClicked(networkEid, url)
            }
            setOnImageTappedListener(
                object : AztecText.OnImageTappedListener {
                    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
                        // Only images with a source URL are forwarded; the view model answers
                        // through navigateTo, for example with NavigateToImagesScreen.
                        attrs.getSrcUrl()?.let { url -> viewModel.onImageClicked(networkEid, newsItemEid, url) }
                    }
                }
            )
            setOnVideoTappedListener(
                object : AztecText.OnVideoTappedListener {
                    override fun onVideoTapped(attrs: AztecAttributes) {
                        // Plays only when both the HLS and file URL attributes are present.
                        // renderNewsItem writes these onto matching video spans after the HTML is
                        // set.
                        attrs.getHlsUrl()?.let { hlsUrl ->
                            attrs.getFileUrl()?.let { fileUrl ->
                                val receivedIntent = VideoActivity.getStartIntentForHls(
                                    this@NewsDetailActivity,
                                    hlsUrl,
                                    fileUrl,
                                    attrs.getFileName()
                                )
                                this@NewsDetailActivity.startActivityOrInform(receivedIntent)
                            }
                        }
                    }
                }
            )
            setLinkTextColor(NetworkColors.getInstance().networkLinkColor)
        }
    }

    /**
     * Uses the loaded item's eid rather than newsItemEid, and does nothing if no item has loaded
     * yet.
     */
    private fun changeReaction(reactionType: ReactableModel.ReactionType, isGained: Boolean) {
        newsItem?.let { viewModel.changeReaction(networkEid, it.eid, isGained, reactionType) }
    }

    /**
     * Anonymized authors get a short toast instead of navigation. Otherwise the profile opens only
     * when the item has an author eid.
     */
    private fun navigateToAuthor() {
        if (newsItem?.authorState == AuthorState.ANONYMIZED) {
            Toast.makeText(
                this,
                R.string.CONVERSATION_DELETED_USER_BANNER,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            newsItem?.authorEid?.let(::navigateToUserScreen)
        }
    }

    /**
     * Sets up the collapsing toolbar: network colors, the status bar inset and icon tint that
     * follows whether the bar is expanded.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateCollapsingToolbarAndStatusBarColors(
            this,
            binding.collapsingToolbar
        )
        // The system-bar top inset becomes the toolbar's top margin (an inset of 63 px gives a 63
        // px margin). Returning CONSUMED stops child views from applying the same inset again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { _, insets ->
            val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            val toolbarLayoutParams = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams

            toolbarLayoutParams.topMargin = statusBarInset

            WindowInsetsCompat.CONSUMED
        }
        // Each expand or collapse of the app bar re-tints the navigation and menu icons through
        // setAppBarExpanded.
        binding.appBar.addOnOffsetChangedListener(object : AppBarExpandedChangedListener() {
            override fun onExpandedChanged(expanded: Boolean) {
                setAppBarExpanded(expanded)
            }
        })
    }

    /**
     * Styles views whose look does not depend on the item: link color and tappable links in the
     * header, and the warning tint on the acknowledge button.
     */
    private fun initViews() {
        val networkColors = NetworkColors.getInstance()
        binding.messageHeaderTextView.apply {
            setLinkTextColor(networkColors.defaultPrimaryTextColor)
            movementMethod = LinkMovementMethod.getInstance()
        }

        binding.acknowledgeNewsButton.apply {
            tintBackgroundWithAlpha(
                ContextCompat.getColor(this@NewsDetailActivity, R.color.orange_warning)
            )
        }
    }

    /**
     * Runs for every state from the view model. The persistent parts (loading flag, item, padding)
     * are applied first, and then each one-off field is acted on only when its get(state) returns
     * non-null.
     */
    override fun onChanged(state: NewsItemState) {
        if (state == null) {
            return
        }
        binding.newsItemDetailSwipeRefreshLayout.isRefreshing = state.isLoading

        val item = state.newsItem
        // The field is replaced even when the item is null, so click handlers stop acting until a
        // new item arrives.
        newsItem = item
        if (item != null) {
            // Only takes effect once the menu exists; states that arrive before
            // onCreateOptionsMenu leave the option visibility unchanged.
            optionsMenuItem?.isVisible = item.hasOptions
            renderNewsItem(item, state.attachmentNameToMimeTypeMap, state.showAuthorContainer)
        }
        // Padding is recalculated for every state, including those without an item, in which case
        // the compose-comment margin applies.
        binding.newsItemDetailSwipeRefreshLayout.setPadding(0, 0, 0, getBottomPadding(item?.restrictionState))

        state.toast.get(state)?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        state.askForStoragePermission.get(state)?.let { PermissionUtil.ensureStoragePermission(this) }
        // Navigation targets that need activity-specific intents are handled here. Every other
        // target goes through toIntent, and nothing opens when that returns null.
        state.navigateTo.get(state)?.let { navigateToScreen: NavigateTo ->
            when (navigateToScreen) {
                is CloseScreen -> finish()
                is NavigateToImagesScreen -> navigateToSliderScreen(
                    navigateToScreen.position,
                    navigateToScreen.imageUrls,
                    navigateToScreen.imageNames
                )
                is NavigateToUserFailed ->
                    if (navigateToScreen.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                        // A failed user navigation shows a message only for anonymized users;
                        // other failure reasons are dropped silently.
                        Toast.makeText(
                            this,
                            R.string.CONVERSATION_DELETED_USER_BANNER,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                is NavigateToRecipients -> startActivity(RecipientListActivity.getStartIntent(this, networkEid, navigateToScreen.messageEid))
                is NavigateToFilePreview -> startActivity(
                    FilePreviewActivity.getStartIntent(
                        this,
                        navigateToScreen.fileUrl,
                        navigateToScreen.fileName,
                        navigateToScreen.mimeType,
                        navigateToScreen.networkEid
                    )
                )
                else -> navigateToScreen.toIntent(this, networkEid)?.let {
                    startActivityOrInform(it)
                }
            }
        }
        state.showSnackbar.get(state)?.let {
            makeSnackbar(it, Snackbar.LENGTH_LONG).show()
        }
        state.error.get(state)?.let {
            ErrorHandler.handleError(this, it)
        }

        // The dialog's action opens the main screen on the news list filtered to drafts.
        state.showDuplicationInProgress.get(state)?.let {
            DialogUtils.showNewsDuplicationInProgressDialog(this) {
                startActivity(MainActivity.getIntentForNews(this, NewsListFilterState.DRAFT.name))
            }
        }
    }

    // Leaves room for the compose comment input while commenting is possible
    private fun getBottomPadding(restrictionState: RestrictableModel.State?): Int =
        when {
            // Comments disabled or a locked item both give 0. A null restriction state counts as
            // neither and gives the compose_comment_margin dimension.
            restrictionState?.isCommentsDisabled ?: false -> 0
            restrictionState?.isLocked ?: false -> 0
            else -> resources.getDimensionPixelSize(R.dimen.compose_comment_margin)
        }

    /**
     * The renderers that take the whole item or one part of it run first. The body path then
     * depends on whether the body is HTML.
     */
    private fun renderNewsItem(
        item: NewsTileUiModel,
        attachmentNameToMimeType: Map<String, String>,
        showAuthorContainer: Boolean
    ) {
        interactionRenderer.render(item.interactions)
        restrictionRenderer.render(item)
        timestampRenderer.render(item)
        headerImageRenderer.render(item.headerImageUrl)
        recipientRenderer.render(item.recipientsBadge)
        avatarRenderer.render(item)
        ackNewsLabelRenderer.render(item)

        // For HTML bodies, videos embedded in the text are played from the body itself, so their
        // attachments get extra attributes here and are kept out of the attachment list.
        if (item.body.isHtml) {
            renderHtmlBody(item, attachmentNameToMimeType)
            // Read only after renderHtmlBody has set the HTML, because the video eids and spans
            // come from the newly parsed body.
            val videoEids = binding.messageBodyText.getVideoEids()
            item.attachments.filterIsInstance<AttachmentUiModel.Video>().forEach { videoAttachment ->
                binding.messageBodyText.getVideoSpans().forEach { videoSpan ->
                    if (videoSpan.attributes.getVideoEid() == videoAttachment.eid) {
                        // These attributes are what the video tap listener reads. A missing HLS
                        // URL is written as an empty string.
                        videoSpan.attributes.setValue("hls_url", videoAttachment.hls ?: "")
                        videoSpan.attributes.setValue("file_url", videoAttachment.url)
                        videoSpan.attributes.setValue("file_name", videoAttachment.name)
                    }
                }
            }

            // Drops each video attachment that is already embedded in the body. For example, with
            // attachments [image, video v1, video v2] and only v1 in the body, the renderer
            // receives [image, video v2].
            val modifiedAttachments = item.attachments.map { attachment ->
                if (attachment is AttachmentUiModel.Video && attachment.eid in videoEids) {
                    null
                } else {
                    attachment
                }
            }.filterNotNull()
            // The item is copied with the reduced list; newsItem itself keeps every attachment.
            attachmentRenderer.render(item.copy(attachments = modifiedAttachments))
        } else {
            bodyRenderer.render(item)
            attachmentRenderer.render(item)
        }

        // Runs after the body renderers, since it also receives the main body view.
        translationRenderer.render(item)
        title = item.title
        binding.toolbar.title = item.title
        binding.collapsingToolbar.title = item.title
        binding.messageHeaderTextView.text = item.title
        // With no pronoun the header shows just the name; otherwise a name N and pronoun P are
        // shown as "N (P)".
        authorBinding.authorHeader.text = if (item.pronoun.isNullOrEmpty()) {
            item.authorName
        } else {
            "${item.authorName} (${item.pronoun})"
        }
        authorBinding.newsAuthorHeaderContainerLinearLayout.setVisible(showAuthorContainer)
        // The schedule card stays hidden for a null or blank publish time, so an empty card never
        // appears.
        if (item.publishTimeInfo.isNullOrBlank()) {
            binding.scheduleTimeContainerCardView.setVisible(false)
        } else {
            binding.scheduleTimeTextView.text = item.publishTimeInfo
            binding.scheduleTimeContainerCardView.setVisible(true)
        }
        renderAuthorVisibleInfo(item)
        renderAcknowledgeButton(item)
        pinnerRenderer.render(item)
        duplicateRenderer.render(item)
    }

    /**
     * Shown only while the item can be acknowledged, the user has not acknowledged it yet, and it
     * is not locked.
     */
    private fun renderAcknowledgeButton(item: NewsTileUiModel) {
        val shouldShowAcknowledgeButton =
            item.isAcknowledgeable && !item.isAcknowledgedByUser && !item.restrictionState.isLocked
        binding.acknowledgeNewsButton.setVisible(shouldShowAcknowledgeButton)
    }

    /**
     * The read-by line shows whenever its text exists. The acknowledged-by line also requires the
     * item to be acknowledgeable.
     */
    private fun renderAuthorVisibleInfo(item: NewsTileUiModel) {
        val authorVisibleInfo = item.authorVisibleInfo
        binding.readByTextView.run {
            text = authorVisibleInfo.readBy
            setVisible(authorVisibleInfo.readBy != null)
        }
        binding.acknowledgedByTextView.run {
            text = authorVisibleInfo.acknowledgedBy
            setVisible(item.isAcknowledgeable && authorVisibleInfo.acknowledgedBy != null)
        }
    }

    /**
     * Home acts like back. The options action opens the message options sheet with this activity
     * as its listener, so the chosen action comes back through applyMessageAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_options -> {
                // The sheet receives REMOVE_TRANSLATION as an extra option type only when
                // isTranslatingMessage is false, and an empty list otherwise.
                val optionTypes = if (isTranslatingMessage) {
                    emptyList()
                } else {
                    listOf(OptionType.REMOVE_TRANSLATION)
                }
                val messageOptionsFragment = MessageOptionsFragment.newInstance(
                    newsItemEid,
                    MessageModel.Type.NEWS.type,
                    optionTypes
                )
                messageOptionsFragment.setListener(this@NewsDetailActivity)
                messageOptionsFragment.show(supportFragmentManager, MessageOptionsFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Keeps the menu for icon tinting in setAppBarExpanded and keeps the options item so onChanged
     * can show or hide it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.update_menu, menu)
        this.menu = menu

        optionsMenuItem = menu.findItem(R.id.action_options)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Saves the translation flag so that onCreate prefers it over the intent extra after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(TRANSLATE_MESSAGE, isTranslatingMessage)
    }

    /**
     * Turns the option chosen in MessageOptionsFragment into a view model call. Results come back
     * as new states in onChanged.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        val optionType = actionData.optionType
        val messageEid = actionData.messageEid
        val authorEid = actionData.authorEid
        // The legacy message type string from the sheet is converted to the enum that the delete,
        // lock, pin, edit and duplicate calls expect.
        val messageTypeEnum = MessageModel.Type.fromLegacy(actionData.messageType)

        when (optionType) {
            OptionType.NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageEid, true)
            OptionType.NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageEid, false)
            OptionType.DELETE -> {
                logNewsDeleteEvent()
                viewModel.delete(networkEid, messageEid, messageTypeEnum)
            }
            OptionType.TRANSLATE -> {
                // Setting the flag keeps later refreshes and the saved state in translated mode;
                // REMOVE_TRANSLATION below clears it.
                viewModel.translate(networkEid, messageEid)
                isTranslatingMessage = true
            }
            OptionType.REMOVE_TRANSLATION -> {
                viewModel.removeTranslation(messageEid)
                isTranslatingMessage = false
            }
            OptionType.COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, true)
            OptionType.NOT_COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, false)
            OptionType.LOCK -> viewModel.changeLocked(networkEid, messageEid, messageTypeEnum, true)
            OptionType.UNLOCK -> viewModel.changeLocked(networkEid, messageEid, messageTypeEnum, false)
            OptionType.PIN -> viewModel.pin(networkEid, messageEid, actionData.chosenDate, messageTypeEnum)
            OptionType.UNPIN -> viewModel.unpin(networkEid, messageEid)
            OptionType.EDIT -> viewModel.openEditMessage(messageEid, messageTypeEnum)
            OptionType.BLOCK_MESSAGE -> viewModel.blockMessage(networkEid, messageEid)
            // The user-level block and report actions need the author eid and are skipped without
            // it.
            OptionType.BLOCK_USER -> authorEid?.let { viewModel.blockUser(networkEid, it) }
            OptionType.REPORT_MESSAGE -> viewModel.reportMessage(networkEid, messageEid)
            OptionType.REPORT_USER -> authorEid?.let { viewModel.reportUser(networkEid, it) }
            OptionType.DUPLICATE -> viewModel.duplicate(networkEid, messageEid, messageTypeEnum)
            else -> Logger.reportWarning(TAG, "not implemented: $optionType")
        }
    }

    /**
     * Shows the read-more label for bodies marked too long, gives the body view the
     * attachment-name-to-MIME map, and then sets the HTML.
     */
    private fun renderHtmlBody(
        item: NewsTileUiModel,
        attachmentNameToMimeType: Map<String, String>
    ) {
        binding.messageReadMoreText.setVisible(item.body.isTooLong)
        // The map is copied into one with nullable key type to match what setFileMapping accepts.
        binding.messageBodyText.setFileMapping(attachmentNameToMimeType.toMap<String?, String>())
        item.body.displayText.let { binding.messageBodyText.setHtml(it.toString()) }
    }

    /**
     * Icons are white while the bar is expanded and use the network's toolbar foreground color
     * while collapsed.
     */
    private fun setAppBarExpanded(expanded: Boolean) {
        val navigationColor = if (expanded) {
            ContextCompat.getColor(this, R.color.white)
        } else {
            NetworkColors.getInstance().getToolbarFgColor()
        }
        NetworkColorUtils.setToolbarNavigationIconColor(binding.toolbar, navigationColor)
        menu?.let { NetworkColorUtils.setMenuIconsTint(it, navigationColor) }
    }

    /**
     * Without a file URL there is nothing to offer, so the options sheet is not shown.
     */
    private fun handleAttachmentOptionClick(file: AttachmentUiModel.File) {
        val fileUrl = file.fileUrl
        if (fileUrl.isNullOrEmpty()) return

        AttachmentFileOptionsFragment.newInstance(file.fileName, fileUrl, file.mimeType)
            .show(supportFragmentManager, AttachmentFileOptionsFragment.TAG)
    }

    /**
     * Images open full screen. Files download only when ensureStoragePermission returns true.
     * Videos play only when they have an HLS URL. URLs open in any app that can view them, and
     * other types are ignored.
     */
    private fun handleAttachmentClick(model: AttachmentUiModel) {
        when (model) {
            is AttachmentUiModel.Image ->
                startActivity(FullscreenImageActivity.getStartIntent(this, model.url, model.name))
            is AttachmentUiModel.File -> if (PermissionUtil.ensureStoragePermission(this)) {
                viewModel.downloadFile(networkEid, model)
            }
            is AttachmentUiModel.Video ->
                model.hls?.let {
                    val receivedIntent = VideoActivity.getStartIntentForHls(this, it, model.url, model.name)
                    startActivity(receivedIntent)
                }
            is AttachmentUiModel.Url ->
                startActivityOrInform(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
            else -> Unit
        }
    }

    /**
     * Missing image names become empty strings, so the names list stays index-aligned with the
     * URLs list that position points into.
     */
    private fun navigateToSliderScreen(slider: AttachmentUiModel.Slider, position: Int) {
        val urls = slider.attachments.map { it.url }
        val names = slider.attachments.map { it.name ?: "" }
        navigateToSliderScreen(position, urls, names)
    }

    private fun navigateToSliderScreen(position: Int, imageUrls: List<String>, imageNames: List<String>) {
        startActivity(FullscreenImageActivity.getStartIntent(this, position, imageUrls, imageNames))
    }

    private fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(this, networkEid, userEid))
    }

    /**
     * Uses the screen's newsItemEid together with the loaded item's readers count.
     */
    private fun navigateToReadersScreen(model: NewsTileUiModel) {
        startActivity(
            UserListActivity.getReadersIntent(
                this,
                newsItemEid,
                model.readersCount
            )
        )
    }

    private fun navigateToAcknowledgersScreen(model: NewsTileUiModel) {
        startActivity(UserListActivity.getAcknowledgersIntent(this, newsItemEid, model.numAcknowledged))
    }

    /**
     * Passes the counts for all six reaction types so the reactions screen can show its per-type
     * totals.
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
                "News"
            )
        )
    }

    /**
     * Finds the compose fragment added in onCreate. The unchecked cast throws if the container
     * holds no ComposeCommentFragment.
     */
    private fun focusInputOnComposeComment() {
        val composeCommentFragment =
            supportFragmentManager.findFragmentById(R.id.composeCommentContainer) as ComposeCommentFragment
        composeCommentFragment.showKeyboard()
    }

    /**
     * The event always records the state as PUBLISHED.
     */
    private fun logNewsDeleteEvent() {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Delete a news article",
                mapOf("State" to MessageResponse.Status.PUBLISHED.toString())
            )
        )
    }

    companion object {
        private val TAG = NewsDetailActivity::class.java.simpleName

        /**
         * Intent and saved-state keys; TRANSLATE_MESSAGE serves as both.
         */
        private const val COMPOSE_COMMENT = "COMPOSE_COMMENT"
        private const val NETWORK_EID = "NETWORK_EID"
        private const val MESSAGE_EID = "MESSAGE_EID"
        private const val TRANSLATE_MESSAGE = "TRANSLATE_MESSAGE"

        @JvmStatic
        @JvmOverloads
        fun getIntent(
            context: Context,
            networkId: String,
            newsItemEid: String,
            isRequestNewComment: Boolean,
            shouldTranslate: Boolean? = false
        ): Intent {
            return Intent(context, NewsDetailActivity::class.java)
                .putExtra(COMPOSE_COMMENT, isRequestNewComment)
                .putExtra(NETWORK_EID, networkId)
                .putExtra(MESSAGE_EID, newsItemEid)
                .putExtra(TRANSLATE_MESSAGE, shouldTranslate)
        }
    }
}
