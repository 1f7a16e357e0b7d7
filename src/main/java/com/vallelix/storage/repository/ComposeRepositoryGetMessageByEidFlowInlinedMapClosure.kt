/*
 * Turns a flow of eid-keyed message maps into a flow of the single message stored under
 * messageEid, wrapped in an Optional.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.MessageModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeRepositoryGetMessageByEidFlowInlinedMapClosure(
    private val upstream: Flow<ConcurrentHashMap<String, MessageModel>>,
    private val messageEid: String,
) : Flow<Optional<MessageModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<MessageModel>>) {
        // Each upstream map yields one emission, even when unchanged; a missing key gives an empty
        // Optional, not an error.
        upstream.collect { value ->
            collector.emit(value[messageEid].toOptional())
        }
    }
}
