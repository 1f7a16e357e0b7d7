/*
 * Turns a stream of journey-detail actions into a stream of results by sending each action kind to
 * its own repository-backed flow and merging their outputs. Each kind goes through
 * transformLatest, so a new action of one kind cancels the flow still running for the previous
 * action of that kind. Different kinds run at the same time. Each per-action flow ends in a catch
 * stage.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class JourneyDetailInteractor @Inject constructor(
    private val journeysRepository: JourneysRepository
): CoInteractor<JourneyDetailAction, JourneyDetailResult> {

    override fun actionProcessor(action: Flow<JourneyDetailAction>): Flow<JourneyDetailResult> {

        // Only the three action kinds filtered below produce results; any other action is dropped.
        return merge(
            action.filterIsInstance<JourneyDetailAction.FetchSteps>().transformLatest { emitAll(fetchJourneySteps(it as JourneyDetailAction.FetchSteps)) },
            action.filterIsInstance<JourneyDetailAction.SubscribeToData>().transformLatest { emitAll(getJourneyFlow(it)) },
            action.filterIsInstance<JourneyDetailAction.MarkJourneyAsViewed>().transformLatest(JourneyDetailInteractorActionProcessorInlinedFlatMapLatestClosure3(this))
        )
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun fetchJourneySteps(steps: JourneyDetailAction.FetchSteps): Flow<JourneyDetailResult> {
        return flow {
            // Loading is turned on before the fetch. It is turned off only if the fetch returns
            // normally; an exception skips straight to the catch stage.
            emit(JourneyDetailResult.LoadingStateUpdated(true))
            journeysRepository.fetchJourneyDetails(steps.journeyEid)
            emit(JourneyDetailResult.LoadingStateUpdated(false))
        }.catch(JourneyDetailInteractorFetchJourneyStepsClosure2())
    }

    internal fun getJourneyFlow(
        data: JourneyDetailAction.SubscribeToData
    ): Flow<JourneyDetailResult> {
        // The repository flow carries nullable models; the mapping wrapper below turns them into
        // results.
        val journeyFlow: Flow<JourneysModel?> = journeysRepository.getJourneyFlow(data.journeyEid)
        return JourneyDetailInteractorGetJourneyFlowInlinedMapClosure(journeyFlow)
            .catch(JourneyDetailInteractorGetJourneyFlowClosure2())
    }

    internal fun markJourneyAsViewed(viewed: JourneyDetailAction.MarkJourneyAsViewed): Flow<JourneyDetailResult> {
        // The builder emits no results. Collecting it only runs the repository call, so success
        // adds nothing to the merged stream.
        return flow<JourneyDetailResult> { journeysRepository.markJourneyAsViewed(viewed.journeyEid) }
            .catch(JourneyDetailInteractorMarkJourneyAsViewedClosure2())
    }
}
