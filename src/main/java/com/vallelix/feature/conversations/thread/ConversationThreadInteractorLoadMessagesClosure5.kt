/*
 * Wraps the thrown Throwable in an Error result and emits it into the collector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorLoadMessagesClosure5 {
    suspend operator fun invoke(flow: FlowCollector<ConversationThreadResult>, e: Throwable) {
        flow.emit(ConversationThreadResult.Error(e))
    }
}
