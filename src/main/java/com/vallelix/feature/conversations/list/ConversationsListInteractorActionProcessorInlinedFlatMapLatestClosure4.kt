/*
 * Suspend function object that handles a StartNewConversation action by forwarding each value from
 * the interactor's startNewConversation flow to the collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure4(private val interactor: ConversationsListInteractor) :
    suspend (FlowCollector<Any?>, ConversationsListAction.StartNewConversation) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, conversation: ConversationsListAction.StartNewConversation) {
        // The action argument is unused; emitAll suspends until the interactor flow completes, and
        // its exceptions propagate.
        collector.emitAll(interactor.startNewConversation())
    }
}
