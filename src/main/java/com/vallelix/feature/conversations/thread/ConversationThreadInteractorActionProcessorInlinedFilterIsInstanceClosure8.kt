/*
 * Narrows a flow of conversation thread actions to its OpenUserProfile actions by wrapping the
 * downstream collector in OpenUserProfileFilterCollector.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorActionProcessorInlinedFilterIsInstanceClosure8(
    private val unsafeTransform: Flow<ConversationThreadAction>,
) : Flow<ConversationThreadAction.OpenUserProfile> {
    /**
     * Each collect call starts a new collection of the source flow.
     */
    override suspend fun collect(collector: FlowCollector<ConversationThreadAction.OpenUserProfile>) {
        unsafeTransform.collect(OpenUserProfileFilterCollector(collector))
    }
}
