/*
 * Suspend function object that handles a LoadConversations action by forwarding each value from
 * the interactor's loadConversations flow to the given collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure(private val interactor: ConversationsListInteractor) :
    suspend (FlowCollector<Any?>, ConversationsListAction.LoadConversations) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, conversations: ConversationsListAction.LoadConversations) {
        // The action is passed on to the interactor; emitAll suspends until that flow completes,
        // and its exceptions propagate to the caller.
        collector.emitAll(interactor.loadConversations(conversations))
    }
}
