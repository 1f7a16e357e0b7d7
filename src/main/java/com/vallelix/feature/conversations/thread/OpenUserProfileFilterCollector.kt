/*
 * Collector that passes on only OpenUserProfile actions and drops every other conversation thread
 * action.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class OpenUserProfileFilterCollector(
    private val unsafeFlow: FlowCollector<ConversationThreadAction.OpenUserProfile>,
) : FlowCollector<ConversationThreadAction> {
    /**
     * A matching action suspends here until the downstream emit returns.
     */
    override suspend fun emit(value: ConversationThreadAction) {
        if (value is ConversationThreadAction.OpenUserProfile) unsafeFlow.emit(value)
    }
}
