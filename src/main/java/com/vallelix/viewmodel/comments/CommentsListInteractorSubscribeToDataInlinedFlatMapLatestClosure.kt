/*
 * Turns one pronouns list into a stream of CommentsLoaded results and forwards them to the given
 * collector. It combines the locked state, the comments with their translations, the active
 * network, the expanded comments and the feature toggles.
 */
package com.vallelix.viewmodel.comments

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.DeletableModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull

/**
 * For each new pronouns list, emits the comments of the parent together with locked state,
 * network, expanded comments and feature toggles.
 */
class CommentsListInteractorSubscribeToDataInlinedFlatMapLatestClosure(
    private val interactor: CommentsListInteractor,
    private val action: CommentsListAction.SubscribeForData,
) : suspend (FlowCollector<CommentsListResult>, List<PronounsResponse.Options>) -> Unit {

    /**
     * Comments are loaded for parentCommentEid when it is set, otherwise for parentEid. The parent
     * is looked up only for a non-null parentCommentEid: the first present message is kept if it
     * is a DeletableModel, otherwise parent is null.
     */
    @Suppress("ComplexMethod")
    override suspend fun invoke(
        collector: FlowCollector<CommentsListResult>,
        pronounsList: List<PronounsResponse.Options>,
    ) {
        // combine emits nothing until all five flows have emitted once, then rebuilds the result
        // whenever any of them emits. Each rebuild repeats the parent message lookup.
        collector.emitAll(
            combine(
                interactor.lockedStateSubject,
                interactor.loadCommentsWithTranslationUseCase.execute(action.parentCommentEid ?: action.parentEid),
                interactor.networkRepositoryRx.getActiveNetworkFlow(),
                CommentsListInteractorClosure2(interactor.expandedCommentsTrigger, interactor),
                interactor.featureToggleRepositoryCo.combinedTogglesFlow,
            ) { state, (comments, translations), network, expanded, featureToggle ->
                CommentsListResult.CommentsLoaded(
                    restrictionState = state.toNullable(),
                    comments = comments,
                    parent = action.parentCommentEid
                        ?.let { interactor.messageRepository.getMessageByEidFlow(it).filterSome().firstOrNull() }
                        ?.let { it as? DeletableModel },
                    network = network,
                    expandedComments = expanded.toSet(),
                    translatedComments = translations,
                    featureToggleModel = featureToggle,
                    pronounsList = pronounsList,
                )
            },
        )
    }
}
