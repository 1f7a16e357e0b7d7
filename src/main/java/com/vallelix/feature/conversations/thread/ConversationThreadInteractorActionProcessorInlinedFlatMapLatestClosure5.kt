/*
 * Forwards a LeaveConversation action to the interactor's leaveConversation and pipes the
 * resulting flow into the supplied collector via emitAll. This block suspends until that flow
 * finishes, and any exception from it reaches the caller.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationThreadInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: ConversationThreadInteractor,
) : suspend (FlowCollector<ConversationThreadResult>, ConversationThreadAction.LeaveConversation) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ConversationThreadResult>,
        conversation: ConversationThreadAction.LeaveConversation,
    ) {
        collector.emitAll(interactor.leaveConversation(conversation))
    }
}
