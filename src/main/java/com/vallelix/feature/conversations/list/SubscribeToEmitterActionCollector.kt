/*
 * Forwards only SubscribeToEmitter actions to a downstream collector typed for that subtype.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

class SubscribeToEmitterActionCollector(
    private val downstream: FlowCollector<ConversationsListAction.SubscribeToEmitter>
) : FlowCollector<ConversationsListAction> {
    override suspend fun emit(value: ConversationsListAction) {
        // The smart cast here lets value pass as SubscribeToEmitter; other actions emit nothing.
        if (value is ConversationsListAction.SubscribeToEmitter) {
            downstream.emit(value)
        }
    }
}
