/*
 * Wraps a Flow<Any> so that collecting it delivers only
 * ConversationsListAction.UnsubscribeToEmitter values downstream.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsListInteractorActionProcessorInlinedFilterIsInstanceClosure6(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call wraps the caller's collector anew.
        flow.collect(UnsubscribeToEmitterFilterCollector(collector))
    }
}
