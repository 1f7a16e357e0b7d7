/*
 * Maps each incoming poll to a VoteSucceeded result, reading one snapshot each of toggles, active
 * network and pronouns from the delegate's repositories before forwarding it downstream.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

class VotePollMapCollector(
    private val collector: FlowCollector<Result>,
    private val delegate: PollInteractorDelegate
) : FlowCollector<PollModel> {

    // Turns each voted poll into a VoteSucceeded result with the current toggles, network and pronouns.
    override suspend fun emit(value: PollModel) {
        // first() suspends until a value arrives and throws if the flow completes empty, which
        // fails the whole collection.
        val toggles = delegate.featureToggleRepository.getCombinedTogglesFlow().first()
        val network = delegate.networkRepository.getActiveNetworkFlow().first()
        // firstOrNull lets pronouns be null when this flow is empty, unlike toggles and network.
        val pronouns = delegate
            .pronounsRepository
            .getPronounsListFlow(null)
            .firstOrNull()

        // One VoteSucceeded per upstream value.
        collector.emit(
            PollResult.VoteSucceeded(
                value,
                pronouns,
                network,
                toggles
            )
        )
    }

}
