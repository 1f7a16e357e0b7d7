/*
 * Adapts a flow of polls into a flow of Result values by routing each poll through a
 * VotePollMapCollector that is created fresh on every collection.
 */
package com.vallelix.viewmodel.delegates.poll

import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PollInteractorDelegateVotePollInlinedMapClosure(
    private val flow: Flow<PollModel>,
    private val delegate: PollInteractorDelegate
) : Flow<Result> {

    override suspend fun collect(collector: FlowCollector<Result>) {
        // Nothing upstream runs until collect is called, and each call collects the source again.
        flow.collect(
            VotePollMapCollector(
                collector,
                delegate
            )
        )
    }
}
