/*
 * Turns the search screen's action stream into a stream of results: loading markers, filter pills,
 * errors and navigation targets. SubmitQuery and ChangeQuery only write a Query into a shared
 * state flow. load reacts to that query by calling the search or suggestions use case, while
 * subscribe reacts to the same query by reading stored results or suggestions from repositories.
 * Each subscribe payload rebuilds the filter list in a second shared state flow, which
 * subscribeToFilter renders and selectFilter reorders. Because the query is held in a StateFlow,
 * load and subscribe still receive the latest query if they start after it was set.
 */
package com.vallelix.feature.search.global.results

import android.Manifest
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.module.data.model.domain.GroupType
import javax.inject.Inject
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.toDomainModel
import com.vallelix.feature.search.global.usecase.GlobalSearchUseCase
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.search.GlobalSearchRepository
import com.vallelix.storage.repository.search.SearchSuggestionsRepository
import com.vallelix.usecase.CheckPermissionsUseCase
import com.vallelix.usecase.GetFeedbackFormUrlUseCase
import com.vallelix.usecase.GetLocalizedGroupUseCase
import com.vallelix.usecase.model.FilterModel
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchVideoModel
import com.vallelix.usecase.model.SuggestionModel
import com.vallelix.usecase.search.GetSuggestionsUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * Each action type gets its own transformLatest branch, so a new action of one type cancels only
 * the unfinished work of that same type.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class GlobalSearchResultsInteractor @Inject constructor(
    internal val searchUseCase: GlobalSearchUseCase,
    internal val getSuggestionsUseCase: GetSuggestionsUseCase,
    private val getFeedbackFormUrlUseCase: GetFeedbackFormUrlUseCase,
    private val checkPermissionsUseCase: CheckPermissionsUseCase,
    internal val searchRepository: GlobalSearchRepository,
    private val suggestionsRepository: SearchSuggestionsRepository,
    featureToggleRepository: FeatureToggleRepositoryCo,
    internal val getLocalizedGroupUseCase: GetLocalizedGroupUseCase,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<GlobalSearchResultsAction, GlobalSearchResultsResult> {
    /**
     * Current query, null until the first SubmitQuery or ChangeQuery; every reader filters the
     * null out or skips it.
     */
    private val queryStateFlow: MutableStateFlow<Query?> = MutableStateFlow(null)
    /**
     * Gate for searchResultDataFlow, which ignores null. load sets it to null for non-empty text
     * and to true once the search use case returns. Each new true value restarts the inner result
     * flow.
     */
    internal val resultFlag = MutableStateFlow<Boolean?>(null)

    /**
     * For a RESULT query, restarts the closure's flow on every non-null resultFlag value and
     * cancels the previous one.
     */
    internal val searchResultDataFlow: (Query) -> Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        { query: Query ->
            resultFlag.filterNotNull().transformLatest(
                GlobalSearchResultsInteractorSearchResultDataFlowInvokeInlinedFlatMapLatestClosure1x1(this, query),
            )
        }

    /**
     * Wraps each suggestion list as (query, null, suggestions), so getFilterModels later sees no
     * search models.
     */
    internal val suggestionDataFlow: (Query) -> Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        { query: Query ->
            suggestionsRepository.getFlow(query.query).map { Triple(query, null, it) }
        }

    /**
     * Picks the result or suggestion source for each query; transformLatest drops the previous
     * query's stream when new text arrives, so payloads for old text stop.
     */
    private val dataFlow: Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        queryStateFlow.filterNotNull().flowOn(dispatcher).transformLatest { query -> emitAll(if (query.type == Query.Type.RESULT) searchResultDataFlow(query) else suggestionDataFlow(query)) }

    /**
     * Filter pills, starting empty; written by subscribe and selectFilter, read by
     * subscribeToFilter.
     */
    private val filtersStateFlow = MutableStateFlow(listOf<FilterModel>())
    private val featureToggleFlow: Flow<FeatureToggleModel> = featureToggleRepository.getCombinedTogglesFlow()

    /**
     * Moves toBeFirst to the front and keeps the rest in order, e.g. [All, Image, Doc] with Doc
     * gives [Doc, All, Image].
     */
    private fun arrangeOrderOfFilters(filters: List<FilterModel>, toBeFirst: FilterModel) =
        listOf(toBeFirst).plus(filters.minus(toBeFirst))

    /**
     * A null searchType selects the All filter; otherwise the first SearchFilterModel of that
     * type. Returns null when nothing matches.
     */
    private fun findBySearchType(
        filters: List<FilterModel>,
        searchType: SearchItemType?,
    ) = filters.firstOrNull { filterModel ->
        when (filterModel) {
            is FilterModel.AllFilterModel -> searchType == null
            is FilterModel.SearchFilterModel -> searchType == filterModel.type
        }
    }

    /**
     * filterIsInstance drops items of other model types, so this flow can stay silent for an eid.
     */
    private fun findFileByEid(eid: String): Flow<SearchDocumentModel> =
        searchRepository.getSearchItemFlow(eid, SearchItemType.DOCUMENT).filterSome().filterIsInstance<SearchDocumentModel>()

    /**
     * Same lookup as findFileByEid, for images.
     */
    private fun findImageByEid(eid: String): Flow<SearchImageModel> =
        searchRepository.getSearchItemFlow(eid, SearchItemType.IMAGE).filterSome().filterIsInstance<SearchImageModel>()

    /**
     * Same lookup as findFileByEid, for videos.
     */
    private fun findVideoByEid(eid: String): Flow<SearchVideoModel> =
        searchRepository.getSearchItemFlow(eid, SearchItemType.VIDEO).filterSome().filterIsInstance<SearchVideoModel>()

    /**
     * Subscribe feeds two branches, one for results and one for filter pills.
     */
    override fun actionProcessor(action: Flow<GlobalSearchResultsAction>): Flow<GlobalSearchResultsResult> =
        merge(
            action.filterIsInstance<GlobalSearchResultsAction.Subscribe>().transformLatest { emitAll(subscribe(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.Subscribe>().transformLatest { emitAll(subscribeToFilter(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.Load>().transformLatest { emitAll(load(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.SubmitQuery>().transformLatest { emitAll(submitQuery(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.ChangeQuery>().transformLatest { emitAll(changeQuery(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.NavigateToDetail>().transformLatest { emitAll(navigateToDetail(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.NavigateToDetailFromSuggestion>().transformLatest { emitAll(navigateToDetailFromSuggestions(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.NavigateToDrilldown>().transformLatest { emitAll(navigateToDrilldown(it)) },
            action.filterIsInstance<GlobalSearchResultsAction.NavigateToFeedback>().transformLatest { emitAll(navigateToFeedback()) },
            action.filterIsInstance<GlobalSearchResultsAction.SelectFilter>().transformLatest { emitAll(selectFilter(it)) },
        )

    /**
     * dataFlow is deduplicated, paired with the latest toggles and deduplicated again, so an equal
     * pair does no work. onEach writes the filters before the collector runs, so subscribeToFilter
     * sees filters for the same payload. Each payload is then handed, with the toggles and every
     * business-unit/department group pair, to QueryResultsCollector, which is given this flow's
     * collector.
     */
    internal fun subscribe(subscribe: GlobalSearchResultsAction.Subscribe): Flow<GlobalSearchResultsResult> =
        dataFlow
            .distinctUntilChanged()
            .combineLatestWithPair(featureToggleFlow)
            .distinctUntilChanged()
            .onEach { (payload, _) ->
                filtersStateFlow.value = getFilterModels(payload.first, payload.second.orEmpty())
            }
            .transformLatest { (payload, toggles) -> localizedGroups(subscribe.networkEid).collect(QueryResultsCollector(this, payload, toggles)) }

    /**
     * Re-renders on every filter change together with the latest localized groups; errors become
     * an Error result.
     */
    internal fun subscribeToFilter(subscribe: GlobalSearchResultsAction.Subscribe): Flow<GlobalSearchResultsResult> =
        filtersStateFlow
            .transformLatest { filters -> localizedGroups(subscribe.networkEid).collect(FiltersLoadedCollector(this, filters)) }
            .catch { emit(GlobalSearchResultsResult.Error(it)) }

    /**
     * Runs the network work for each new query. Before that, an empty query opens resultFlag at
     * once, so it never waits on a search, and a non-empty one closes it until the search returns.
     */
    internal fun load(load: GlobalSearchResultsAction.Load): Flow<GlobalSearchResultsResult> =
        queryStateFlow.filterNotNull()
            .onEach { query -> resultFlag.tryEmit(if (query.query.isEmpty()) true else null) }
            .transformLatest { query ->
                emit(GlobalSearchResultsResult.LoadingStarted)
                // A failure becomes an Error result, yet LoadingFinished is still emitted
                // afterwards, so the loading state closes unless the work is cancelled.
                try {
                    if (query.type == Query.Type.RESULT) {
                        // The result search also runs for empty text.
                        searchUseCase.execute(load.networkEid, query.query, 3)
                        // Reached only after a successful search; opening the gate restarts
                        // searchResultDataFlow for this query.
                        resultFlag.value = true
                    } else if (query.query.isNotEmpty()) {
                        // Empty suggestion text skips the network call, while suggestionDataFlow
                        // still reads the repository for it.
                        getSuggestionsUseCase.execute(load.networkEid, query.query)
                    }
                } catch (e: Exception) {
                    // Cancellation from a newer query must pass through; catching it would emit
                    // Error and LoadingFinished for a query already replaced.
                    if (e is CancellationException) throw e
                    emit(GlobalSearchResultsResult.Error(e))
                }
                emit(GlobalSearchResultsResult.LoadingFinished)
            }
            .flowOn(dispatcher)

    /**
     * Emits nothing; null text becomes an empty RESULT query.
     */
    internal fun submitQuery(query: GlobalSearchResultsAction.SubmitQuery): Flow<GlobalSearchResultsResult> = flow {
        queryStateFlow.value = Query(Query.Type.RESULT, query.query.orEmpty())
    }

    /**
     * Switching the query to SUGGESTION makes dataFlow and load drop any running result work.
     */
    internal fun changeQuery(query: GlobalSearchResultsAction.ChangeQuery): Flow<GlobalSearchResultsResult> = flow {
        queryStateFlow.value = Query(Query.Type.SUGGESTION, query.newText)
    }

    /**
     * Passes the parent message type so a comment result opens its parent.
     */
    internal fun navigateToDetail(detail: GlobalSearchResultsAction.NavigateToDetail): Flow<GlobalSearchResultsResult> =
        toNavigationResult(
            detail.searchItemUiModel.type,
            detail.searchItemUiModel.targetEid,
            detail.searchItemUiModel.parentType,
            detail.networkEid,
        ).catch { emit(GlobalSearchResultsResult.Error(it)) }

    /**
     * Suggestions carry no parent type, so a comment suggestion maps to a null navigation target.
     */
    internal fun navigateToDetailFromSuggestions(
        suggestion: GlobalSearchResultsAction.NavigateToDetailFromSuggestion,
    ): Flow<GlobalSearchResultsResult> =
        toNavigationResult(
            suggestion.suggestionUiModel.searchItemType,
            suggestion.suggestionUiModel.eid,
            networkEid = suggestion.networkEid,
        ).catch { emit(GlobalSearchResultsResult.Error(it)) }

    internal fun navigateToDrilldown(drilldown: GlobalSearchResultsAction.NavigateToDrilldown): Flow<GlobalSearchResultsResult> =
        flow {
            // Takes the current query once; when none is set, nothing is emitted. Only the query
            // text goes into the drilldown.
            queryStateFlow.firstOrNull()?.let {
                emit(
                    GlobalSearchResultsResult.Navigate(
                        SearchNavigation.AllResults(
                            drilldown.searchItemType,
                            it.query,
                        ),
                    ),
                )
            }
        }

    /**
     * Checks the storage permission first; each value from that check restarts the closure built
     * from the file details and network.
     */
    internal fun getPreviewFileFlow(
        networkEid: String,
        fileName: String,
        fileUrl: String,
        mimeType: String,
    ): Flow<GlobalSearchResultsResult> = checkPermissionsUseCase.execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .transformLatest(
            GlobalSearchResultsInteractorGetPreviewFileFlowInlinedFlatMapLatestClosure(fileUrl, fileName, mimeType, networkEid),
        )

    /**
     * Fetches the form URL and wraps it as a Feedback navigation; failures become Error results.
     */
    internal fun navigateToFeedback(): Flow<GlobalSearchResultsResult> =
        getFeedbackFormUrlUseCase.executeCo("HkHTl6eI").map<_, GlobalSearchResultsResult> {
            GlobalSearchResultsResult.Navigate(SearchNavigation.Feedback(it))
        }.catch { emit(GlobalSearchResultsResult.Error(it)) }

    /**
     * Most types navigate straight by eid. Document, image and video first look up the stored
     * model and emit nothing until one matches; UNKNOWN emits nothing.
     */
    private fun toNavigationResult(
        type: SearchItemUiModel.SearchItemType,
        eid: String,
        parentType: MessageModel.Type? = null,
        networkEid: String,
    ): Flow<GlobalSearchResultsResult> = when (type) {
        SearchItemUiModel.SearchItemType.USER -> SearchNavigation.User(eid).toFlow()
        SearchItemUiModel.SearchItemType.UPDATE -> SearchNavigation.Update(eid).toFlow()
        // An unmatched or missing parent type yields Navigate with a null target.
        SearchItemUiModel.SearchItemType.COMMENT -> mapCommentNavigation(eid, parentType).toFlow()
        SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE -> SearchNavigation.Conversation(eid).toFlow()
        SearchItemUiModel.SearchItemType.NEWS -> SearchNavigation.News(eid).toFlow()
        // The only branch that uses networkEid.
        SearchItemUiModel.SearchItemType.DOCUMENT -> findFileByEid(eid)
            .transformLatest(GlobalSearchResultsInteractorToNavigationResultInlinedFlatMapLatestClosure(this, networkEid))

        SearchItemUiModel.SearchItemType.EVENT -> SearchNavigation.Event(eid).toFlow()
        // Navigates by the image's url and name, not by its eid.
        SearchItemUiModel.SearchItemType.IMAGE -> findImageByEid(eid)
            .transformLatest { emitAll(SearchNavigation.Image(it.url, it.name).toFlow()) }

        SearchItemUiModel.SearchItemType.VIDEO -> findVideoByEid(eid)
            .transformLatest { emitAll(SearchNavigation.Video(it.hls, it.previewUrl, it.name).toFlow()) }

        // Groups, business units and departments all open the same group destination.
        SearchItemUiModel.SearchItemType.GROUP -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.BUSINESS_UNIT -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.DEPARTMENT -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.POLL -> SearchNavigation.Poll(eid).toFlow()
        SearchItemUiModel.SearchItemType.UNKNOWN -> emptyFlow()
    }

    /**
     * Latest business unit and department group for the network, emitted again whenever either one
     * changes.
     */
    private fun localizedGroups(networkEid: String): Flow<Pair<GenericGroup, GenericGroup>> =
        getLocalizedGroupUseCase.executeCo(networkEid, GroupType.BUSINESS_UNIT.type)
            .combineLatestWithPair(getLocalizedGroupUseCase.executeCo(networkEid, GroupType.DEPARTMENT.type))

    /**
     * The receiver is nullable, so a null target still produces a Navigate result.
     */
    internal fun SearchNavigation?.toFlow(): Flow<GlobalSearchResultsResult.Navigate> =
        flowOf(GlobalSearchResultsResult.Navigate(this))

    private fun mapCommentNavigation(eid: String, parentType: MessageModel.Type?) =
        when (parentType) {
            MessageModel.Type.POLL -> SearchNavigation.Poll(eid)
            MessageModel.Type.NEWS -> SearchNavigation.News(eid)
            MessageModel.Type.UPDATE, MessageModel.Type.APP_UPDATE -> SearchNavigation.Update(eid)
            MessageModel.Type.EVENT -> SearchNavigation.Event(eid)
            else -> null
        }

    /**
     * Reads the current filters once, moves the matching one to the front and emits FilterSelected
     * for it. When nothing matches, e.g. All chosen while the list is empty, nothing is written or
     * emitted.
     */
    internal fun selectFilter(filter: GlobalSearchResultsAction.SelectFilter): Flow<GlobalSearchResultsResult> =
        flow {
                val filters = filtersStateFlow.value
                findBySearchType(filters, filter.filterPillUiModel.type?.toDomainModel())
                    ?.let { filterModel ->
                        val arrangedFilters = arrangeOrderOfFilters(filters, filterModel)
                        // This write retriggers subscribeToFilter, which renders the new order.
                        filtersStateFlow.value = arrangedFilters
                        emit(filterModel)
                    }
            }.filterNotNull().map<_, GlobalSearchResultsResult> { GlobalSearchResultsResult.FilterSelected(it) }
            .catch { emit(GlobalSearchResultsResult.Error(it)) }

    /**
     * Suggestion queries clear the pills; only result queries build them from search models.
     */
    private fun getFilterModels(
        query: Query,
        searchModels: List<SearchModel>,
    ) = if (query.type == Query.Type.RESULT) {
        searchModels.mapToFilterModels()
    } else {
        emptyList()
    }

    // Non-empty results get an "all" filter with the total hit count in front.
    private fun List<SearchModel>.mapToFilterModels(): List<FilterModel> =
        map { searchModel ->
            FilterModel.SearchFilterModel(
                type = searchModel.searchItemType,
                numberOfHits = searchModel.numberOfHits,
            )
        }.let { filterModels ->
            if (filterModels.isEmpty()) {
                filterModels
            } else {
                // The cast holds because every element was just built as a SearchFilterModel.
                // Example: 4 document hits and 6 image hits give [All(10), Document(4), Image(6)].
                val hits = filterModels.sumOf { (it as FilterModel.SearchFilterModel).numberOfHits }
                listOf(FilterModel.AllFilterModel(hits)).plus(filterModels)
            }
        }
}
