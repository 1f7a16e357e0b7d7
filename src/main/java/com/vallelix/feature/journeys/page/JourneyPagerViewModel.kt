/*
 * Turns the journey pager's UI calls into actions posted to the CoViewModel base, which hands them
 * to the injected interactor. Results coming back are folded into one JourneyPagerState by the
 * reducer. The pager and its step pages observe that state. Fields that describe a single event,
 * such as completion, errors, page errors and the request to move on, are wrapped in OneShot. The
 * other fields hold plain values that are kept until a later result replaces them.
 */
package com.vallelix.feature.journeys.page

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyPagerViewModel @Inject constructor(interactor: JourneyPagerInteractor) :
    CoViewModel<JourneyPagerAction, JourneyPagerResult, JourneyPagerState>(interactor) {

    /**
     * The arguments are positional, so their order must follow the JourneyPagerState constructor.
     * The start state has no steps, false flags and every one-shot event empty.
     */
    override fun getDefaultState() = JourneyPagerState(
        emptyList(),
        false,
        OneShot.empty(),
        false,
        OneShot.empty(),
        OneShot.empty(),
        OneShot.empty()
    )

    /**
     * Each result replaces exactly one field, and copy keeps all other fields as they were.
     * Results that carry no value, such as completion and moving on, are stored as OneShot(Unit),
     * so only their arrival matters.
     */
    override fun stateReducer(): (JourneyPagerState, JourneyPagerResult) -> JourneyPagerState =
        { prevState, result ->
            when (result) {
                is JourneyPagerResult.StepsLoaded -> prevState.copy(steps = result.steps)
                is JourneyPagerResult.JourneyHasCompleted -> prevState.copy(hasCompleted = OneShot(Unit))
                is JourneyPagerResult.IsLastStepToCompletion -> prevState.copy(isLastStepToCompletion = result.isLastStepToCompletion)
                is JourneyPagerResult.LoadingStateUpdated -> prevState.copy(isLoading = result.isLoading)
                is JourneyPagerResult.Error -> prevState.copy(error = OneShot(result.error))
                is JourneyPagerResult.PageError -> prevState.copy(pageError = OneShot(result.stepEid))
                is JourneyPagerResult.MoveToNextPage -> prevState.copy(moveToNextPage = OneShot(Unit))
            }
        }

    fun fetchJourneySteps(journeyEid: String) {
        postAction(JourneyPagerAction.FetchSteps(journeyEid))
    }

    fun observeJourneySteps(journeyEid: String) {
        postAction(JourneyPagerAction.SubscribeToData(journeyEid))
    }

    fun markStepDone(journeyEid: String, stepEid: String) {
        postAction(JourneyPagerAction.MarkStepDone(journeyEid, stepEid))
    }

    fun markStepHasError(stepEid: String) {
        postAction(JourneyPagerAction.MarkStepHasError(stepEid))
    }

    fun setCurrentStepEid(stepEid: String) {
        postAction(JourneyPagerAction.SetCurrentPage(stepEid))
    }

    fun moveToNextPage() {
        postAction(JourneyPagerAction.MoveToNextPage)
    }
}
