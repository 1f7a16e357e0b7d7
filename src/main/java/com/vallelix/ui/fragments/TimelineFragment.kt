/*
 * Shows a scrollable timeline of event, news, update, app-update, poll and group-membership tiles
 * for a whole network, one group or one user, and routes every tap on a tile either to
 * TimelineViewModel or to a detail, compose, edit or reactions screen. Setup happens in
 * onViewCreated: the activity-scoped view models are fetched, the feature toggles are read once,
 * and then the adapter is attached and the view model's TimelineState is observed. Each
 * TimelineState goes through onChanged, which diffs the list and chooses whether the loading,
 * error, empty, restricted or content container is shown. It also pushes toolbar and FAB settings
 * to the host and handles one-off events such as navigation, snackbars and errors. A separate
 * observer sets the visibility of the DND, platform-announcement and journey banners, giving
 * announcements precedence over DND and both over journeys.
 */
package com.vallelix.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.AppUpdateTileDelegate
import com.vallelix.controller.adapter.delegates.EventTileDelegate
import com.vallelix.controller.adapter.delegates.GroupMembershipDelegate
import com.vallelix.controller.adapter.delegates.NewsTileDelegate
import com.vallelix.controller.adapter.delegates.PollTileDelegate
import com.vallelix.controller.adapter.delegates.UpdateTileDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.navigateSafe
import com.vallelix.extensions.sendAnalyticsForCheckReactorsEvent
import com.vallelix.extensions.sendAnalyticsForCheckReactorsNews
import com.vallelix.extensions.sendAnalyticsForCheckReactorsPoll
import com.vallelix.extensions.sendAnalyticsForCheckReactorsUpdate
import com.vallelix.extensions.sendAnalyticsForReaction
import com.vallelix.extensions.sendAnalyticsForSeeReactions
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.toUri
import com.vallelix.extensions.visible
import com.vallelix.feature.compose.event.ComposeEventActivity
import com.vallelix.feature.compose.event.ComposeEventState
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.compose.news.ComposeNewsActivity
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.filepreview.AttachmentFileOptionsFragment
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.journeys.JourneyBannerViewModel
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.news.list.NewsListFilterState
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.reactions.ReactionsActivity
import com.vallelix.feature.settings.dnd.DndViewModel
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsActivity
import com.vallelix.feature.settings.eventreminders.eventreminder.EventReminderSettingsDialogFragment
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.OptionType.*
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.ActivityConfigurationReceiver
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.InboxActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.RecipientListActivity
import com.vallelix.ui.activities.SimpleFragmentContainerActionListener
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.models.Acknowledgeable
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.GroupMembershipTileUiModel
import com.vallelix.ui.models.HasDate
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.navigation.NavigateToCompose
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToUserFailed
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.pinning.PinnedItemsUiModel
import com.vallelix.ui.pinning.PinnedMessagesContainerDelegate
import com.vallelix.ui.rendererers.PlatformAnnouncementRenderer
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DateUtil
import com.vallelix.util.DialogUtils
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.delegates.messageactions.ReasonNavigateFailed
import com.vallelix.viewmodel.platformannouncement.PlatformAnnouncementViewModel
import com.vallelix.viewmodel.timeline.TimelineRestriction
import com.vallelix.viewmodel.timeline.TimelineState
import com.vallelix.viewmodel.timeline.TimelineViewModel
import dagger.android.support.AndroidSupportInjection
import io.noties.markwon.Markwon
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentTimelineBinding

/**
 * Implements both UiStateRender and Observer for TimelineState, and onChanged is the callback
 * handed to viewModel.observeUiState. As a SimpleFragmentContainerActionListener it receives the
 * host's configuration receiver and FAB clicks. As listener of the options sheet and the reminder
 * dialog it gets their results through applyMessageAction and onEventReminderSetSuccess.
 */
