/*
 * Acts as a stateless suspending handler that answers each GoToTimeLine action with exactly one
 * EmailConfirmationResult.GoToTimeLine and ignores the action's contents.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Maps a GoToTimeLine action to its result.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure3 :
    suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.GoToTimeLine) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.GoToTimeLine
    ) {
        // invoke completes only after the collector has received that one value; an exception
        // thrown by the collector propagates out of invoke.
        collector.emitAll(
            flowOf(
                EmailConfirmationResult.GoToTimeLine
            )
        )
    }
}
