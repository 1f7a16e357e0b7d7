/*
 * Collector that passes on only OpenConversationSettings actions and drops every other
 * conversation thread action.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

class OpenConversationSettingsFilterCollector(
    private val unsafeFlow: FlowCollector<ConversationThreadAction.OpenConversationSettings>,
) : FlowCollector<ConversationThreadAction> {
    /**
     * A matching action suspends here until the downstream emit returns.
     */
    override suspend fun emit(value: ConversationThreadAction) {
        if (value is ConversationThreadAction.OpenConversationSettings) unsafeFlow.emit(value)
    }
}
