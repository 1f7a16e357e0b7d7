/*
 * Turns a flow of eid-keyed body maps into a flow of the body entry for messageEid, wrapped in an
 * Optional.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.HasBodyModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeRepositoryGetMessageByEidFlowInlinedMapClosure4(
    private val upstream: Flow<ConcurrentHashMap<String, HasBodyModel>>,
    private val messageEid: String,
) : Flow<Optional<HasBodyModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasBodyModel>>) {
        // Each map from upstream gives exactly one emission; an absent messageEid gives an empty
        // Optional instead of failing.
        upstream.collect { value ->
            collector.emit(value[messageEid].toOptional())
        }
    }
}
