/*
 * Keeps the state of the journey detail screen. The three public methods post actions through a
 * base class built on the injected interactor. stateReducer folds each JourneyDetailResult into a
 * copy of the current JourneyDetailState, starting from the default. Errors are wrapped in
 * OneShot, while the journey and the loading flag persist between results.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.feature.journeys.asUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyDetailViewModel @Inject constructor(interactor: JourneyDetailInteractor) :
    CoViewModel<JourneyDetailAction, JourneyDetailResult, JourneyDetailState>(interactor) {

    override fun getDefaultState() = JourneyDetailState(journey = null, isLoading = false, notFoundError = OneShot.empty(), error = OneShot.empty())

    override fun stateReducer(): (JourneyDetailState, JourneyDetailResult) -> JourneyDetailState =
        { state, result ->
            when (result) {
                is JourneyDetailResult.StepsLoaded ->
                    state.copy(journey = result.journey?.asUiModel())
                is JourneyDetailResult.NotFoundError ->
                    state.copy(notFoundError = OneShot(Unit))
                is JourneyDetailResult.Error ->
                    state.copy(error = OneShot(result.error))
                is JourneyDetailResult.LoadingStateUpdated ->
                    state.copy(isLoading = result.isLoading)
            }
        }

    fun fetchJourneySteps(journeyEid: String) = postAction(JourneyDetailAction.FetchSteps(journeyEid))
    fun observeJourneySteps(journeyEid: String) = postAction(JourneyDetailAction.SubscribeToData(journeyEid))
    fun markJourneyAsViewed(journeyEid: String) = postAction(JourneyDetailAction.MarkJourneyAsViewed(journeyEid))
}
