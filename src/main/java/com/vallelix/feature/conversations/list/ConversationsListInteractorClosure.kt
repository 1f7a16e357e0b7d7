package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the presence/DND updates for the given conversations into the collector.
class ConversationsListInteractorClosure(
    private val interactor: ConversationsListInteractor,
    private val networkEid: String
) : suspend (FlowCollector<ConversationsListResult>, List<Conversation>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ConversationsListResult>,
        list: List<Conversation>
    ) {
        // emitAll suspends until the presence flow completes, so every update reaches this
        // collector in order; the list is passed through unchanged, even when empty.
        collector.emitAll(interactor.getPresenceDndFlow(list, networkEid))
    }
}
