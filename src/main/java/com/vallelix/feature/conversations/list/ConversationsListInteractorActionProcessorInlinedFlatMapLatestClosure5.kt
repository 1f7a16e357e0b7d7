/*
 * Suspend function object that handles a SubscribeToEmitter action by forwarding each value from
 * the interactor's subscribeToEmitter flow to the collector.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure5(private val interactor: ConversationsListInteractor) :
    suspend (FlowCollector<Any?>, ConversationsListAction.SubscribeToEmitter) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, emitter: ConversationsListAction.SubscribeToEmitter) {
        // The action argument is unused; emitAll suspends until the interactor flow completes, and
        // its exceptions propagate.
        collector.emitAll(interactor.subscribeToEmitter())
    }
}
