/*
 * Runs the message-options use case for the action's message and forwards all of its results into
 * the collector. A failure in that stream is turned into one Error result rather than being thrown
 * to the caller.
 */
package com.vallelix.feature.options.message

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll

/**
 * Loads the options of the action's message for each emitted value; failures are emitted as errors.
 */
class MessageOptionsInteractorLoadMessageOptionsInlinedFlatMapLatestClosure(
    private val interactor: MessageOptionsInteractor,
    private val action: MessageOptionAction.LoadData
) : suspend (FlowCollector<MessageOptionResult>, String?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MessageOptionResult>, data: String?) {
        // A null data value is passed to the use case as an empty string.
        collector.emitAll(
            MessageOptionsInteractorClosure(
                interactor.getMessageOptionsUseCase.execute(
                    action.messageEid,
                    data.orEmpty(),
                    action.ignoringOptions
                )
            ).catch<MessageOptionResult> {
                emit(MessageOptionResult.Error(it))
            }
        )
    }
}
