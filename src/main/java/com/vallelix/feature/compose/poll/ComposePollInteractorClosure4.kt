/*
 * Turns an upstream flow into a flow of LoadPollSucceed results by collecting it through a
 * PollResponseCollector bound to the interactor, action and poll model.
 */
package com.vallelix.feature.compose.poll

import com.vallelix.storage.repository.poll.ComposePollModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposePollInteractorClosure4(
    private val flow: Flow<Any?>,
    private val interactor: ComposePollInteractor,
    private val action: ComposeAction.LoadPoll,
    private val pollModel: ComposePollModel
) : Flow<ComposeResult.LoadPollSucceed> {
    override suspend fun collect(collector: FlowCollector<ComposeResult.LoadPollSucceed>) {
        // The upstream flow is collected only when this flow is collected.
        flow.collect(
            PollResponseCollector(
                collector,
                interactor,
                action,
                pollModel,
            )
        )
    }
}
