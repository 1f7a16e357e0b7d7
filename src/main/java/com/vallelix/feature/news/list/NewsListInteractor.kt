package com.vallelix.feature.news.list

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.news.list.NewsListAction.EmitState
import com.vallelix.feature.news.list.NewsListAction.FetchNews
import com.vallelix.feature.news.list.NewsListAction.GetRecipientConfig
import com.vallelix.feature.news.list.NewsListAction.InitRecipient
import com.vallelix.feature.news.list.NewsListAction.LoadDefaultRecipient
import com.vallelix.feature.news.list.NewsListAction.SubscribeData
import com.vallelix.feature.news.list.NewsListAction.SubscribeRealtimeNewsAlerts
import com.vallelix.feature.news.list.NewsListAction.UpdateUnreadLeadNewsIds
import com.vallelix.feature.news.list.NewsListAction.UpdateUnreadNewsCounter
import com.vallelix.module.data.model.domain.HasStatusModel.Status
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

class NewsListInteractor(
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    internal val newsUpdateUseCase: ListenForNewsUpdateUseCase,
    private val newsRepository: NewsRepository,
    private val fetchAndStoreNewsUseCase: FetchAndStoreNewsUseCase,
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : CoInteractor<NewsListAction, NewsListResult> {

    /**
     * Waits for the first non-null user eid in preferences, then streams realtime news events for
     * that user as NewsUpdated results. A later change of eid is not followed because of take(1).
     */
    internal fun subscribeToRealTimeNewsAlerts(): Flow<NewsListResult> =
        sharedPreferenceRepository.getFlow<String>("GLOBAL_USER_EID")
            .filterNotNull()
            .take(1) // Only the first known user eid is listened for
            .flatMapLatest { userEid ->
                NewsListInteractorClosure2(
                    NewsListInteractorClosure(
                        newsUpdateUseCase.execute(userEid)
                    )
                )
            }

    /**
     * Errors from the repository flow end the stream with a single InitialNewsError; no further
     * data is emitted after that.
     */
    internal fun subscribeToData(networkEids: List<Status>): Flow<NewsListResult> =
        newsRepository.getNewsFlow(networkEids)
            .map(NewsListResult::InitialData)
            .catch<NewsListResult> { emit(NewsListResult.InitialNewsError(it)) }


    /**
     * Emits a loading flag around a single fetch and store. On failure the catch emits
     * HasMoreError, so IsLoadingStateUpdated(false) is not emitted for that fetch.
     */
    private fun fetchNews(
        networkEid: String,
        page: Int = 0,
        status: Status,
        dateBefore: String
    ): Flow<NewsListResult> = flow<NewsListResult> {
        // Loading must be flagged before the suspending fetch so the UI shows progress while it
        // runs.
        emit(NewsListResult.IsLoadingStateUpdated(true))
        val hasMore = fetchAndStoreNewsUseCase.execute(networkEid, page, status, dateBefore)
        // HasMore carries the use case's answer on whether further pages exist.
        emit(NewsListResult.HasMore(hasMore))
        emit(NewsListResult.IsLoadingStateUpdated(false))
    }.catch { emit(NewsListResult.HasMoreError(it)) }

    /**
     * The upstream runs on the IO dispatcher; catch sits before flowOn, so error mapping also runs
     * there.
     */
    internal fun initRecipients(recipient: InitRecipient): Flow<NewsListResult> =
        initRecipientGroupsUseCase.executeCo(recipient.networkEid, NEWS)
            .toTypedFlow<NewsListResult>()
            .catch { emit(NewsListResult.InitRecipientsError(it)) }
            .flowOn(ioDispatcher)

    /**
     * Here flowOn precedes catch, so the LoadDefaultRecipientError emission runs in the
     * collector's context, not on IO.
     */
    internal fun loadDefaultRecipientGroups(recipient: LoadDefaultRecipient): Flow<NewsListResult> =
        loadDefaultRecipientUseCase.executeCo(recipient.networkEid, NEWS)
            .map { (defaultGroup, hasLoadedAll) ->
                NewsListResult.DefaultRecipientGroup(defaultGroup, hasLoadedAll)
            }.flowOn(ioDispatcher)
            .catch<NewsListResult> { emit(NewsListResult.LoadDefaultRecipientError(it)) }

    /**
     * Each action type is routed to its own stream. flatMapLatest cancels the previous work of the
     * same type when a new action arrives. FetchNews uses flatMapMerge instead, so concurrent page
     * fetches all complete.
     */
    override fun actionProcessor(action: Flow<NewsListAction>): Flow<NewsListResult> =
        merge(
            action.filterIsInstance<InitRecipient>().flatMapLatest { initRecipients(it) },
            action.filterIsInstance<LoadDefaultRecipient>()
                .flatMapLatest { loadDefaultRecipientGroups(it) },
            action.filterIsInstance<FetchNews>()
                .flatMapMerge {
                    // page defaults to 0 in fetchNews, but here the action's page value is always
                    // passed.
                    fetchNews(it.networkEid, it.page, it.status, it.dateBefore)
                },
            action.filterIsInstance<SubscribeData>()
                .flatMapLatest { (networkEids) -> subscribeToData(networkEids) },
            action.filterIsInstance<SubscribeRealtimeNewsAlerts>()
                .flatMapLatest { subscribeToRealTimeNewsAlerts() },
            action.filterIsInstance<UpdateUnreadLeadNewsIds>()
                .flatMapLatest { (ids) -> flowOf(NewsListResult.UnreadLeadNewsIds(ids)) },
            action.filterIsInstance<UpdateUnreadNewsCounter>()
                .flatMapLatest { (counter) -> flowOf(NewsListResult.UnreadNewsCounter(counter)) },
            action.filterIsInstance<GetRecipientConfig>()
                .flatMapLatest { (recipientConfig) -> flowOf(NewsListResult.RecipientConfigData(recipientConfig)) },
            action.filterIsInstance<EmitState>()
                .flatMapLatest { (networkEid) ->
                    merge(
                        subscribeToData(listOf(Status.PINNED, Status.PUBLISHED)),
                        fetchNews(networkEid, status = Status.PINNED, dateBefore = "")
                    )
                }
        )
}
