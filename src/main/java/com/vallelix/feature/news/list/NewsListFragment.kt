/*
 * Shows a paged, filterable list of news for the current network and opens detail, edit, compose
 * or filter screens from it. Every NewsListState emitted by the activity-scoped NewsListViewModel
 * reaches onChanged, which updates the adapter, empty view, loading indicators, filter label, host
 * toolbar and FAB, one-shot navigation and errors in a fixed order. User input is mostly forwarded
 * to the view model: pull-to-refresh, scroll paging, the filter button, draft taps and the host's
 * FAB. The results then come back through the state. The news update use case stays connected from
 * onCreate to onDestroy, and attaching throws unless the host activity implements BridgeViewModel.
 */
package com.vallelix.feature.news.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.NewsHeaderAdapterDelegate
import com.vallelix.controller.adapter.delegates.NewsItemAdapterDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.compose.news.ComposeNewsActivity
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.news.filter.NewsFilterActivity
import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.websocket.NewsPayload
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.service.MembershipsService
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepository
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event.SimpleEvent
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ContentNewsListBinding
import nl.vallelix.vallelix.databinding.FragmentNewsListBinding

/**
 * Implements the listener interfaces itself, so it can pass `this` to the adapter delegates, the
 * refresh layout, the memberships service and the view model's state observer.
 */
