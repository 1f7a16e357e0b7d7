package com.vallelix.feature.search.global.results

import android.Manifest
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
class GlobalSearchResultsInteractor(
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
     * Null until the first submit or change, and the filterNotNull calls downstream keep anything
     * from running before that.
     */
    private val queryStateFlow: MutableStateFlow<Query?> = MutableStateFlow(null)
    internal val resultFlag = MutableStateFlow<Boolean?>(null)

    /**
     * Waits on resultFlag and restarts on each non-null value, so a stale search for an earlier
     * flag value is cancelled when the flag changes.
     */
    internal val searchResultDataFlow: (Query) -> Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        { query: Query ->
            resultFlag.filterNotNull().transformLatest(
                GlobalSearchResultsInteractorSearchResultDataFlowInvokeInlinedFlatMapLatestClosure1x1(this, query),
            )
        }

    internal val suggestionDataFlow: (Query) -> Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        { query: Query ->
            GlobalSearchResultsInteractorSuggestionDataFlowInvokeInlinedMapClosure1x1(
                suggestionsRepository.getFlow(query.query),
                query,
            )
        }

    /**
     * Each new non-null query cancels the work for the previous one, so only data for the latest
     * query reaches subscribers.
     */
    private val dataFlow: Flow<Triple<Query, List<SearchModel>?, List<SuggestionModel>?>> =
        queryStateFlow.filterNotNull().flowOn(dispatcher).transformLatest(
            GlobalSearchResultsInteractorSpecialInlinedFlatMapLatestClosure(this),
        )

    private val filtersStateFlow = MutableStateFlow(listOf<FilterModel>())
    private val featureToggleFlow: Flow<FeatureToggleModel> = featureToggleRepository.getCombinedTogglesFlow()

    /**
     * The selected filter goes first and the rest keep their order. With [All, Doc, Image] and
     * Image chosen, the result is [Image, All, Doc]. An item that is not already in the list is
     * still added at the front.
     */
    private fun arrangeOrderOfFilters(filters: List<FilterModel>, toBeFirst: FilterModel) =
        listOf(toBeFirst).plus(filters.minus(toBeFirst))

    /**
     * The "all" filter matches only a null type; every other filter matches its own item type. The
     * first match wins.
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

    private fun findFileByEid(eid: String): Flow<SearchDocumentModel> =
        GlobalSearchResultsInteractorFindFileByEidInlinedFilterIsInstanceClosure(
            searchRepository.getSearchItemFlow(eid, SearchItemType.DOCUMENT).filterSome(),
        )

    private fun findImageByEid(eid: String): Flow<SearchImageModel> =
        GlobalSearchResultsInteractorFindImageByEidInlinedFilterIsInstanceClosure(
            searchRepository.getSearchItemFlow(eid, SearchItemType.IMAGE).filterSome(),
        )

    private fun findVideoByEid(eid: String): Flow<SearchVideoModel> =
        GlobalSearchResultsInteractorFindVideoByEidInlinedFilterIsInstanceClosure(
            searchRepository.getSearchItemFlow(eid, SearchItemType.VIDEO).filterSome(),
        )

    /**
     * Each action type runs in its own stream, and a new action of the same type cancels the work
     * still running for the previous one of that type.
     */
    override fun actionProcessor(action: Flow<GlobalSearchResultsAction>): Flow<GlobalSearchResultsResult> =
        merge(
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure2(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure3(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure4(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure4(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure5(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure5(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure6(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure6(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure7(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure7(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure8(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure8(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure9(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure9(this)),
            GlobalSearchResultsInteractorActionProcessorInlinedFilterIsInstanceClosure10(action)
                .transformLatest(GlobalSearchResultsInteractorActionProcessorInlinedFlatMapLatestClosure10(this)),
        )

    internal fun subscribe(subscribe: GlobalSearchResultsAction.Subscribe): Flow<GlobalSearchResultsResult> =
        dataFlow
            .distinctUntilChanged()
            .combineLatestWithPair(featureToggleFlow)
            .distinctUntilChanged()
            .onEach { (payload, _) ->
                filtersStateFlow.value = getFilterModels(payload.first, payload.second.orEmpty())
            }
            .transformLatest(GlobalSearchResultsInteractorSubscribeInlinedFlatMapLatestClosure(this, subscribe))

    /**
     * Restarts on every change to the filter list, including reorders made by selectFilter.
     */
    internal fun subscribeToFilter(subscribe: GlobalSearchResultsAction.Subscribe): Flow<GlobalSearchResultsResult> =
        filtersStateFlow
            .transformLatest(GlobalSearchResultsInteractorSubscribeToFilterInlinedFlatMapLatestClosure(this, subscribe))
            .catch(GlobalSearchResultsInteractorSubscribeToFilterClosure2())

    internal fun load(load: GlobalSearchResultsAction.Load): Flow<GlobalSearchResultsResult> =
        queryStateFlow.filterNotNull()
            .onEach { query -> resultFlag.tryEmit(if (query.query.isEmpty()) true else null) }
            .transformLatest(GlobalSearchResultsInteractorLoadInlinedFlatMapLatestClosure(this, load))
            .flowOn(dispatcher)

    internal fun submitQuery(query: GlobalSearchResultsAction.SubmitQuery): Flow<GlobalSearchResultsResult> = flow {
        // A null query from the action becomes an empty string, which load treats as the case that
        // sets resultFlag to true straight away.
        queryStateFlow.value = Query(Query.Type.RESULT, query.query.orEmpty())
    }

    internal fun changeQuery(query: GlobalSearchResultsAction.ChangeQuery): Flow<GlobalSearchResultsResult> = flow {
        // Typing is kept as a suggestion query, so getFilterModels returns no filters while the
        // user is still editing.
        queryStateFlow.value = Query(Query.Type.SUGGESTION, query.newText)
    }

    internal fun navigateToDetail(detail: GlobalSearchResultsAction.NavigateToDetail): Flow<GlobalSearchResultsResult> =
        toNavigationResult(
            detail.searchItemUiModel.type,
            detail.searchItemUiModel.targetEid,
            detail.searchItemUiModel.parentType,
            detail.networkEid,
        ).catch(GlobalSearchResultsInteractorNavigateToDetailClosure())

    internal fun navigateToDetailFromSuggestions(
        suggestion: GlobalSearchResultsAction.NavigateToDetailFromSuggestion,
    ): Flow<GlobalSearchResultsResult> =
        toNavigationResult(
            suggestion.suggestionUiModel.searchItemType,
            suggestion.suggestionUiModel.eid,
            networkEid = suggestion.networkEid,
        ).catch(GlobalSearchResultsInteractorNavigateToDetailFromSuggestionsClosure())

    internal fun navigateToDrilldown(drilldown: GlobalSearchResultsAction.NavigateToDrilldown): Flow<GlobalSearchResultsResult> =
        flow {
            // Takes the current query once; before any query is set it emits nothing, so no
            // navigation happens.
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
     * Previewing starts from the storage permission check; each new permission emission cancels
     * the preview work started for the previous one.
     */
    internal fun getPreviewFileFlow(
        eid: String,
        name: String,
        url: String,
        mimeType: String,
    ): Flow<GlobalSearchResultsResult> = checkPermissionsUseCase.execute(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .transformLatest(
            GlobalSearchResultsInteractorGetPreviewFileFlowInlinedFlatMapLatestClosure(mimeType, url, eid, name),
        )

    internal fun navigateToFeedback(): Flow<GlobalSearchResultsResult> =
        GlobalSearchResultsInteractorNavigateToFeedbackInlinedMapClosure(
            getFeedbackFormUrlUseCase.executeCo("HkHTl6eI"),
        ).catch(GlobalSearchResultsInteractorNavigateToFeedbackClosure2())

    private fun toNavigationResult(
        type: SearchItemUiModel.SearchItemType,
        eid: String,
        parentType: MessageModel.Type? = null,
        networkEid: String,
    ): Flow<GlobalSearchResultsResult> = when (type) {
        SearchItemUiModel.SearchItemType.USER -> SearchNavigation.User(eid).toFlow()
        SearchItemUiModel.SearchItemType.UPDATE -> SearchNavigation.Update(eid).toFlow()
        // Where the comment's parent is of no mapped type, toFlow receives null.
        SearchItemUiModel.SearchItemType.COMMENT -> mapCommentNavigation(eid, parentType).toFlow()
        SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE -> SearchNavigation.Conversation(eid).toFlow()
        SearchItemUiModel.SearchItemType.NEWS -> SearchNavigation.News(eid).toFlow()
        // Documents, images and videos are looked up in the repository first, and only items of
        // the expected model class are passed on, so a missing item emits nothing.
        SearchItemUiModel.SearchItemType.DOCUMENT -> findFileByEid(eid)
            .transformLatest(GlobalSearchResultsInteractorToNavigationResultInlinedFlatMapLatestClosure(this, networkEid))

        SearchItemUiModel.SearchItemType.EVENT -> SearchNavigation.Event(eid).toFlow()
        SearchItemUiModel.SearchItemType.IMAGE -> findImageByEid(eid)
            .transformLatest(GlobalSearchResultsInteractorToNavigationResultInlinedFlatMapLatestClosure2(this))

        SearchItemUiModel.SearchItemType.VIDEO -> findVideoByEid(eid)
            .transformLatest(GlobalSearchResultsInteractorToNavigationResultInlinedFlatMapLatestClosure3(this))

        // Groups, business units and departments all open the same group destination.
        SearchItemUiModel.SearchItemType.GROUP -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.BUSINESS_UNIT -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.DEPARTMENT -> SearchNavigation.Group(eid).toFlow()
        SearchItemUiModel.SearchItemType.POLL -> SearchNavigation.Poll(eid).toFlow()
        // Unknown types emit nothing, so tapping them does nothing.
        SearchItemUiModel.SearchItemType.UNKNOWN -> emptyFlow()
    }

    internal fun SearchNavigation?.toFlow(): Flow<GlobalSearchResultsResult.Navigate> =
        flow(GlobalSearchResultsInteractorToFlowClosure(this))

    private fun mapCommentNavigation(eid: String, parentType: MessageModel.Type?) =
        when (parentType) {
            // A comment opens the screen of its parent message, using the comment's own eid.
            MessageModel.Type.POLL -> SearchNavigation.Poll(eid)
            MessageModel.Type.NEWS -> SearchNavigation.News(eid)
            MessageModel.Type.UPDATE, MessageModel.Type.APP_UPDATE -> SearchNavigation.Update(eid)
            MessageModel.Type.EVENT -> SearchNavigation.Event(eid)
            else -> null
        }

    internal fun selectFilter(filter: GlobalSearchResultsAction.SelectFilter): Flow<GlobalSearchResultsResult> =
        GlobalSearchResultsInteractorSelectFilterInlinedMapClosure(
            flow {
                // Reads the current list rather than collecting it, so a selection works against
                // whatever getFilterModels last set; if no filter matches the chosen type nothing
                // is emitted and the order stays as it was.
                val filters = filtersStateFlow.value
                findBySearchType(filters, filter.filterPillUiModel.type?.toDomainModel())
                    ?.let { filterModel ->
                        val arrangedFilters = arrangeOrderOfFilters(filters, filterModel)
                        // Writing the reordered list back makes subscribeToFilter re-run with the
                        // selected filter first; that order only lasts until the next data
                        // emission replaces the list.
                        filtersStateFlow.value = arrangedFilters
                        emit(filterModel)
                    }
            }.filterNotNull(),
        ).catch(GlobalSearchResultsInteractorSelectFilterClosure3())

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
                // An empty result gives no "all" filter either, so there are no pills with zero
                // hits.
                filterModels
            } else {
                // The cast is safe here because this list is built only from SearchFilterModel.
                // For example, hits of 3, 5 and 2 give an "all" filter of 10 placed ahead of the
                // three type filters.
                val hits = filterModels.sumOf { (it as FilterModel.SearchFilterModel).numberOfHits }
                listOf(FilterModel.AllFilterModel(hits)).plus(filterModels)
            }
        }
}
