/*
 * Presents an upstream flow of pairs as a flow of ConversationsPayload, doing no work until a
 * downstream collector calls collect.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.websocket.ConversationsPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class ListenForConversationsUpdatesUseCaseGetConversationUpdatesFlowInlinedMapClosure(
    private val upstream: Flow<Pair<*, JSONObject>>,
    private val useCase: ListenForConversationsUpdatesUseCase
) : Flow<ConversationsPayload> {

    /**
     * Each call collects upstream anew, with a fresh mapping collector wrapped around the caller's
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<ConversationsPayload>) {
        // Each upstream update is parsed into a ConversationsPayload before being passed on
        upstream.collect(
            ConversationUpdatesMappingCollector(collector, useCase)
        )
    }
}
