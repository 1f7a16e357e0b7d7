/*
 * Suspend function object that, given a SubscribeToPresence action, forwards every value from
 * interactor.subscribeToPresence into the given collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationThreadInteractorActionProcessorInlinedFlatMapLatestClosure(
    private val interactor: ConversationThreadInteractor,
) : suspend (FlowCollector<Any?>, ConversationThreadAction.SubscribeToPresence) -> Unit {
    /**
     * The collector takes Any?, so values pass on unchanged, and this returns once the presence
     * flow completes.
     */
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        presence: ConversationThreadAction.SubscribeToPresence,
    ): Unit = collector.emitAll(interactor.subscribeToPresence(presence))
}
