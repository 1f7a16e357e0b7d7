/*
 * Turns pager actions into pager results by merging one result stream per action type. All of
 * these streams share the step counters, the current step id and the set of errored step ids.
 * Subscribing to data starts two streams: one maps stored journey data into loaded steps and
 * refreshes the counters, and the other derives from those counters whether at most one step
 * remains. Marking steps done or errored updates the shared state, and setting the current page
 * replays any error recorded for that step. Fetching emits only loading and error results, so
 * steps reach the screen only through the subscribed journey stream.
 */
package com.vallelix.feature.journeys.page

import com.vallelix.feature.journeys.asUiModel
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import javax.inject.Inject

class JourneyPagerInteractor @Inject constructor(
    private val journeysRepository: JourneysRepository
) : CoInteractor<JourneyPagerAction, JourneyPagerResult> {

    private var currentStepEid: String = ""

    /**
     * Step ids whose marking failed or that were reported as errored; they count as completed and
     * raise a page error whenever their page becomes current.
     */
    private val hasErrorStepEids = mutableSetOf<String>()

    /**
     * Both counters are rewritten on every journey emission and together feed
     * getStepCompletionFlow.
     */
    internal val totalSteps = MutableStateFlow(0)
    internal val completedSteps = MutableStateFlow(0)

    override fun actionProcessor(action: Flow<JourneyPagerAction>): Flow<JourneyPagerResult> = merge(
        action.filterIsInstance<JourneyPagerAction.FetchSteps>()
            .flatMapLatest {
                // flatMapLatest cancels a fetch still running when a new FetchSteps arrives.
                fetchJourneySteps(it)
            },
        action.filterIsInstance<JourneyPagerAction.SubscribeToData>()
            .flatMapLatest {
                getJourneyPagerFlow(it)
            },
        action.filterIsInstance<JourneyPagerAction.SetCurrentPage>()
            .flatMapLatest {
                updateCurrentStepEid(it)
            },
        action.filterIsInstance<JourneyPagerAction.MarkStepDone>()
            .flatMapMerge(
                transform = ::markStepDone
            ),
        action.filterIsInstance<JourneyPagerAction.MarkStepHasError>()
            .flatMapMerge(
                transform = ::markStepHasError
            ),
        action.filterIsInstance<JourneyPagerAction.MoveToNextPage>()
            .flatMapLatest {
                moveToNextPage()
            },
        action.filterIsInstance<JourneyPagerAction.SubscribeToData>()
            .flatMapLatest {
                // SubscribeToData is filtered a second time so the completion-flag stream runs
                // alongside the step stream, and a new subscription restarts both.
                getStepCompletionFlow()
            }
    )

    internal fun fetchJourneySteps(steps: JourneyPagerAction.FetchSteps): Flow<JourneyPagerResult> =
        flow<JourneyPagerResult.LoadingStateUpdated> {
            emit(JourneyPagerResult.LoadingStateUpdated(true))
            // The repository result is not emitted; if this call throws, the catch below ends
            // loading before reporting the error.
            journeysRepository.fetchJourneyDetails(steps.journeyEid)
            emit(JourneyPagerResult.LoadingStateUpdated(false))
        }.catch<JourneyPagerResult> {
            emit(JourneyPagerResult.LoadingStateUpdated(false))
            emit(JourneyPagerResult.Error(it))
        }

    internal fun getJourneyPagerFlow(data: JourneyPagerAction.SubscribeToData): Flow<JourneyPagerResult> =
        journeysRepository.getJourneyFlow(data.journeyEid)
            .map<JourneysModel?, JourneyPagerResult> { journey ->
                val steps = journey?.asUiModel()?.steps.orEmpty()
                totalSteps.update { steps.size }
                completedSteps.update {
                    // A step counts as completed when it is done or recorded as errored, e.g. four
                    // steps with one done and one errored give 2.
                    steps.count { step -> step.isDone || hasErrorStepEids.contains(step.pageEid) }
                }

                JourneyPagerResult.StepsLoaded(
                    steps = steps
                )
            }.catch {
                emit(JourneyPagerResult.Error(it))
            }

    internal fun markStepDone(done: JourneyPagerAction.MarkStepDone): Flow<JourneyPagerResult> = flow {
        emit(JourneyPagerResult.LoadingStateUpdated(true))
        // The counter rises before the repository call, so the last-step flag can update while the
        // call is still running.
        completedSteps.update { it + 1 }
        val completed = journeysRepository.markStepDone(
            journeyEid = done.journeyEid,
            stepEid = done.stepEid
        )
        // A true result from the repository means the whole journey is finished.
        if (completed) {
            emit(JourneyPagerResult.JourneyHasCompleted)
        }
        emit(JourneyPagerResult.LoadingStateUpdated(false))
    }.catch {
        // Recording the failed step keeps it counted as completed on the next journey emission and
        // lets SetCurrentPage repeat its error.
        hasErrorStepEids.add(done.stepEid)
        emit(JourneyPagerResult.LoadingStateUpdated(false))
        emit(JourneyPagerResult.PageError(done.stepEid))
    }

    internal fun markStepHasError(e: JourneyPagerAction.MarkStepHasError): Flow<JourneyPagerResult> = flow {
        // The step is recorded even when it is not current, so updateCurrentStepEid can emit its
        // error later.
        hasErrorStepEids.add(e.stepEid)
        // Emits only if the errored step is the page now shown; an error on a step the user
        // is not viewing stays silent until that page becomes current.
        if (e.stepEid == currentStepEid) {
            emit(JourneyPagerResult.PageError(e.stepEid))
        }
    }

    internal fun updateCurrentStepEid(page: JourneyPagerAction.SetCurrentPage): Flow<JourneyPagerResult> = flow {
        // Set before the check so that a later MarkStepHasError for this step emits at once.
        currentStepEid = page.stepEid
        if (hasErrorStepEids.contains(currentStepEid)) {
            emit(JourneyPagerResult.PageError(page.stepEid))
        }
    }

    internal fun moveToNextPage(): Flow<JourneyPagerResult> = flow {
        emit(JourneyPagerResult.MoveToNextPage)
    }

    /**
     * Flags the last step when at most one remains: 5 total with 4 completed gives 1 and true,
     * while 3 completed gives 2 and false; with no steps, 0 minus 0 also gives true.
     */
    internal fun getStepCompletionFlow(): Flow<JourneyPagerResult> = totalSteps.combine(
        completedSteps
    ) { total, completed ->
        JourneyPagerResult.IsLastStepToCompletion(total - completed <= 1)
    }
}
