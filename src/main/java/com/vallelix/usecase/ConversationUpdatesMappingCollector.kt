/*
 * Turns each pair reaching emit into a ConversationsPayload by parsing its JSONObject half with
 * the use case's gson, then hands the result to the wrapped collector.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.websocket.ConversationsPayload
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class ConversationUpdatesMappingCollector(
    private val collector: FlowCollector<ConversationsPayload>,
    private val useCase: ListenForConversationsUpdatesUseCase
) : FlowCollector<Pair<*, JSONObject>> {

    override suspend fun emit(value: Pair<*, JSONObject>) {
        // The first pair element is never read; the JSON object is turned to text and then parsed.
        val conversationsPayload = useCase.gson.fromJson(
            value.second.toString(),
            ConversationsPayload::class.java
        )
        collector.emit(conversationsPayload)
    }
}
