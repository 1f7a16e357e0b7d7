/*
 * Turns one PostPoll action into results. Failed validation is emitted as-is and ends the call;
 * otherwise the edit or create use case runs, then PostPollSucceed carries the posted text.
 */
package com.vallelix.feature.compose.poll

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Transform of flatMapLatest in postPoll: validates the poll, then edits or creates it.
class ComposePollInteractorPostPollInlinedFlatMapLatestClosure(
    private val interactor: ComposePollInteractor
) : suspend (FlowCollector<ComposeResult>, ComposeAction.PostPoll) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeResult>, poll: ComposeAction.PostPoll) {
        val (pollId, pollText, isEdit) = poll

        // A non-null validation result means the text is rejected, and returning here keeps both
        // use cases from running.
        interactor.validatePoll(pollText)
            ?.let { errorResult ->
                return collector.emitAll(flowOf(errorResult))
            }

        if (isEdit) {
            interactor.editPollUseCase.execute(pollId, pollText)
        } else {
            interactor.createPollUseCase.execute(pollId, pollText)
        }

        collector.emitAll(flowOf(ComposeResult.PostPollSucceed(pollText)))
    }
}