class NewsListFragment :
    Fragment(),
    NewsItemAdapterDelegate.OnNewsClicked,
    NewsHeaderAdapterDelegate.OnNewsClicked,
    SwipeRefreshLayout.OnRefreshListener,
    MembershipsService.InitializationListener,
    Observer<NewsListState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    @Inject
    lateinit var newsListMapper: NewsListMapper
    @Inject
    lateinit var newsUpdateUseCase: ListenForNewsUpdateUseCase
    @Inject
    lateinit var membershipsService: MembershipsService
    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject
    lateinit var featureToggleRepository: FeatureToggleRepository
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * Assigned in initViewModel during onViewCreated, so it must not be read before that; the
     * loadMoreListener lambda only reads it when a page is requested.
     */
    private lateinit var newsListViewModel: NewsListViewModel
    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    /**
     * When present, this must be the exact name of a NewsListFilterState constant, because valueOf
     * throws IllegalArgumentException for any other string.
     */
    private val filterType by argumentOrNull<String>()
    private val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    /**
     * Requests the next page using the number of rows already shown as the offset, so with 20
     * items loaded the call is fetchNews(20); onChanged updates hasMore and isLoading on each
     * state.
     */
    private val loadMoreListener by ViewLifecycleAwareDelegate {
        LoadMoreListener(adapter) { newsListViewModel.fetchNews(adapter.items.size) }
    }
    /**
     * Read from shared storage in onCreateView; the `!!` throws if nothing is stored, so the
     * fragment cannot start without a network id. It is used for view model init and every screen
     * launch.
     */
    private lateinit var networkEid: String
    private val binding by ViewBindingDelegate(FragmentNewsListBinding::inflate)
    private val contentNewsList: ContentNewsListBinding
        get() = binding.contentNewsList

    private val horizontalProgressBar: ProgressBar
        get() = contentNewsList.horizontalProgressBar.horizontalProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Connected for the whole fragment lifetime rather than the view lifetime; the matching
        // disconnect is in onDestroy.
        newsUpdateUseCase.connect()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        networkEid = sharedStorageUtils.getNetworkEid()!!

        val color = NetworkColors.getInstance().toolbarBgColor
        // blockingFirst waits on the calling thread for the first combined toggle value, and the
        // delegates keep that snapshot; later toggle changes do not reach them.
        val featureToggles = featureToggleRepository.observeCombinedToggles().blockingFirst()
        adapter
            .addDelegate(NewsHeaderAdapterDelegate(this, color, featureToggles))
            .addDelegate(NewsItemAdapterDelegate(this, color, featureToggles))

        logNewsListOpened()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetworkColorUtils.setDefaultProgressBarColor(horizontalProgressBar)
        horizontalProgressBar.visibility = View.GONE
        binding.pullToRefreshLayout.setOnRefreshListener(this)
        // The recycler view gets its adapter and scroll listener before initViewModel registers
        // the state observer, because state updates write into the adapter and listener.
        setupNewsList(view)
        initViewModel()
        // Needs newsListViewModel, so it must run after initViewModel.
        onUpdateRequired()

        // The argument filter is applied before the initial fetchNews(0) below, so the first page
        // loaded already uses that filter.
        filterType?.let {
            val filterState = NewsListFilterState.valueOf(it)
            newsListViewModel.onFilterSelected(filterState)
            newsListViewModel.apply {
                setFilterState(newsListMapper.mapNewsFilterStateToApiStatus(filterState))
            }
        }

        binding.filterView.setOnClickListener {
            newsListViewModel.openFilters()
        }

        // A host FAB tap only asks the view model for compose navigation; the compose screen
        // itself is started from handleNavigation when the state carries onNavigateToComposeNews.
        fragmentBridgeViewModel.observeActivityCalls(viewLifecycleOwner) { commands ->
            commands?.let { it.fabAction.get(it)?.let { newsListViewModel.navigateToComposeNews() } }
        }

        newsListViewModel.apply {
            subscribeToNewsLiveAlerts()
            // Offset 0 loads the first page; later pages come from loadMoreListener.
            fetchNews(0)
            initRecipient()
            loadDefaultRecipient()
        }
    }

    private fun setupNewsList(view: View) {
        contentNewsList.newsRecyclerView.apply {
            layoutManager = LinearLayoutManager(view.context)
            itemAnimator = DefaultItemAnimator()
            adapter = this@NewsListFragment.adapter
            addOnScrollListener(loadMoreListener)
        }
    }

    /**
     * Steps run in this order on every emission: live update events, paging flags, empty view,
     * refresh and loading indicators, items, toolbar and FAB, navigation, filter label, filter
     * screen and error.
     */
    override fun onChanged(value: NewsListState) {
        value?.let {
            updateLiveNewsList(it)

            loadMoreListener.apply {
                hasMore = it.hasMore
                isLoading = it.isLoading
            }

            // The empty view appears only once loading has finished with no items, so an empty
            // list while a request is running keeps the recycler view visible.
            if (!it.isLoading && it.newsList.isEmpty()) {
                showEmptyView(
                    newsListMapper.getEmptyStateTitle(it.filterState),
                    newsListMapper.getEmptyStateDescription(it.filterState)
                )
            } else {
                hideEmptyView()
            }

            // This only lowers the pull-to-refresh spinner when the state has stopped loading; it
            // never starts the spinner. hideLoading also clears it.
            if (binding.pullToRefreshLayout.isRefreshing) {
                binding.pullToRefreshLayout.isRefreshing = it.isLoading
            }

            if (it.isLoading) {
                showLoading()
            } else {
                hideLoading()
            }

            // A copy is passed, so the list the adapter keeps is separate from the state's own
            // list.
            showItems(it.newsList.toMutableList())

            it.isComposingAllowed.get(it)?.let { isComposingAllowed ->
                updateActivity(isComposingAllowed)
            }

            handleNavigation(it)
            // Besides updating the filter label, this calls subscribeToData on the view model with
            // the mapped status on every state emission.
            setFilterState(it.filterState)

            it.openFilters.get(it)?.let { _ -> openFilters(it.filterState) }

            // Inside this block, `it` is the error value, not the state.
            it.error.get(it)?.let {
                ErrorHandler.handleError(requireActivity(), it)
            }
        }
    }

    /**
     * Compose navigation uses the state's recipient group and single-recipient flag; edit
     * navigation takes the news eid from the event value.
     */
    private fun handleNavigation(state: NewsListState) {
        state.onNavigateToComposeNews.get(state)?.let {
            navigateToComposeNews(
                networkEid = networkEid,
                recipientGroupModel = state.recipientGroupModel,
                singleRecipient = state.isSingleRecipient
            )
        }

        state.onNavigateToEditNews.get(state)?.let {
            navigateToEditNews(
                networkEid,
                it.newsEid,
                recipientGroupModel = state.recipientGroupModel
            )
        }
    }

    /**
     * After a duplication event, whether it succeeded or failed, the list is reloaded from offset
     * 0, but only while the DRAFT filter is shown; all other event types are ignored.
     */
    private fun updateLiveNewsList(it: NewsListState) {
        when (it.updateEvent.get(it)) {
            NewsPayload.EventType.DUPLICATION_SUCCEEDED,
            NewsPayload.EventType.DUPLICATION_FAILED -> {
                if (it.filterState == NewsListFilterState.DRAFT) {
                    newsListViewModel.fetchNews(0)
                }
            }

            else -> {}
        }
    }

    /**
     * Called by MembershipsService after the registration in onUpdateRequired; the groups are
     * handed to the view model.
     */
    override fun onGroupsInitialized(groups: MutableList<GroupResponse>) {
        newsListViewModel.onRecipientGroupsInitialized(groups)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        if (requireActivity() !is BridgeViewModel) {
            throw RuntimeException("$FULL_TAG requires BridgeViewModel implementation")
        }
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that onUpdateRequired added in onViewCreated.
        membershipsService.removeInitializationListener(this)
        newsUpdateUseCase.disconnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == COMPOSE_NEWS_REQUEST_CODE &&
            resultCode == Activity.RESULT_OK &&
            intent != null
        ) {
            val hasVideo = intent.getBooleanExtra("HAS_VIDEO_EXTRA", false)
            // The dialog is only shown when the compose screen returns RESULT_OK with
            // HAS_VIDEO_EXTRA set to true; it just tells the user about video processing.
            if (hasVideo) {
                AlertDialog.Builder(
                    requireContext(),
                    R.style.AppCompatAlertDialogStyle
                ).setTitle(R.string.VIDEO_PROCESSING)
                    .setMessage(R.string.ALERT_NEWS_PROCESSING_VIDEO)
                    .setPositiveButton(R.string.COMPOSE_MESSAGE_CONTINUE_BUTTON, null)
                    .create().show()
            }
        } else if (requestCode == REQUEST_FILTER &&
            resultCode == Activity.RESULT_OK &&
            intent != null
        ) {
            // A missing or differently typed "news_filter" extra makes this cast throw.
            val newsFilterState = intent.getSerializableExtra("news_filter") as NewsListFilterState
            newsListViewModel.onFilterSelected(newsFilterState)
            newsListViewModel.apply {
                setFilterState(newsListMapper.mapNewsFilterStateToApiStatus(newsFilterState))
                // Unlike the argument path, this fetch is explicit because the initial load in
                // onViewCreated has already run.
                fetchNews(0)
            }
        }
    }

    private fun initViewModel() {
        // Scoping the provider to the activity makes both view models shared with the host and
        // kept across this fragment's view recreation.
        ViewModelProvider(requireActivity(), viewModelsFactory).apply {
            fragmentBridgeViewModel = get(FragmentBridgeViewModel::class.java)
            newsListViewModel = get(NewsListViewModel::class.java).also {
                // The observer is registered before init(networkEid), and it is tied to the view
                // lifecycle, so state stops arriving once the view is destroyed.
                it.observeUiState(viewLifecycleOwner, this@NewsListFragment)
                it.init(networkEid)
            }
        }
    }

    override fun onRefresh() {
        // A refresh reloads the first page and the default recipient; the spinner is cleared by
        // onChanged or hideLoading.
        newsListViewModel.fetchNews(0)
        newsListViewModel.loadDefaultRecipient()
    }

    private fun showLoading() {
        horizontalProgressBar.visibility = View.VISIBLE
        // The filter button stays disabled while a request runs, so the filter cannot change in
        // the middle of a load.
        binding.filterView.isEnabled = false
    }

    private fun hideLoading() {
        horizontalProgressBar.visibility = View.GONE
        binding.pullToRefreshLayout.isRefreshing = false
        binding.filterView.isEnabled = true
    }

    private fun showEmptyView(title: String, description: String) {
        contentNewsList.emptyTitleTextView.text = title
        contentNewsList.emptyDescriptionTextView.text = description
        contentNewsList.newsRecyclerView.visibility = View.GONE
        contentNewsList.emptyViewLayout.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        contentNewsList.newsRecyclerView.visibility = View.VISIBLE
        contentNewsList.emptyViewLayout.visibility = View.GONE
    }

    private fun showItems(newsList: MutableList<NewsModel>) {
        adapter.apply {
            // The diff compares the adapter's current items with the new list, so only changed
            // rows are animated.
            setItemsWithDiffs(newsList, CommonDiffUtilCallback(items, newsList))
        }
    }

    override fun onNewsItemClicked(newsModel: NewsModel) {
        logNewsItemClicked(newsModel)

        // Drafts go to the view model, which leads to an edit screen through handleNavigation; all
        // other items open the detail screen directly.
        if (newsModel.status == HasStatusModel.Status.DRAFT) {
            newsListViewModel.navigateToEditNews(newsModel.eid)
        } else {
            navigateToNewsDetails(networkEid, newsModel.eid)
        }
    }

    private fun navigateToEditNews(
        networkEid: String,
        newsEid: String,
        recipientGroupModel: RecipientGroupModel?
    ) {
        startActivity(
            ComposeNewsActivity.editNewsIntent(
                requireContext(),
                networkEid,
                newsEid,
                recipientGroupModel?.eid
            )
        )
    }

    private fun navigateToNewsDetails(networkEid: String, newsEid: String) {
        if (activity != null) {
            startActivity(
                NewsDetailActivity.getIntent(
                    requireContext(),
                    networkEid,
                    newsEid,
                    false
                )
            )
        }
    }

    private fun navigateToComposeNews(
        networkEid: String,
        recipientGroupModel: RecipientGroupModel?,
        singleRecipient: Boolean
    ) {
        // Skipped when the fragment has no context. The request code lets onActivityResult react
        // to a finished compose.
        context?.let {
            startActivityForResult(
                ComposeNewsActivity.newNewsIntent(it, networkEid, recipientGroupModel?.eid, singleRecipient),
                COMPOSE_NEWS_REQUEST_CODE
            )
        }
    }

    private fun updateActivity(
        isComposingAllowed: Boolean
    ) {
        val toolbarTitle: String = getString(R.string.MENU_ITEM_NEWS)
        val appBarElevation: Float = 4.0f
        // The host shows a single news FAB only when composing is allowed; otherwise it gets
        // FabState.NONE.
        val allowComposing = if (isComposingAllowed) {
            FabState.SINGLE(FabAction.NEWS)
        } else {
            FabState.NONE
        }

        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.newsScreen,
            ActivityConfiguration(
                toolbarTitle = toolbarTitle,
                toolbarElevation = appBarElevation,
                fabState = allowComposing,
                isUpButtonEnabled = false
            )
        )
    }

    private fun setFilterState(it: NewsListFilterState) {
        binding.filterView.text = newsListMapper.getFilterName(it)

        // The view model receives the API status that newsListMapper maps from the UI filter
        // state.
        newsListViewModel.subscribeToData(
            newsListMapper.mapNewsFilterStateToApiStatus(it)
        )
    }

    private fun openFilters(currentFilterState: NewsListFilterState) {
        // The current filter is passed in, and the chosen one returns through onActivityResult
        // under REQUEST_FILTER.
        startActivityForResult(
            NewsFilterActivity.newIntent(requireContext())
                .putExtra("news_filter", currentFilterState),
            REQUEST_FILTER
        )
    }

    private fun onUpdateRequired() {
        newsListViewModel.loadDefaultRecipient()
        // Registers this fragment for onGroupsInitialized; onDestroy removes it.
        membershipsService.addInitializationListener(this)
    }

    private fun logNewsListOpened() {
        analyticsWrapper.logEvent(
            SimpleEvent(
                "Visit news section",
            )
        )
    }

    private fun logNewsItemClicked(newsModel: NewsModel) {
        // Both values are sent as strings, for example "true" and the status name.
        analyticsWrapper.logEvent(
            SimpleEvent(
                "Click on news card",
                mapOf(
                    "Acknowledgement needed" to "${newsModel.isAcknowledgeable}",
                    "State" to "${newsModel.status}"
                )
            )
        )
    }

    companion object {
        /**
         * Two distinct request codes keep filter results apart from compose results in
         * onActivityResult.
         */
        private const val REQUEST_FILTER = 962
        private const val COMPOSE_NEWS_REQUEST_CODE = 0x01

        @JvmField
        val FULL_TAG = NewsListFragment::class.java.name
    }
}
