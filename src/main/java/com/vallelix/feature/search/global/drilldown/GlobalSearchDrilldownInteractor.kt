/*
 * Drives the drill-down screen of global search for one result type: actionProcessor splits
 * incoming actions by class and turns each into a stream of results. Searches read the text held
 * in queryStateFlow, which submitQuery writes, so load reruns on each new query and loadMore pages
 * within the current one. subscribe follows cached results and the feedback toggle, and
 * navigateToDetail maps a tapped item to a navigation target. Failures are emitted as Error
 * results instead of being thrown.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.module.data.model.domain.GroupType
import javax.inject.Inject
import com.vallelix.feature.search.global.toDomainModel
import com.vallelix.feature.search.global.usecase.GlobalSearchForAllResultsUseCase
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import com.vallelix.usecase.CheckPermissionsUseCase
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.GetLocalizedGroupUseCase
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchVideoModel
import com.vallelix.util.combineLatestWithPair
import com.vallelix.util.onSuccessfulCompletion
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class GlobalSearchDrilldownInteractor @Inject constructor(
    private val globalSearchForAllResultsUseCase: GlobalSearchForAllResultsUseCase,
    private val globalSearchAllResultsRepository: GlobalSearchAllResultsRepository,
    private val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    internal val getLocalizedGroupUseCase: GetLocalizedGroupUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<GlobalSearchDrilldownAction, GlobalSearchDrilldownResult> {

    /**
     * Search text shared by submitQuery, which writes it, and load and loadMore, which read it. It
     * starts empty, so a Load before any query searches with an empty string. As a StateFlow it
     * drops a value equal to the current one, so resubmitting the same text starts no new search.
     */
    internal val queryStateFlow = MutableStateFlow("")

    internal fun subscribe(action: GlobalSearchDrilldownAction.Subscribe): Flow<GlobalSearchDrilldownResult> {
        // distinctUntilChanged here and on the toggle flow stops equal repeated values from
        // producing duplicate Loaded results.
        val searchFlow = globalSearchAllResultsRepository.getSearchResultsFlow(action.type.toDomainModel())
            .distinctUntilChanged()
        val togglesFlow = featureToggleRepository.getCombinedTogglesFlow().map { it.searchFeedback }
            .distinctUntilChanged()
        // Emits Loaded whenever the cached results or the toggle change, and fetches both group
        // labels anew with first() for each emission. catch ends the stream after emitting Error,
        // so updates stop until another Subscribe arrives.
        return combineLatestWithPair(
            searchFlow,
            togglesFlow,
        ).distinctUntilChanged().map<_, GlobalSearchDrilldownResult> { (searchModel, isFeedbackActive) ->
            GlobalSearchDrilldownResult.Loaded(
                searchModel,
                isFeedbackActive,
                getLocalizedGroupUseCase.executeCo(action.networkEid, GroupType.BUSINESS_UNIT.type).first(),
                getLocalizedGroupUseCase.executeCo(action.networkEid, GroupType.DEPARTMENT.type).first(),
            )
        }.catch { emit(GlobalSearchDrilldownResult.Error(it)) }
    }

    internal fun load(action: GlobalSearchDrilldownAction.Load): Flow<GlobalSearchDrilldownResult> {
        // transformLatest cancels a search still running when a new query arrives. The state flow
        // never completes, so this stream stays active until the next Load replaces it. Every
        // search here starts at offset 0.
        return queryStateFlow.asStateFlow()
            .transformLatest { query -> emitAll(getSearchFlow(action.networkEid, query, action.type.toDomainModel(), 0)) }
            .flowOn(ioDispatcher)
    }

    internal fun loadMore(action: GlobalSearchDrilldownAction.LoadMore): Flow<GlobalSearchDrilldownResult> {
        // take(1) reads only the query current at request time. For example, with query "abc" and
        // offset 20 it fetches that page for "abc" once and completes, without following later
        // query changes.
        return queryStateFlow.asStateFlow().take(1)
            .transformLatest { query ->
                emitAll(getSearchFlow(action.networkEid, query, action.type.toDomainModel(), action.offset))
            }
            .flowOn(ioDispatcher)
    }

    internal fun submitQuery(action: GlobalSearchDrilldownAction.SubmitQuery): Flow<GlobalSearchDrilldownResult> {
        // Emits no result. tryEmit on a MutableStateFlow always succeeds, and the new value
        // reaches the running load stream.
        return flow {
            queryStateFlow.tryEmit(action.query.orEmpty())
        }
    }

    internal fun navigateToDetail(action: GlobalSearchDrilldownAction.NavigateToDetail): Flow<GlobalSearchDrilldownResult> {
        // Wrapping the work in flowOf(Unit) lets catch also cover exceptions thrown while choosing
        // or building the target.
        return flowOf(Unit).transformLatest {
            val item = action.searchItemUiModel
            val eid = item.targetEid
            emitAll(
                when (item.type) {
                    SearchItemUiModel.SearchItemType.USER -> toFlow(SearchNavigation.User(eid))
                    SearchItemUiModel.SearchItemType.UPDATE -> toFlow(SearchNavigation.Update(eid))
                    // A comment navigates to its parent: one whose parentType is POLL opens
                    // Poll(eid). A parent type that mapCommentNavigation maps to null yields no
                    // result.
                    SearchItemUiModel.SearchItemType.COMMENT ->
                        mapCommentNavigation(eid, item.parentType)?.let { toFlow(it) } ?: emptyFlow()
                    SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE -> toFlow(SearchNavigation.Conversation(eid))
                    SearchItemUiModel.SearchItemType.NEWS -> toFlow(SearchNavigation.News(eid))
                    // Documents, images and videos need fields from the cached search item, so the
                    // item is looked up by eid first. A newer emission for that eid cancels the
                    // navigation in progress.
                    SearchItemUiModel.SearchItemType.DOCUMENT ->
                        findFileByEidCo(eid).transformLatest(GlobalSearchDrilldownInteractorClosure(this@GlobalSearchDrilldownInteractor, action))
                    SearchItemUiModel.SearchItemType.EVENT -> toFlow(SearchNavigation.Event(eid))
                    SearchItemUiModel.SearchItemType.IMAGE ->
                        findImageByEidCo(eid).transformLatest { emitAll(toFlow(SearchNavigation.Image(it.url, it.name))) }
                    SearchItemUiModel.SearchItemType.VIDEO ->
                        findVideoByEidCo(eid).transformLatest { emitAll(toFlow(SearchNavigation.Video(it.hls, it.previewUrl, it.name))) }
                    SearchItemUiModel.SearchItemType.GROUP,
                    SearchItemUiModel.SearchItemType.BUSINESS_UNIT,
                    SearchItemUiModel.SearchItemType.DEPARTMENT -> toFlow(SearchNavigation.Group(eid))
                    SearchItemUiModel.SearchItemType.POLL -> toFlow(SearchNavigation.Poll(eid))
                    // Unknown types produce no result, so the tap is ignored.
                    SearchItemUiModel.SearchItemType.UNKNOWN -> emptyFlow()
                },
            )
        }.catch { emit(GlobalSearchDrilldownResult.Error(it)) }
    }

    internal fun navigateToFeedback(action: GlobalSearchDrilldownAction.NavigateToFeedback): Flow<GlobalSearchDrilldownResult> {
        // Each URL from the use case becomes one Feedback navigation.
        return getFeedbackFormUrlUseCase.executeCo("HkHTl6eI").map<_, GlobalSearchDrilldownResult> {
            GlobalSearchDrilldownResult.Navigate(SearchNavigation.Feedback(it))
        }.catch { emit(GlobalSearchDrilldownResult.Error(it)) }
    }

    override fun actionProcessor(
        action: Flow<GlobalSearchDrilldownAction>,
    ): Flow<GlobalSearchDrilldownResult> {
        // Each action class gets its own transformLatest branch. A new action cancels only the
        // previous one of the same class, while branches for different classes run side by side.
        return merge(
            action.filterIsInstance<GlobalSearchDrilldownAction.NavigateToDetail>().transformLatest { emitAll(navigateToDetail(it)) },
            action.filterIsInstance<GlobalSearchDrilldownAction.SubmitQuery>().transformLatest { emitAll(submitQuery(it)) },
            action.filterIsInstance<GlobalSearchDrilldownAction.Subscribe>().transformLatest { emitAll(subscribe(it)) },
            action.filterIsInstance<GlobalSearchDrilldownAction.Load>().transformLatest { emitAll(load(it)) },
            action.filterIsInstance<GlobalSearchDrilldownAction.LoadMore>().transformLatest { emitAll(loadMore(it)) },
            action.filterIsInstance<GlobalSearchDrilldownAction.NavigateToFeedback>().transformLatest { emitAll(navigateToFeedback(it)) },
        )
    }

    /**
     * Passes on only cached items that are SearchImageModel instances, so the flow may emit
     * nothing for an eid.
     */
    internal fun findImageByEidCo(eid: String): Flow<SearchImageModel> =
        globalSearchAllResultsRepository
            .getSearchItemFlow(SearchItemType.IMAGE, eid)
            .filterSome()
            .filterIsInstance<SearchImageModel>()

    internal fun findFileByEidCo(eid: String): Flow<SearchDocumentModel> =
        globalSearchAllResultsRepository
            .getSearchItemFlow(SearchItemType.DOCUMENT, eid)
            .filterSome()
            .filterIsInstance<SearchDocumentModel>()

    internal fun findVideoByEidCo(eid: String): Flow<SearchVideoModel> =
        globalSearchAllResultsRepository
            .getSearchItemFlow(SearchItemType.VIDEO, eid)
            .filterSome()
            .filterIsInstance<SearchVideoModel>()

    /**
     * Checks the storage write permission first. Each result of the check goes to the preview
     * closure, and a newer result cancels the preview still running.
     */
    internal fun previewFile(
        mimeType: String,
        networkEid: String,
        filename: String,
        fileUrl: String,
    ): Flow<GlobalSearchDrilldownResult> = checkPermissionsUseCase
        .execute("android.permission.WRITE_EXTERNAL_STORAGE")
        .transformLatest(
            GlobalSearchDrilldownInteractorPreviewFileInlinedFlatMapLatestClosure(fileUrl, filename, mimeType, networkEid),
        )

    internal fun getSearchFlow(
        networkEid: String,
        query: String,
        type: SearchItemType,
        offset: Int,
    ): Flow<GlobalSearchDrilldownResult> {
        // The use case runs only when this flow is collected, after onStart has emitted
        // LoadingStarted.
        val searchFlow = flow<GlobalSearchDrilldownResult> {
            emit(
                GlobalSearchDrilldownResult.HasMoreChanges(
                    globalSearchForAllResultsUseCase.executeCo(networkEid, query, type, offset),
                ),
            )
        }
        // If the use case throws, catch emits Error in place of HasMoreChanges and
        // LoadingFinished.
        return searchFlow
            .onStart { emit(GlobalSearchDrilldownResult.LoadingStarted) }
            .onSuccessfulCompletion { emit(GlobalSearchDrilldownResult.LoadingFinished) }
            .catch { emit(GlobalSearchDrilldownResult.Error(it)) }
    }

    /**
     * UPDATE and APP_UPDATE both open the update. A null type or any other type returns null.
     */
    internal fun mapCommentNavigation(eid: String, type: MessageModel.Type?): SearchNavigation? = when (type) {
        MessageModel.Type.UPDATE, MessageModel.Type.APP_UPDATE -> SearchNavigation.Update(eid)
        MessageModel.Type.EVENT -> SearchNavigation.Event(eid)
        MessageModel.Type.POLL -> SearchNavigation.Poll(eid)
        MessageModel.Type.NEWS -> SearchNavigation.News(eid)
        else -> null
    }

    /**
     * Wraps one target in a single-item flow so that every branch in navigateToDetail yields a
     * Flow.
     */
    internal fun toFlow(navigation: SearchNavigation): Flow<GlobalSearchDrilldownResult.Navigate> =
        flowOf(GlobalSearchDrilldownResult.Navigate(navigation))
}
