/*
 * Suspend function object that handles a LoadNewConversations action by forwarding each value from
 * the interactor's loadNewConversations flow to the collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure2(private val interactor: ConversationsListInteractor) :
    suspend (FlowCollector<Any?>, ConversationsListAction.LoadNewConversations) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, conversations: ConversationsListAction.LoadNewConversations) {
        // The action argument is unused; emitAll suspends until the interactor flow completes, and
        // its exceptions propagate.
        collector.emitAll(interactor.loadNewConversations())
    }
}
