/*
 * Emits LoadingStarted into the given collector, the result sent before any loaded data.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorLoadMessagesClosure4 {
    suspend operator fun invoke(flow: FlowCollector<ConversationThreadResult>) {
        flow.emit(ConversationThreadResult.LoadingStarted)
    }
}
