/*
 * Receives each restriction map and forwards only the entry for messageEid downstream, wrapped as
 * an Optional.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

class ComposeRepositoryMessageByEidFlowMap8Collector(
    private val collector: FlowCollector<Optional<RestrictableModel>>,
    private val messageEid: String,
) : FlowCollector<ConcurrentHashMap<String, RestrictableModel>> {
    /**
     * A missing eid, such as one removed by deleteMessage, becomes None; every map still produces
     * exactly one emission.
     */
    override suspend fun emit(value: ConcurrentHashMap<String, RestrictableModel>) {
        collector.emit(value[messageEid].toOptional())
    }
}
