/*
 * Suspend function object that handles a SubscribeToConversations action by forwarding each value
 * from the interactor's subscribeToConversations flow to the collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure3(private val interactor: ConversationsListInteractor) :
    suspend (FlowCollector<Any?>, ConversationsListAction.SubscribeToConversations) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, conversations: ConversationsListAction.SubscribeToConversations) {
        // The action argument is unused; emitAll returns only when the interactor flow completes,
        // and its exceptions propagate.
        collector.emitAll(interactor.subscribeToConversations())
    }
}
