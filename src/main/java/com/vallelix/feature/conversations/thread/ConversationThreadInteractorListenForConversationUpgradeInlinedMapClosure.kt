/*
 * Maps an untyped upstream flow into conversation-upgraded results by sending each value through
 * ConversationUpgradeMapCollector, which reads it as a chat upgrade.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationThreadInteractorListenForConversationUpgradeInlinedMapClosure(
    private val upstream: Flow<Any>
) : Flow<ConversationThreadResult.ConversationUpgraded> {

    override suspend fun collect(collector: FlowCollector<ConversationThreadResult.ConversationUpgraded>) {
        val wrappedCollector = ConversationUpgradeMapCollector(collector)
        upstream.collect(wrappedCollector)
    }
}
