/*
 * Narrows a flow of conversation thread actions to its OpenConversationSettings actions by
 * wrapping the downstream collector in OpenConversationSettingsFilterCollector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure9(
    private val unsafeTransform: Flow<ConversationThreadAction>,
) : Flow<ConversationThreadAction.OpenConversationSettings> {
    /**
     * This suspends until the source flow completes, then returns.
     */
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.OpenConversationSettings>) {
        unsafeTransform.collect(OpenConversationSettingsFilterCollector(collector))
    }
}
