/*
 * Turns a flow of eid-keyed recipient maps into a flow of the recipients entry for messageEid,
 * wrapped in an Optional.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasRecipientsModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeRepositoryGetMessageByEidFlowInlinedMapClosure2(
    private val upstream: Flow<ConcurrentHashMap<String, HasRecipientsModel>>,
    private val messageEid: String,
) : Flow<Optional<HasRecipientsModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasRecipientsModel>>) {
        // There is one emission per upstream map and no deduplication; when messageEid is absent,
        // the emitted Optional is empty.
        upstream.collect { value ->
            collector.emit(value[messageEid].toOptional())
        }
    }
}
