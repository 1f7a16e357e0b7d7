/*
 * Turns UI calls into NewsListAction posts to the CoViewModel base, which is built with the
 * interactor, and folds each incoming NewsListResult into a copied NewsListState in stateReducer.
 * Events the screen should handle once, such as navigation, filter opening and errors, are wrapped
 * in OneShot. The network id and the fetch status filter are kept in plain fields rather than in
 * the state. init(networkEid) must run before fetchNews, loadMore, initRecipient or
 * loadDefaultRecipient, because they all read the lateinit network id.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.domain.HasStatusModel.Status
import com.vallelix.util.DateUtil
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.util.Date
import javax.inject.Inject

class NewsListViewModel @Inject constructor(
    newsListInteractor: NewsListInteractor,
    private val newsListMapper: NewsListMapper,
    logger: Logger
) : CoViewModel<NewsListAction, NewsListResult, NewsListState>(newsListInteractor) {

    /**
     * Reading this before init(networkEid) has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String
    /**
     * Separate from the state's NewsListFilterState, which OnFilterSelected updates. Only
     * setFilterState changes this field, and fetchNews and loadMore read it.
     */
    private var filterState: Status = Status.PUBLISHED

    init {
        logger.setTag(NewsListViewModel::class.java.simpleName)
    }

    override fun getDefaultState(): NewsListState =
        NewsListState(
            updateEvent = OneShot.empty(),
            newsList = emptyList(),
            hasMore = false,
            isLoading = false,
            isComposingAllowed = OneShot(false),
            isSingleRecipient = false,
            recipientGroupModel = null,
            onNavigateToComposeNews = OneShot.empty(),
            onNavigateToEditNews = OneShot.empty(),
            openFilters = OneShot.empty(),
            filterState = NewsListFilterState.PUBLISHED,
            error = OneShot.empty()
        )

    /**
     * Each result replaces only its own fields, and copy keeps the rest. Every event result builds
     * a new OneShot, so repeating the same result still delivers a fresh event.
     */
    override fun stateReducer(): (NewsListState, NewsListResult) -> NewsListState = { prevState, result ->
        when (result) {
            is NewsListResult.NewsUpdated -> prevState.copy(updateEvent = OneShot(result.eventType))
            is NewsListResult.NewsLoaded -> prevState.copy(newsList = result.news)
            is NewsListResult.IsLoadingStateUpdated -> prevState.copy(isLoading = result.isLoading)
            is NewsListResult.HasMore -> prevState.copy(hasMore = result.hasMore)
            is NewsListResult.Error -> prevState.copy(error = OneShot(result.throwable))
            is NewsListResult.DefaultRecipientLoaded -> prevState.copy(
                isComposingAllowed = OneShot(result.recipientGroupModel != null),
                isSingleRecipient = result.isSingleRecipient,
                recipientGroupModel = result.recipientGroupModel
            )
            is NewsListResult.OnNavigateToComposeNews -> prevState.copy(onNavigateToComposeNews = OneShot(result))
            is NewsListResult.OnNavigateToEditNews -> prevState.copy(onNavigateToEditNews = OneShot(result))
            is NewsListResult.OnFilterSelected -> prevState.copy(filterState = result.filterState)
            NewsListResult.OpenFilters -> prevState.copy(openFilters = OneShot(Unit))
        }
    }

    fun init(networkEid: String) {
        this.networkEid = networkEid
    }

    fun setFilterState(state: Status) {
        this.filterState = state
    }

    fun subscribeToNewsLiveAlerts() = postAction(NewsListAction.SubscribeNewsAlert)

    /**
     * The single status is expanded by the mapper into a list of statuses before the action is
     * posted.
     */
    fun subscribeToData(status: Status) =
        postAction(NewsListAction.SubscribeToData(newsListMapper.mapToListOfStatuses(status)))

    fun fetchNews(
        page: Int = 0,
        date: Date? = null
    ) {
        // A null date stays null so no date is sent; otherwise it is formatted with DateUtil's US
        // ISO-8601 format.
        val formattedDate = date?.let { DateUtil.iso8601DateFormatUS.format(it) }
        postAction(NewsListAction.FetchNews(networkEid, page, filterState, formattedDate))
    }

    fun initRecipient() = postAction(NewsListAction.InitRecipient(networkEid))

    fun loadDefaultRecipient() = postAction(NewsListAction.LoadDefaultRecipient(networkEid))

    fun navigateToComposeNews() = postAction(NewsListAction.NavigateToComposeNews)

    fun navigateToEditNews(newsEid: String) = postAction(NewsListAction.NavigateToEditNews(newsEid))

    fun onFilterSelected(filterState: NewsListFilterState) = postAction(NewsListAction.SelectFilter(filterState))

    fun openFilters() = postAction(NewsListAction.OpenFilters)

    fun loadMore(
        pageIndex: Int,
        date: Date?,
    ) {
        // Only the PUBLISHED and DRAFT filters pass the date on. For example, loadMore(2, d) under
        // any other status becomes fetchNews(2, null).
        val filterDate = when (filterState) {
            Status.PUBLISHED, Status.DRAFT -> date
            else -> null
        }
        fetchNews(pageIndex, filterDate)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onRecipientGroupsInitialized(groups: List<GroupResponse>) {
    }
}
