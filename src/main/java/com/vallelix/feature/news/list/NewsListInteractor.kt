/*
 * Turns a stream of news-list actions into one stream of results by splitting the actions by type,
 * sending each kind to its own flow and merging what those flows emit. The data comes from several
 * places: the news repository supplies the stored list, a fetch-and-store use case loads pages
 * from the network, and a real-time listener is keyed on the user eid held in shared preferences.
 * Recipient-group use cases run on the injected IO dispatcher. No mutable state is kept, so each
 * action only shapes the flows that actionProcessor starts.
 */
package com.vallelix.feature.news.list

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.news.list.NewsListAction.FetchNews
import com.vallelix.feature.news.list.NewsListAction.InitRecipient
import com.vallelix.feature.news.list.NewsListAction.LoadDefaultRecipient
import com.vallelix.feature.news.list.NewsListAction.NavigateToComposeNews
import com.vallelix.feature.news.list.NewsListAction.NavigateToEditNews
import com.vallelix.feature.news.list.NewsListAction.OpenFilters
import com.vallelix.feature.news.list.NewsListAction.SelectFilter
import com.vallelix.feature.news.list.NewsListAction.SubscribeNewsAlert
import com.vallelix.feature.news.list.NewsListAction.SubscribeToData
import com.vallelix.module.data.model.domain.HasStatusModel.Status
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.api.websocket.NewsPayload
import com.vallelix.module.data.model.domain.MessageModel.Type.NEWS
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.news.NewsRepository
import com.vallelix.usecase.InitRecipientGroupsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.news.FetchAndStoreNewsUseCase
import com.vallelix.usecase.news.ListenForNewsUpdateUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class NewsListInteractor @Inject constructor(
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    internal val newsUpdateUseCase: ListenForNewsUpdateUseCase,
    private val newsRepository: NewsRepository,
    private val fetchAndStoreNewsUseCase: FetchAndStoreNewsUseCase,
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<NewsListAction, NewsListResult> {

    /**
     * Waits for the first non-null user eid, then listens only for CREATED events for that user.
     * Null event types are dropped before each one is wrapped as NewsUpdated. Because take(1)
     * completes after one value, flatMapLatest switches at most once, and later eid changes are
     * not followed.
     */
    internal fun subscribeToRealTimeNewsAlerts(): Flow<NewsListResult> =
        sharedPreferenceRepository.getFlow<String>("GLOBAL_USER_EID")
            .filterNotNull()
            .take(1) // Only the first known user eid is listened for
            .flatMapLatest { userEid ->
                NewsListInteractorClosure2(
                    NewsListInteractorClosure(
                        newsUpdateUseCase.getNewsDuplicateUpdateFlow(userEid, NewsPayload.Event.CREATED)
                    ).filterNotNull()
                )
            }

    /**
     * Errors from the repository flow end the stream with a single Error; no further data is
     * emitted after that.
     */
    internal fun subscribeToData(status: List<Status>): Flow<NewsListResult> =
        newsRepository.getNewsFlow(status)
            .map<List<NewsModel>, NewsListResult>(NewsListResult::NewsLoaded)
            .catch(NewsListInteractorSubscribeToDataClosure2())

    /**
     * Emits a loading flag around a single fetch and store. On failure the loading flag is cleared
     * and the error is emitted.
     */
    private fun fetchNews(action: FetchNews): Flow<NewsListResult> = flow<NewsListResult> {
        // Loading is flagged before the suspending call, so the UI sees it while the fetch is in
        // progress.
        emit(NewsListResult.IsLoadingStateUpdated(true))
        // Suspends until the page is fetched and stored, and returns whether more pages exist. It
        // is passed the action's networkEid, page, status and dateBefore unchanged.
        val hasMore = fetchAndStoreNewsUseCase.execute(action.networkEid, action.page, action.status, action.dateBefore)
        emit(NewsListResult.HasMore(hasMore))
        // Reached only when execute returns normally; an exception skips this emission and goes
        // straight to the catch operator.
        emit(NewsListResult.IsLoadingStateUpdated(false))
    }.catch(NewsListInteractorFetchNewsClosure2())

    /**
     * The upstream runs on the IO dispatcher; it emits no result, only errors are reported.
     */
    internal fun initRecipients(recipient: InitRecipient): Flow<NewsListResult> =
        initRecipientGroupsUseCase.executeCo(recipient.networkEid, NEWS)
            .toTypedFlow<NewsListResult>()
            .catch(NewsListInteractorInitRecipientsClosure())
            .flowOn(ioDispatcher)

    /**
     * Here catch sits after flowOn, so only the use case and the mapping wrapper run on the IO
     * dispatcher, and the catch handler runs in the collector's context. In initRecipients the
     * order is reversed, so its catch runs on IO.
     */
    internal fun loadDefaultRecipientGroups(recipient: LoadDefaultRecipient): Flow<NewsListResult> =
        NewsListInteractorLoadDefaultRecipientGroupsInlinedMapClosure(
            loadDefaultRecipientUseCase.executeCo(recipient.networkEid, NEWS)
        ).flowOn(ioDispatcher)
            .catch(NewsListInteractorLoadDefaultRecipientGroupsClosure2())

    /**
     * Each branch collects the action flow on its own inside merge. Most branches use
     * flatMapLatest or transformLatest, so a new action of the same kind cancels the work of the
     * previous one. For example, a second SubscribeToData with a different status list stops the
     * first repository flow. FetchNews uses flatMapMerge instead, so requests for pages 1 and 2
     * run concurrently and their loading, HasMore and error results may interleave. Navigation
     * actions each produce exactly one result.
     */
    override fun actionProcessor(action: Flow<NewsListAction>): Flow<NewsListResult> =
        merge(
            action.filterIsInstance<SubscribeNewsAlert>().flatMapLatest { subscribeToRealTimeNewsAlerts() },
            action.filterIsInstance<SubscribeToData>().flatMapLatest { subscribeToData(it.status) },
            action.filterIsInstance<FetchNews>().flatMapMerge { fetchNews(it) },
            action.filterIsInstance<InitRecipient>().flatMapLatest { initRecipients(it) },
            action.filterIsInstance<LoadDefaultRecipient>().flatMapLatest { loadDefaultRecipientGroups(it) },
            action.filterIsInstance<NavigateToComposeNews>()
                .flatMapLatest { flowOf(NewsListResult.OnNavigateToComposeNews) },
            action.filterIsInstance<NavigateToEditNews>()
                .flatMapLatest { flowOf(NewsListResult.OnNavigateToEditNews(it.newsEid)) },
            action.filterIsInstance<SelectFilter>()
                .transformLatest(NewsListInteractorActionProcessorInlinedFlatMapLatestClosure6()),
            action.filterIsInstance<OpenFilters>()
                .transformLatest(NewsListInteractorActionProcessorInlinedFlatMapLatestClosure7()),
        )
}
