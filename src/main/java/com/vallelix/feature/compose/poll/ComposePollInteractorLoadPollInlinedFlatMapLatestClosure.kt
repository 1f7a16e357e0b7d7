package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

/**
 * Transform used by flatMapLatest when loading a poll.
 *
 * When editing, the poll is loaded through [ComposePollInteractorLoadPollClosure1x1];
 * otherwise the stored poll is combined with the first active network.
 *
 * @property action LoadPoll action with pollEid and isEditingPoll flag
 * @property interactor Repository access
 */
internal class ComposePollInteractorLoadPollInlinedFlatMapLatestClosure(
    private val action: ComposeAction.LoadPoll,
    private val interactor: ComposePollInteractor
) : suspend (FlowCollector<ComposeResult>, ComposeAction.LoadPoll) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ComposeResult>,
        value: ComposeAction.LoadPoll
    ) {
        // Uses the action given at construction, not the invoked value, to choose the branch and
        // poll eid.
        val flow = if (action.isEditingPoll) {
            flow<ComposeResult> {
                interactor.pollRepository.getPollModelFromEid(action.pollEid)
                    ?.let { PollSaveCollector(this, interactor, action).emit(it) }
            }
        } else {
            // The stored poll is read once here, before the network arrives, and that snapshot is
            // passed on.
            val poll = interactor.composePollRepository.get(action.pollEid)

            // Only the first active network value is taken; if it is null, nothing is emitted and
            // the flow completes.
            interactor.networkRepositoryCo
                .getActiveNetworkFlow()
                .take(1)
                .filterNotNull()
                .let { ComposePollInteractorClosure4(it, interactor, action, poll) }
        }

        collector.emitAll(flow)
    }
}