class TimelineFragment :
    Fragment(),
    UiStateRender<TimelineState>,
    Observer<TimelineState>,
    SimpleFragmentContainerActionListener,
    MessageOptionsFragment.ActionsListener,
    EventReminderSettingsDialogFragment.Listener {

    /**
     * Only its networkEid is read, once, in onViewCreated.
     */
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * dateUtil and stringProvider are not used directly here; they are handed to the tile
     * delegates built in setupAdapter.
     */
    @Inject
    lateinit var dateUtil: DateUtil

    @Inject
    lateinit var stringProvider: StringProvider

    /**
     * Receives every analytics event of this screen: reactions, reactor checks, pinned-item swipes
     * and clicks, news opens, news deletes and the journey banner tap.
     */
    @Inject
    lateinit var analytics: AnalyticsWrapper

    /**
     * Used with the activity as owner in initViewModel, so each view model is the one the host
     * activity holds, not one private to this fragment.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    /**
     * Read in two ways: the first value of the combined flow supplies the formatting flags in
     * onViewCreated, and the per-session toggles choose the chat screen in
     * navigateToConversationActivity.
     */
    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    /**
     * Shared Markdown renderer handed to every tile delegate that renders message text.
     */
    @Inject
    lateinit var markwon: Markwon

    /**
     * The companion factory methods set at most one of groupEid and userEid, and both being null
     * means the network-wide timeline. Both values are forwarded on every load, refresh and
     * compose request.
     */
    private var groupEid: String? by argumentOrNull()
    private var userEid: String? by argumentOrNull()

    /**
     * True only for the network-wide timeline; it gates the search button and the
     * platform-announcement and journey banners.
     */
    private val isNetworkTimeline: Boolean
        get() = groupEid == null && userEid == null

    private val binding by ViewBindingDelegate(FragmentTimelineBinding::inflate)

    /**
     * Assigned from storage in onViewCreated before any use. Reading it earlier, or after
     * onViewCreated returned early for a missing network id, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String
    /**
     * Host-provided sink for ActivityConfiguration. It is null until onUpdateRequired(receiver) is
     * called, and every update aimed at it is skipped while it is null.
     */
    private var receiver: ActivityConfigurationReceiver? = null
    private lateinit var viewModel: TimelineViewModel
    private lateinit var dndViewModel: DndViewModel
    private lateinit var platformAnnouncementViewModel: PlatformAnnouncementViewModel
    private lateinit var journeyBannerViewModel: JourneyBannerViewModel
    /**
     * Both flags stay false until the first value of combinedTogglesFlow is read in onViewCreated.
     * The first is passed into UpdateTileDelegate when the adapter is built; the second is passed
     * to the update composer and the update editor.
     */
    private var timelineFormattingEnabled = false
    private var timelineFormattingMobileEditorEnabled = false

    /**
     * Set only when the host activity implements BridgeViewModel. It carries FAB clicks into this
     * fragment and activity configuration out to the host.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    /**
     * The scroll listener receives the adapter plus a callback, from setupLoadMoreListener, that
     * asks for items older than the last dated one.
     */
    private val loadMoreListener: LoadMoreListener by ViewLifecycleAwareDelegate(::setupLoadMoreListener)
    /**
     * Built by setupAdapter with the view's context. Its delegates capture this fragment's
     * listeners and the value timelineFormattingEnabled has at the time of building.
     */
    private val adapter: DelegatableAdapter by ViewLifecycleAwareDelegate { setupAdapter(requireContext()) }

    /**
     * The binding delegate does the inflation; returning its root makes that view the fragment's
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injected fields are filled only from this call on, so nothing earlier in the lifecycle
        // may use them.
        AndroidSupportInjection.inject(this)
        // Without a stored network id, the method returns here. No listeners, view models,
        // observers or banners are set up, and networkEid stays uninitialized.
        networkEid = sharedStorageUtils.networkEid ?: return

        // Only the first toggle value is used, so later toggle changes don't reach this view. The
        // timeline is attached and observed only after that value is known, so the adapter's
        // delegates are built with the real flags.
        viewLifecycleOwner.lifecycleScope.launch {
            val featureToggleModel = featureToggleRepositoryCo.combinedTogglesFlow.first()
            timelineFormattingEnabled = featureToggleModel.timelineFormatting
            timelineFormattingMobileEditorEnabled = featureToggleModel.timelineFormattingMobileEditor

            setupTimeline()
        }

        // A pull to refresh reloads both the compose options and the timeline data. The spinner is
        // switched off in onChanged once loading ends.
        binding.pullToRefresh.setOnRefreshListener {
            viewModel.loadComposeOptions(networkEid, groupEid, userEid)
            viewModel.loadData(networkEid, groupEid, userEid)
        }

        // Retry from the error layout repeats the same two loads as a pull to refresh.
        binding.errorLayout.retryButton.setOnClickListener {
            viewModel.loadComposeOptions(networkEid, groupEid, userEid)
            viewModel.loadData(networkEid, groupEid, userEid)
        }

        // initViewModel has to run first. onUpdateRequired calls viewModel, and the bridge
        // observation below needs fragmentBridgeViewModel to be assigned already.
        initViewModel()
        onUpdateRequired()

        // FAB taps relayed by the host through the bridge end up in the same onFabClicked as
        // direct calls. Nothing is observed when there is no bridge view model.
        fragmentBridgeViewModel?.observeActivityCalls(viewLifecycleOwner) { event ->
            event?.fabAction?.get(event)?.let(::onFabClicked)
        }
        // Banners are set up after initViewModel because they observe the DND, announcement and
        // journey view models that it fetches.
        setupBanners()
    }

    /**
     * Called from the toggle coroutine once the flags are set. It attaches a new
     * LinearLayoutManager, the adapter and the paging listener, then starts observing states and
     * asks the view model to initialise this feed.
     */
    private fun setupTimeline() {
        val layoutManager = LinearLayoutManager(context)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(loadMoreListener)

        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.initTimeline(networkEid, groupEid, userEid)
    }

    /**
     * The cursor is the sortedDate of the last HasDate item in the adapter. For adapter items [X,
     * A, B] where A and B are HasDate, B's sortedDate is sent. With no dated items, null is sent.
     */
    private fun setupLoadMoreListener(): LoadMoreListener = LoadMoreListener(adapter) {
        val lastDate = adapter.items.filterIsInstance<HasDate>().lastOrNull()?.sortedDate
        viewModel.loadMore(networkEid, groupEid, userEid, lastDate)
    }

    /**
     * Only a successful result for COMPOSE_MESSAGE_REQUEST_CODE does anything: it scrolls the list
     * to the top. Results for the detail screens' request codes 2, 5, 6 and 7 are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                COMPOSE_MESSAGE_REQUEST_CODE -> {
                    binding.recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Fetches all view models with the activity as ViewModelStoreOwner, so they outlive this
     * fragment's view and keep their state when the view is recreated.
     */
    private fun initViewModel() {
        val viewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
        viewModel =
            viewModelProvider[TimelineViewModel::class.java]

        dndViewModel =
            viewModelProvider[DndViewModel::class.java]

        platformAnnouncementViewModel =
            viewModelProvider[PlatformAnnouncementViewModel::class.java]

        journeyBannerViewModel =
            viewModelProvider[JourneyBannerViewModel::class.java]

        // The bridge view model is fetched only for hosts that implement BridgeViewModel. For any
        // other host it stays null, and every bridge call in this class is skipped.
        if (requireActivity() is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider[FragmentBridgeViewModel::class.java]
        }
    }

    /**
     * Runs for each TimelineState in this order: paging flag and list, then refresh spinner, host
     * configuration and visible container, then one-off events. Any event getter that returns null
     * is skipped.
     */
    override fun onChanged(state: TimelineState) {
        state ?: return

        // Copies isLoading into the paging listener before the list changes below.
        loadMoreListener.isLoading = state.isLoading
        renderItems(state.items, state.pinnedItemsUiModel)

        // This line can only switch the refresh spinner off, never on. It stays on only while it
        // is already spinning and the state is still loading; for example, true && false gives
        // false when loading ends.
        binding.pullToRefresh.isRefreshing = binding.pullToRefresh.isRefreshing && state.isLoading

        // Host configuration is pushed only when the state carries a fab state. Unlike the default
        // one in onUpdateRequired, it also sets the search and restricted-content flags, and
        // search is offered only on the network timeline.
        state.fabState.get(state)?.let { fabState ->
            ActivityConfiguration(
                toolbarTitle = getString(R.string.MENU_ITEM_TIMELINE),
                toolbarElevation = 4f,
                fabState = fabState,
                isUpButtonEnabled = false,
                isSearchButtonEnabled = isNetworkTimeline && state.isSearchEnabled,
                isRestrictedContent = state.timelineRestriction != TimelineRestriction.Unrestricted
            ).let {
                // The configuration goes both to the bridge view model, under the timelineScreen
                // id, and to the receiver, to whichever of them exist.
                fragmentBridgeViewModel?.updateActivityConfiguration(R.id.timelineScreen, it)
                receiver?.update(it)
            }
        }

        // The content container is shown if there is at least one item or at least one pinned
        // message. Otherwise the first matching case wins, in the order loading, restricted,
        // error, empty, so a restricted timeline that also reports an error shows the restriction
        // texts.
        if (state.items.isEmpty() && state.pinnedItemsUiModel?.pinnedMessages.isNullOrEmpty()) {
            when {
                state.isLoading -> showView(ViewState.LOADING)
                state.timelineRestriction != TimelineRestriction.Unrestricted ->
                    renderEmptyView(
                        state = ViewState.RESTRICTED,
                        restriction = state.timelineRestriction
                    )
                state.isError -> showView(ViewState.ERROR)
                else -> renderEmptyView(ViewState.EMPTY)
            }
        } else {
            showView(ViewState.CONTENT)
        }

        // Recipients, edit, compose, failed-user and file-preview targets are handled directly.
        // Any other target is turned into an intent by toIntent and is started only if that gives
        // a non-null intent.
        state.navigateTo.get(state)?.let {
            when (it) {
                is NavigateToRecipients -> navigateToRecipientsScreen(it.messageEid)
                is NavigateToEdit -> navigateToEditActivity(it.messageType, it.messageEid)
                is NavigateToCompose -> navigateToComposeActivity(
                    it.messageType,
                    it.recipientEid,
                    it.isSingleRecipient
                )
                is NavigateToUserFailed -> {
                    // A failed user navigation tells the user only when the reason is an
                    // anonymized user; any other reason passes silently.
                    if (it.reasonNavigateFailed is ReasonNavigateFailed.UserAnonymized) {
                        Toast.makeText(
                            context,
                            R.string.CONVERSATION_DELETED_USER_BANNER,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                is NavigateToFilePreview ->
                    startActivity(
                        FilePreviewActivity.getStartIntent(
                            context = requireContext(),
                            fileUrl = it.fileUrl,
                            fileName = it.fileName,
                            mimeType = it.mimeType,
                            networkEid = it.networkEid
                        )
                    )
                else -> it.toIntent(requireContext(), networkEid)?.let {
                    requireContext().startActivityOrInform(it)
                }
            }
        }

        // Pin results and general snackbar messages are shown on the fragment's view and are
        // dropped if the view is gone.
        state.pinMessage.get(state)?.let {
            view?.let { view -> Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show() }
        }

        state.error.get(state)?.let { error -> ErrorHandler.handleError(requireActivity(), error) }

        // Finds the tile whose Message eid matches the voted poll and passes the poll, that tile's
        // position and true to updateItem. If no item matches, find gives null, indexOf(null)
        // gives -1, and -1 is the position passed on.
        state.animateVotedPoll.get(state)?.let {
            val message = adapter.items.find { item -> (item as? Message)?.eid == it.eid }
            val position = adapter.items.indexOf(message)
            adapter.updateItem(it, position, true)
        }

        state.showSnackbar.get(state)?.let { message ->
            view?.let { view -> Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show() }
        }

        // While a news duplication is in progress, a dialog offers to open the news list filtered
        // to drafts.
        state.showDuplicationInProgress.get(state)?.let {
            DialogUtils.showNewsDuplicationInProgressDialog(requireActivity()) {
                startActivity(MainActivity.getIntentForNews(requireContext(), NewsListFilterState.DRAFT.name))
            }
        }
    }

    /**
     * Sets the empty layout's title and description for EMPTY or RESTRICTED, then shows that
     * layout through showView. A RESTRICTED call with a restriction other than the two handled
     * below leaves whatever texts the layout showed last.
     */
    private fun renderEmptyView(
        state: ViewState,
        restriction: TimelineRestriction? = null
    ) {
        when (state) {
            ViewState.EMPTY -> {
                binding.emptyLayout.emptyTitleTextView
                    .text = getString(R.string.NO_DATA_TITLE)
                binding.emptyLayout.emptyDescriptionTextView
                    .text = getString(R.string.TIMELINE_EMPTY_TEXT)
            }
            ViewState.RESTRICTED -> {
                when {
                    restriction == TimelineRestriction.BlockedForExternalUser -> {
                        binding.emptyLayout.emptyTitleTextView
                            .text = getString(R.string.PROFILE_NO_ACCESS_TITLE)
                        binding.emptyLayout.emptyDescriptionTextView
                            .text = getString(R.string.PROFILE_NO_ACCESS_TEXT)
                    }
                    restriction == TimelineRestriction.AnonymizedProfile -> {
                        binding.emptyLayout.emptyTitleTextView
                            .text = getString(R.string.PROFILE_NO_ACCESS_ANONYMIZED_USER_TITLE)
                        binding.emptyLayout.emptyDescriptionTextView
                            .text = getString(R.string.PROFILE_NO_ACCESS_ANONYMIZED_USER_TEXT)
                    }
                }
            }
            else -> {}
        }
        showView(state)
    }

    /**
     * The pinned container, when present, goes first and the timeline items follow. The adapter is
     * updated by a diff against its current list. firstOldMessage is read before the update and is
     * null when the adapter's first item isn't a Message.
     */
    private fun renderItems(items: List<Message>, pinnedItemsUiModel: PinnedItemsUiModel?) {
        val firstOldMessage = adapter.items.firstOrNull() as? Message
        val firstNewMessage = items.firstOrNull()
        val newDataItems = listOfNotNull(pinnedItemsUiModel) + items

        adapter.setItemsWithDiffs(
            newDataItems,
            CommonDiffUtilCallback(
                adapter.items,
                newDataItems
            )
        )

        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        // Compared with equals, so what counts as a new top item depends on how Message defines
        // equality.
        val hasNewItem = firstOldMessage != firstNewMessage

        // The list counts as being at the top only when position 0 is the first visible item.
        val topItemVisible = layoutManager.findFirstVisibleItemPosition() == 0

        val itemView = layoutManager.findViewByPosition(0)
        // Position 0 must show at least half of its height. A 200 px item with top -80 hides 80
        // px, which is less than 100, so it passes; with top -120 it fails, and any positive top
        // also fails.
        val topItemVisibleAtLeastHalf =
            itemView != null && itemView.top <= 0 && -itemView.top < itemView.height / 2

        // The list jumps to the top only when the top message changed and the user is still
        // looking at the top. A reader scrolled further down keeps their place.
        if (hasNewItem && topItemVisible && topItemVisibleAtLeastHalf) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Called by the host with its receiver. Storing the receiver lets onChanged push later
     * configurations to it as well.
     */
    override fun onUpdateRequired(receiver: ActivityConfigurationReceiver) {
        this.receiver = receiver
        onUpdateRequired()
    }

    /**
     * Pushes a default configuration with no FAB, which holds until a state carrying a fab state
     * arrives, and reloads the compose options. It uses viewModel, so it may run only after
     * initViewModel.
     */
    private fun onUpdateRequired() {
        ActivityConfiguration(
            toolbarTitle = getString(R.string.MENU_ITEM_TIMELINE),
            toolbarElevation = 4f,
            fabState = FabState.NONE,
            isUpButtonEnabled = false
        ).let {
            receiver?.update(it)
            fragmentBridgeViewModel?.updateActivityConfiguration(R.id.timelineScreen, it)
        }
        viewModel.loadComposeOptions(networkEid, groupEid, userEid)
    }

    /**
     * Maps a FAB action to a message type and asks the view model to open the matching composer;
     * START_CHAT maps to a private message. Any other action returns without a request.
     */
    override fun onFabClicked(fabAction: FabAction) {
        val type = when (fabAction) {
            FabAction.UPDATE -> MessageModel.Type.UPDATE
            FabAction.POLL -> MessageModel.Type.POLL
            FabAction.NEWS -> MessageModel.Type.NEWS
            FabAction.START_CHAT -> MessageModel.Type.PRIVATE
            FabAction.PUBLIC_EVENT -> MessageModel.Type.EVENT
            else -> return
        }
        viewModel.openComposeScreen(type, networkEid, groupEid, userEid)
    }

    /**
     * Dispatches the option picked in MessageOptionsFragment, after converting its messageType
     * with fromLegacy. Report user and block user need the author and do nothing when authorEid is
     * null. TRANSLATE opens the detail screen with translation requested instead of calling the
     * view model. Options not listed are ignored.
     */
    override fun applyMessageAction(actionData: MessageOptionsFragment.ActionsListener.ActionData) {
        with(actionData) {
            val legacyMessageType = MessageModel.Type.fromLegacy(messageType)
            when (optionType) {
                // The analytics event is logged before the delete request is made.
                DELETE -> {
                    logDeleteEvent(legacyMessageType)
                    viewModel.delete(networkEid, messageEid, legacyMessageType)
                }
                EDIT -> viewModel.openEditMessage(messageEid, legacyMessageType)
                NOTIFICATIONS_OFF -> viewModel.changeSubscribed(networkEid, messageEid, false)
                NOTIFICATIONS_ON -> viewModel.changeSubscribed(networkEid, messageEid, true)
                NOT_COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, false)
                COMMENTABLE_REACTABLE -> viewModel.changeCommentable(networkEid, messageEid, true)
                UNLOCK -> viewModel.changeLocked(networkEid, messageEid, legacyMessageType, false)
                LOCK -> viewModel.changeLocked(networkEid, messageEid, legacyMessageType, true)
                // The chosenDate carried by the action data is forwarded with the pin request.
                PIN -> viewModel.pin(networkEid, messageEid, chosenDate, legacyMessageType)
                UNPIN -> viewModel.unpin(networkEid, messageEid)
                UN_VOTE -> viewModel.retractVote(networkEid, messageEid)
                TRANSLATE -> handleMessageClicked(messageEid, legacyMessageType, false, openTranslation = true)
                END_POLL -> viewModel.endPoll(networkEid, messageEid)
                CANCEL_EVENT -> viewModel.cancelEvent(networkEid, messageEid)
                REINSTATE_EVENT -> viewModel.reinstateEvent(networkEid, messageEid)
                EDIT_HISTORY -> startActivity(EditHistoryActivity.getIntent(requireContext(), networkEid, messageEid))
                REMOVE_TRANSLATION -> viewModel.removeTranslation(messageEid)
                REPORT_MESSAGE -> viewModel.reportMessage(networkEid, messageEid)
                REPORT_USER -> authorEid?.let {
                    viewModel.reportUser(networkEid, it)
                }
                BLOCK_MESSAGE -> viewModel.blockMessage(networkEid, messageEid)
                BLOCK_USER -> authorEid?.let {
                    viewModel.blockUser(networkEid, it)
                }
                DUPLICATE -> viewModel.duplicate(networkEid, messageEid, legacyMessageType)
                else -> {}
            }
        }
    }

    /**
     * Called back by the reminder dialog through the listener set in
     * navigateToReminderSettingsDialog. The snackbar's action opens the default reminder settings
     * for this network. requireNotNull throws IllegalArgumentException if the view is already
     * gone.
     */
    override fun onEventReminderSetSuccess(message: String) {
        Snackbar
            .make(requireNotNull(view), message, Snackbar.LENGTH_LONG)
            .setAction(R.string.EVENT_REMINDER_DEFAULT_SETTINGS) {
                startActivity(
                    DefaultEventReminderSettingsActivity.newIntent(requireContext(), networkEid)
                )
            }
            .setActionTextColor(requireContext().getColorCompat(R.color.event_reminder_snackbar_action_color))
            .show()
    }

    /**
     * Each state shows exactly one container. EMPTY and RESTRICTED share the empty layout, and the
     * list with pull to refresh is visible only for CONTENT.
     */
    private fun showView(state: ViewState) {
        binding.pullToRefresh.visible = state == ViewState.CONTENT
        binding.errorLayout.root.visible = state == ViewState.ERROR
        binding.loadingLayout.root.visible = state == ViewState.LOADING
        binding.emptyLayout.root.visible = state == ViewState.EMPTY || state == ViewState.RESTRICTED
    }

    /**
     * Registers one delegate for each tile kind. Most tiles route the same way: a tile tap opens
     * its detail screen, a comment tap opens the detail with openComments true, and the options
     * button opens the sheet with showUnpin false. A reaction updates the view model and logs
     * analytics tagged with the tile kind.
     */
    private fun setupAdapter(context: Context): DelegatableAdapter =
        DelegatableAdapter().apply {
            // A tap on a pinned item logs its position and the total count, then opens the detail
            // screen. Its options use showUnpin true, which changes the list of ignored options in
            // handleMessageOptions.
            addDelegate(
                PinnedMessagesContainerDelegate(
                    dateUtil = dateUtil,
                    stringProvider = stringProvider,
                    pinnedMessageClickListener = { item, swipePosition, totalSize ->
                        logClickEventForPinnedMessage(item.type, swipePosition, totalSize)
                        handleMessageClicked(item.eid, item.type, openComments = false)
                    },
                    pinnedItemsSwipeListener = { swipePosition, totalSize ->
                        logSwipeEventForPinnedMessage(swipePosition, totalSize)
                    },
                    showMoreClickListener = { handleMessageOptions(it, showUnpin = true) },
                    markWon = markwon
                )
            )
            // Event tiles also send attendance-status changes to the view model and open the
            // reminder dialog. Their analytics carry the tag Event.
            addDelegate(
                EventTileDelegate(
                    context = context,
                    messageClickListener = { handleMessageClicked(it.eid, it.type, openComments = false) },
                    messageOptionsClickListener = { handleMessageOptions(it, showUnpin = false) },
                    commentClickListener = { handleMessageClicked(it.eid, it.type, openComments = true) },
                    eventStatusClickListener = { item, status ->
                        viewModel.changeEventStatus(networkEid, item, status)
                    },
                    recipientsClickListener = { viewModel.openRecipients(networkEid, it.eid) },
                    reactionClickListener = { message, reactionType, isChecked ->
                        viewModel.changeReaction(networkEid, message.eid, isChecked, reactionType)
                        analytics.sendAnalyticsForReaction(message, isChecked, reactionType, "Event")
                    },
                    reactionsPopUpListener = {
                        analytics.sendAnalyticsForSeeReactions("Event")
                    },
                    likersClickListener = {
                        navigateToLikersScreen(it, "Event")
                        analytics.sendAnalyticsForCheckReactorsEvent()
                    },
                    eventReminderClickListener = {
                        navigateToReminderSettingsDialog(it)
                    }
                )
            )
            // A news tap first logs whether the item needs acknowledgement; items that don't
            // implement Acknowledgeable count as false.
            addDelegate(
                NewsTileDelegate(
                    context = context,
                    stringProvider = stringProvider,
                    dateUtil = dateUtil,
                    messageClickListener = {
                        val isAcknowledgeable = (it as? Acknowledgeable)?.isAcknowledgeable ?: false

                        logNewsOpenedFromTimeline(isAcknowledgeable)
                        handleMessageClicked(it.eid, it.type, openComments = false)
                    },
                    messageOptionsClickListener = { handleMessageOptions(it, showUnpin = false) },
                    userClickListener = { navigateToUserScreen(it) },
                    commentClickListener = { handleMessageClicked(it.eid, it.type, openComments = true) },
                    recipientsClickListener = { viewModel.openRecipients(networkEid, it.eid) },
                    reactionClickListener = { message, reactionType, isChecked ->
                        viewModel.changeReaction(networkEid, message.eid, isChecked, reactionType)
                        analytics.sendAnalyticsForReaction(message, isChecked, reactionType, "News")
                    },
                    reactionsPopUpListener = {
                        analytics.sendAnalyticsForSeeReactions("News")
                    },
                    likersClickListener = {
                        navigateToLikersScreen(it, "News")
                        analytics.sendAnalyticsForCheckReactorsNews()
                    },
                    urlClickListener = { viewModel.handleUrlClick(url = it) },
                    markWon = markwon
                )
            )
            // This is the only delegate that receives timelineFormattingEnabled. Attachment,
            // slider, URL and attachment-option taps each have their own handler.
            addDelegate(
                UpdateTileDelegate(
                    context = context,
                    stringProvider = stringProvider,
                    dateUtil = dateUtil,
                    messageClickListener = { handleMessageClicked(it.eid, it.type, openComments = false) },
                    messageOptionsClickListener = { handleMessageOptions(it, showUnpin = false) },
                    userClickListener = { navigateToUserScreen(it) },
                    commentClickListener = { handleMessageClicked(it.eid, it.type, openComments = true) },
                    recipientsClickListener = { viewModel.openRecipients(networkEid, it.eid) },
                    reactionClickListener = { message, reactionType, isChecked ->
                        viewModel.changeReaction(networkEid, message.eid, isChecked, reactionType)
                        analytics.sendAnalyticsForReaction(message, isChecked, reactionType, "Update")
                    },
                    reactionsPopUpListener = {
                        analytics.sendAnalyticsForSeeReactions("Update")
                    },
                    likersClickListener = {
                        navigateToLikersScreen(it, "Update")
                        analytics.sendAnalyticsForCheckReactorsUpdate()
                    },
                    attachmentClickListener = { handleAttachmentClick(it) },
                    sliderAttachmentClickListener = { item, position -> navigateToSliderScreen(item, position) },
                    urlClickListener = { viewModel.handleUrlClick(url = it) },
                    attachmentOptionsClickListener = { handleAttachmentOptionClick(it) },
                    isTimelineFormattingEnabled = timelineFormattingEnabled,
                    markWon = markwon
                )
            )
            // App-update tiles log reactions and reactor checks under the Update tag, and app taps
            // go to navigateToAppScreen.
            addDelegate(
                AppUpdateTileDelegate(
                    context = context,
                    stringProvider = stringProvider,
                    dateUtil = dateUtil,
                    messageClickListener = { handleMessageClicked(it.eid, it.type, openComments = false) },
                    messageOptionsClickListener = { handleMessageOptions(it, showUnpin = false) },
                    userClickListener = { navigateToUserScreen(it) },
                    appClickListener = { navigateToAppScreen(it) },
                    commentClickListener = { handleMessageClicked(it.eid, it.type, openComments = true) },
                    recipientsClickListener = { viewModel.openRecipients(networkEid, it.eid) },
                    reactionClickListener = { message, reactionType, isChecked ->
                        viewModel.changeReaction(networkEid, message.eid, isChecked, reactionType)
                        analytics.sendAnalyticsForReaction(message, isChecked, reactionType, "Update")
                    },
                    reactionsPopUpListener = {
                        analytics.sendAnalyticsForSeeReactions("Update")
                    },
                    likersClickListener = {
                        navigateToLikersScreen(it, "Update")
                        analytics.sendAnalyticsForCheckReactorsUpdate()
                    },
                    attachmentClickListener = { handleAttachmentClick(it) },
                    sliderAttachmentClickListener = { item, position -> navigateToSliderScreen(item, position) },
                    urlClickListener = { viewModel.handleUrlClick(url = it) },
                    attachmentOptionsClickListener = { handleAttachmentClick(it) },
                    markWon = markwon,
                )
            )
            // Answer taps go through handleAnswerClick, which either votes directly or asks for
            // confirmation before retracting.
            addDelegate(
                PollTileDelegate(
                    context = context,
                    stringProvider = stringProvider,
                    dateUtil = dateUtil,
                    answerClickListener = { messageEid, answerEid, isVoted -> handleAnswerClick(isVoted, messageEid, answerEid) },
                    messageClickListener = { handleMessageClicked(it.eid, it.type, openComments = false) },
                    messageOptionsClickListener = { handleMessageOptions(it, showUnpin = false) },
                    userClickListener = { navigateToUserScreen(it) },
                    commentClickListener = { handleMessageClicked(it.eid, it.type, openComments = true) },
                    recipientsClickListener = { viewModel.openRecipients(networkEid, it.eid) },
                    reactionClickListener = { message, reactionType, isChecked ->
                        viewModel.changeReaction(networkEid, message.eid, isChecked, reactionType)
                        analytics.sendAnalyticsForReaction(message, isChecked, reactionType, "Poll")
                    },
                    reactionsPopUpListener = {
                        analytics.sendAnalyticsForSeeReactions("Poll")
                    },
                    likersClickListener = {
                        navigateToLikersScreen(it, "Poll")
                        analytics.sendAnalyticsForCheckReactorsPoll()
                    },
                    urlClickListener = { viewModel.handleUrlClick(url = it) },
                    markWon = markwon
                )
            )
            // Group-membership taps are forwarded to the host activity only if it implements
            // PinnedMessageListener; with any other host the tap does nothing.
            addDelegate(
                GroupMembershipDelegate(
                    context = context,
                    membershipClickListener = {
                        (activity as? PinnedMessageListener)?.onPinnedMessageClicked(it)
                    }
                )
            )
        }

    // Analytics
    private fun logSwipeEventForPinnedMessage(
        swipePosition: Int,
        totalSize: Int
    ) {
        // Positions are reported 1-based and all values are sent as strings. Swiping to position 0
        // of 3 pins logs Total pins "3" and Location of the pin "1".
        analytics.logEvent(
            Event.SimpleEvent(
                "Swipe on pinned items",
                mapOf(
                    "Total pins" to "$totalSize",
                    "Location of the pin" to "${swipePosition + 1}"
                )
            )
        )
    }

    private fun logClickEventForPinnedMessage(
        type: MessageModel.Type,
        swipePosition: Int,
        totalSize: Int
    ) {
        // Logs the same two values as the swipe event plus the item type's toString.
        analytics.logEvent(
            Event.SimpleEvent(
                "Click on pinned item",
                mapOf(
                    "Total pins" to "$totalSize",
                    "Location of the pin" to "${swipePosition + 1}",
                    "Item type" to type.toString()
                )
            )
        )
    }

    /**
     * The acknowledgement flag is sent as the string "true" or "false".
     */
    private fun logNewsOpenedFromTimeline(isAcknowledgeNeeded: Boolean) {
        analytics.logEvent(
            Event.SimpleEvent(
                "Open news article from timeline",
                mapOf("Acknowledgement needed" to "$isAcknowledgeNeeded")
            )
        )
    }

    /**
     * Only news deletions are logged, and always with the PUBLISHED status; deleting any other
     * type logs nothing.
     */
    private fun logDeleteEvent(legacyMessageType: MessageModel.Type) {
        if (legacyMessageType == MessageModel.Type.NEWS) {
            analytics.logEvent(
                Event.SimpleEvent(
                    "Delete a news article",
                    mapOf("State" to MessageResponse.Status.PUBLISHED.toString())
                )
            )
        }
    }

    /**
     * Tapping an answer that isn't voted votes for it at once. Tapping while voted asks for
     * confirmation and, on confirm, retracts the vote for the whole poll; answerEid is not used in
     * that branch.
     */
    private fun handleAnswerClick(isVoted: Boolean, messageEid: String, answerEid: String) {
        if (!isVoted) {
            viewModel.vote(networkEid, messageEid, answerEid)
        } else {
            val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            dialog.setTitle(getString(R.string.CONFIRM_RETRACT_VOTE))
            dialog.setMessage(getString(R.string.CONFIRM_RETRACT_VOTE_DESCRIPTION))
            dialog.setPositiveButton(getString(R.string.RETRACT)) { _, _ ->
                viewModel.retractVote(networkEid, messageEid)
            }
            dialog.setNegativeButton(getString(R.string.ACTION_CANCEL), null).create().show()
        }
    }

    /**
     * One Observer handles all three banner states: it first settles visibility, then wires the
     * shown banner's actions. DND is observed on every timeline; the announcement and journey view
     * models are observed and started only on the network timeline.
     */
    private fun setupBanners() {
        val bannerListener = View.OnClickListener {
            platformAnnouncementViewModel.dismissAnnouncement()
        }
        // The dismiss button dismisses the current announcement. The link callback opens the given
        // string as a URI with ACTION_VIEW.
        val bannerRenderer = PlatformAnnouncementRenderer(binding.layoutPlatformAnnouncementBanner, bannerListener) {
            val action = Intent(Intent.ACTION_VIEW, it.toUri())
            requireActivity().startActivityOrInform(action)
        }

        val state = Observer<BannerUiState> {
            applyBannerVisibilityPriority(it)
            when (it) {
                is BannerUiState.DndUiState -> {
                    // The turn-off button uses the network's button colour and disables DND,
                    // passing the device's 24-hour setting.
                    binding.layoutDndBanner.dndTurnOffButton.setTextColor(
                        NetworkColors.getInstance().networkButtonColor
                    )
                    binding.layoutDndBanner.dndTurnOffButton.setOnClickListener {
                        dndViewModel.setDndStatus(false, DateFormat.is24HourFormat(requireContext()))
                    }
                }
                is BannerUiState.PlatformAnnouncementUiState -> {
                    val platformAnnouncementUiModel = it.platformAnnouncementUiModel
                    platformAnnouncementUiModel?.let { uiModel -> bannerRenderer.render(uiModel) }
                    it.error.get(it)?.let { error ->
                        ErrorHandler.handleError(requireActivity(), error)
                    }
                }
                is BannerUiState.JourneyUiState -> {
                    it.error.get(it)?.let { error ->
                        ErrorHandler.handleError(requireActivity(), error)
                    }
                    // The click listener is set again on each journey state. A tap logs an event
                    // and navigates to the journey center.
                    binding.layoutJourneysBanner.root.setOnClickListener {
                        analytics.logEvent(Event.SimpleEvent("[EJ] Click on journey banner"))
                        findNavController().navigateSafe(
                            TimelineFragmentDirections.actionToJourneyCenterScreen()
                        )
                    }
                }
                else -> {}
            }
        }
        dndViewModel.observeUiState(viewLifecycleOwner, state)
        if (isNetworkTimeline) {
            platformAnnouncementViewModel.observeUiState(viewLifecycleOwner, state)
            platformAnnouncementViewModel.subscribe()
            journeyBannerViewModel.observeUiState(viewLifecycleOwner, state)
            journeyBannerViewModel.load()
        }
    }

    /**
     * Priority rules: a visible announcement hides DND, DND shows only when enabled and no
     * announcement is visible, and journeys show only when neither of the other two is visible.
     * Each branch reads the others' visibility at the moment its state arrives, so the result
     * depends on the order in which states arrive.
     */
    private fun applyBannerVisibilityPriority(state: BannerUiState) {
        when (state) {
            is BannerUiState.PlatformAnnouncementUiState -> {
                if (state.platformAnnouncementUiModel != null) {
                    binding.layoutDndBanner.dndContainer.visible = false
                } else {
                    // With no announcement, asking the DND view model to post its state again runs
                    // the DND branch once more, now that the announcement slot is free.
                    dndViewModel.rePostDndUiState()
                }
                binding.layoutPlatformAnnouncementBanner.platformAnnouncementCardView.visible =
                    state.platformAnnouncementUiModel != null
            }

            is BannerUiState.DndUiState -> {
                // dnd may be null; only an explicit true counts as enabled.
                binding.layoutDndBanner.dndContainer.visible =
                    state.dnd?.dndEnabled == true &&
                        binding.layoutPlatformAnnouncementBanner.platformAnnouncementCardView.visible.not()
            }
            is BannerUiState.JourneyUiState -> {
                binding.layoutJourneysBanner.root.visible =
                    state.hasJourneys &&
                        binding.layoutDndBanner.dndContainer.visible.not() &&
                        binding.layoutPlatformAnnouncementBanner.platformAnnouncementCardView.visible.not()
            }
            else -> {}
        }
    }

    /**
     * Opens the detail screen for the message type with openComments and openTranslation. Events,
     * news and polls use request codes 5, 6 and 7; updates and app updates use code 2 through
     * navigateToUpdate. Polls don't receive openTranslation, and any other type only reports a
     * warning.
     */
    private fun handleMessageClicked(
        messageEid: String,
        type: MessageModel.Type,
        openComments: Boolean,
        openTranslation: Boolean? = false
    ) {
        when (type) {
            MessageModel.Type.EVENT ->
                startActivityForResult(
                    EventDetailActivity.getIntent(
                        requireContext(),
                        networkEid,
                        messageEid,
                        openComments,
                        openTranslation
                    ),
                    5
                )

            MessageModel.Type.UPDATE,
            MessageModel.Type.APP_UPDATE ->
                navigateToUpdate(
                    messageEid = messageEid,
                    openComments = openComments,
                    openTranslation = openTranslation
                )

            MessageModel.Type.NEWS ->
                startActivityForResult(
                    NewsDetailActivity.getIntent(
                        requireContext(),
                        networkEid,
                        messageEid,
                        openComments,
                        openTranslation
                    ),
                    6
                )
            MessageModel.Type.POLL -> {
                startActivityForResult(
                    PollDetailActivity.getStartIntent(
                        requireContext(),
                        networkEid,
                        messageEid,
                        openComments
                    ),
                    7
                )
            }
            else -> Logger.reportWarning(TAG, "not implemented: $type")
        }
    }

    /**
     * Shared by UPDATE and APP_UPDATE tiles and by TRANSLATE for those types.
     */
    private fun navigateToUpdate(
        messageEid: String,
        openComments: Boolean,
        openTranslation: Boolean? = false
    ) =
        startActivityForResult(
            UpdateDetailActivity.getStartIntent(
                requireContext(),
                networkEid,
                messageEid,
                openComments,
                openTranslation
            ),
            2
        )

    /**
     * Opens the options sheet for the five supported types. ignoringOptions lists the options to
     * leave out. From the pinned container it is every option except UNPIN, so only unpin remains;
     * from a tile it is REMOVE_TRANSLATION alone. The sheet reports back through
     * applyMessageAction.
     */
    private fun handleMessageOptions(message: Message, showUnpin: Boolean = false) {
        when (message.type) {
            MessageModel.Type.UPDATE,
            MessageModel.Type.APP_UPDATE,
            MessageModel.Type.NEWS,
            MessageModel.Type.EVENT,
            MessageModel.Type.POLL -> {
                val options = if (showUnpin) {
                    OptionType.values().filterNot { it == UNPIN }
                } else {
                    listOf(OptionType.REMOVE_TRANSLATION)
                }

                val optionsFragment =
                    MessageOptionsFragment.newInstance(
                        messageType = message.type.type,
                        messageEid = message.eid,
                        ignoringOptions = options
                    ).apply {
                        setListener(this@TimelineFragment)
                    }
                // parentFragmentManager throws IllegalStateException when the fragment isn't
                // attached, so the sheet is shown only while the fragment is added.
                if (isAdded) {
                    optionsFragment.show(
                        parentFragmentManager,
                        MessageOptionsFragment.TAG
                    )
                }
            }
            else -> Logger.reportWarning(TAG, "not implemented: ${message.type}")
        }
    }

    /**
     * Opens the file options sheet only for a non-null, non-empty URL; otherwise the tap does
     * nothing.
     */
    private fun handleAttachmentOptionClick(file: AttachmentUiModel.File) {
        file.fileUrl?.takeIf { it.isNotEmpty() }?.let { fileUrl ->
            AttachmentFileOptionsFragment.newInstance(
                fileName = file.fileName,
                url = fileUrl,
                mimeType = file.mimeType
            ).show(
                parentFragmentManager,
                AttachmentFileOptionsFragment.TAG
            )
        }
    }

    /**
     * Images open full screen. Files download only when the storage permission check returns true.
     * Videos open only when an HLS stream is present, and URL attachments open with ACTION_VIEW.
     * Other attachment kinds do nothing.
     */
    private fun handleAttachmentClick(messageAttachment: AttachmentUiModel) {
        when (messageAttachment) {
            is AttachmentUiModel.Image -> startActivity(
                FullscreenImageActivity.getStartIntent(
                    requireContext(),
                    messageAttachment.url,
                    messageAttachment.name
                )
            )
            is AttachmentUiModel.File -> {
                if (PermissionUtil.ensureStoragePermission(requireActivity())) {
                    viewModel.downloadFile(networkEid, messageAttachment)
                }
            }
            is AttachmentUiModel.Video -> {
                messageAttachment.hls?.let {
                    startActivity(
                        VideoActivity.getStartIntentForHls(
                            requireContext(),
                            it,
                            messageAttachment.url,
                            messageAttachment.name
                        )
                    )
                }
            }
            is AttachmentUiModel.Url ->
                this@TimelineFragment.startActivityOrInform(
                    Intent(Intent.ACTION_VIEW, Uri.parse(messageAttachment.url))
                )
            else -> {}
        }
    }

    /**
     * Expects every slider attachment to be an Image; any other kind makes the cast throw
     * ClassCastException. The tapped position indexes into the parallel url and name lists handed
     * to the full-screen viewer.
     */
    private fun navigateToSliderScreen(
        slider: AttachmentUiModel.Slider,
        position: Int
    ) {
        val urls = slider.attachments.map { (it as AttachmentUiModel.Image).url }
        val names = slider.attachments.map { (it as AttachmentUiModel.Image).name }

        startActivity(
            FullscreenImageActivity.getStartIntent(
                requireContext(),
                position,
                urls,
                names
            )
        )
    }

    private fun navigateToRecipientsScreen(messageEid: String) {
        startActivity(RecipientListActivity.getStartIntent(requireContext(), networkEid, messageEid))
    }

    private fun navigateToUserScreen(userEid: String) {
        startActivity(UserActivity.getStartIntent(requireContext(), networkEid, userEid))
    }

    private fun navigateToGroupScreen(groupEid: String) {
        startActivity(GroupActivity.getStartIntent(requireContext(), networkEid, groupEid))
    }

    /**
     * Copies the six reaction counts of the tapped item into the intent. requestOrigin names the
     * tile kind, for example "Poll".
     */
    private fun navigateToLikersScreen(reactable: Reactable, requestOrigin: String) {
        val intent =
            ReactionsActivity.getReactionsIntent(
                context = requireContext(),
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
                requestOrigin
            )

        requireContext().startActivity(intent)
    }

    /**
     * Setting this fragment as listener is what routes a successful reminder back to
     * onEventReminderSetSuccess.
     */
    private fun navigateToReminderSettingsDialog(eventEid: String) {
        EventReminderSettingsDialogFragment
            .newInstance(networkEid = networkEid, messageEid = eventEid)
            .apply { listener = this@TimelineFragment }
            .show(requireFragmentManager(), EventReminderSettingsDialogFragment.TAG)
    }

    /**
     * Only updates, events and polls can be edited from here; news and all other types are
     * ignored.
     */
    private fun navigateToEditActivity(messageType: MessageModel.Type, messageEid: String) {
        when (messageType) {
            MessageModel.Type.UPDATE -> navigateToEditMessage(messageEid)
            MessageModel.Type.EVENT -> navigateToEditEvent(messageEid)
            MessageModel.Type.POLL -> navigateToEditPoll(messageEid)
            else -> {}
        }
    }

    /**
     * feedEid is the recipientEid of NavigateToCompose and isGroupFeed is its isSingleRecipient
     * flag. PRIVATE uses the eid as the user to chat with. Update and poll composers receive the
     * negated flag, while event and news composers receive it unchanged.
     */
    private fun navigateToComposeActivity(messageType: MessageModel.Type, feedEid: String, isGroupFeed: Boolean) {
        when (messageType) {
            MessageModel.Type.UPDATE -> navigateToComposeUpdateActivity(feedEid, isGroupFeed)
            MessageModel.Type.EVENT -> navigateToComposeEventActivity(feedEid, isGroupFeed)
            MessageModel.Type.NEWS -> navigateToComposeNewsActivity(feedEid, isGroupFeed)
            MessageModel.Type.POLL -> navigateToComposePollActivity(feedEid, isGroupFeed)
            MessageModel.Type.PRIVATE -> navigateToConversationActivity(feedEid)
            else -> Logger.reportWarning(TAG, "not implemented: $messageType")
        }
    }

    /**
     * The session toggle chooses between ConversationThreadActivity and InboxActivity, both opened
     * for this one user.
     */
    private fun navigateToConversationActivity(userEid: String) {
        if (featureToggleRepositoryCo.getCombinedTogglesForSession().jetpackComposeChat) {
            startActivity(ConversationThreadActivity
                .getConversationWithUsersIntent(requireContext(), listOf(userEid)))
        } else {
            startActivity(InboxActivity.getConversationWithUserIntent(requireContext(), userEid))
        }
    }

    /**
     * The event composer is started without a result request and always in PUBLIC_EVENT mode, so
     * onActivityResult never scrolls after it.
     */
    private fun navigateToComposeEventActivity(feedEid: String, isGroupFeed: Boolean) =
        startActivity(
            ComposeEventActivity.getStartIntent(
                requireContext(),
                networkEid,
                feedEid,
                isGroupFeed,
                ComposeEventState.ComposerEventType.PUBLIC_EVENT
            )
        )

    /**
     * The news, update and poll composers share COMPOSE_MESSAGE_REQUEST_CODE, so a successful post
     * from any of them scrolls the list to the top.
     */
    private fun navigateToComposeNewsActivity(feedEid: String, isGroupFeed: Boolean) =
        startActivityForResult(ComposeNewsActivity.newNewsIntent(requireContext(), networkEid, feedEid, isGroupFeed), COMPOSE_MESSAGE_REQUEST_CODE)

    /**
     * The mobile-editor flag sets isTextEditorEnabled; navigateToEditMessage passes the same flag.
     */
    private fun navigateToComposeUpdateActivity(feedEid: String, isGroupFeed: Boolean) {
        startActivityForResult(
            ComposeMessageActivity.newUpdateIntent(
                requireContext(),
                networkEid,
                feedEid,
                !isGroupFeed,
                isTextEditorEnabled = timelineFormattingMobileEditorEnabled
            ),
            COMPOSE_MESSAGE_REQUEST_CODE
        )
    }

    private fun navigateToComposePollActivity(feedEid: String, isGroupFeed: Boolean) =
        startActivityForResult(ComposePollActivity.newPollIntent(requireContext(), networkEid, feedEid, !isGroupFeed), COMPOSE_MESSAGE_REQUEST_CODE)

    private fun navigateToEditMessage(messageEid: String) =
        startActivity(
            ComposeMessageActivity.editUpdateIntent(
                requireContext(),
                networkEid,
                messageEid,
                isTextEditorEnabled = timelineFormattingMobileEditorEnabled
            )
        )

    private fun navigateToEditEvent(messageEid: String) =
        startActivity(ComposeEventActivity.editEventIntent(requireContext(), networkEid, messageEid))

    private fun navigateToEditPoll(messageEid: String) =
        startActivity(ComposePollActivity.editPollIntent(requireContext(), networkEid, messageEid))

    private fun navigateToAppScreen(appEid: String) {
    }

    /**
     * The mutually exclusive screen states used by showView and renderEmptyView.
     */
    enum class ViewState {
        EMPTY,
        ERROR,
        LOADING,
        CONTENT,
        RESTRICTED
    }

    companion object {
        /**
         * The only request code that onActivityResult reacts to.
         */
        const val COMPOSE_MESSAGE_REQUEST_CODE = 1
        private val TAG = TimelineFragment::class.java.simpleName

        /**
         * Fully qualified class name, exposed as a static field for Java callers.
         */
        @JvmField
        val FULL_TAG: String = TimelineFragment::class.java.name

        /**
         * Each factory sets one eid. A fragment created with the no-argument constructor shows the
         * network timeline.
         */
        @JvmStatic
        fun getGroupTimelineInstance(groupEid: String): TimelineFragment = TimelineFragment().apply {
            this.groupEid = groupEid
        }

        @JvmStatic
        fun getUserTimelineInstance(userEid: String): TimelineFragment = TimelineFragment().apply {
            this.userEid = userEid
        }
    }

    /**
     * Implemented by host activities that want group-membership tile taps, as forwarded by the
     * GroupMembershipDelegate in setupAdapter.
     */
    interface PinnedMessageListener {
        fun onPinnedMessageClicked(messageModel: GroupMembershipTileUiModel)
    }
}
