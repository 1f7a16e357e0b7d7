package com.vallelix.feature.compose.poll

import com.vallelix.module.data.model.api.response.NetworkResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each network response of [upstream] through [InitPollAnswerMapCollector].
 *
 * @property upstream Network response with server poll data
 * @property interactor Repository access
 * @property poll Action holding the poll eid
 */
internal class ComposePollInteractorInitPollAnswerInlinedMapClosure(
    private val upstream: Flow<NetworkResponse>,
    private val interactor: ComposePollInteractor,
    private val poll: ComposeAction.InitPollAnswers
) : Flow<ComposeResult.LoadAnswersSucceed> {
    /**
     * Each collection starts a new upstream collection, so the repository reads and saves in the
     * collector run again per collector.
     */
    override suspend fun collect(collector: FlowCollector<ComposeResult.LoadAnswersSucceed>) {
        upstream.collect(InitPollAnswerMapCollector(collector, interactor, poll))
    }
}
