/*
 * Serves as a suspend block that receives a collector and a StartNewConversation action. It builds
 * the interactor's startNewConversation flow and forwards every result into the collector through
 * emitAll, returning once that flow completes.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationThreadInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: ConversationThreadInteractor,
) : suspend (FlowCollector<ConversationThreadResult>, ConversationThreadAction.StartNewConversation) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ConversationThreadResult>,
        conversation: ConversationThreadAction.StartNewConversation,
    ) {
        collector.emitAll(interactor.startNewConversation(conversation))
    }
}
