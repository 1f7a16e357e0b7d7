/*
 * Narrows each map snapshot from the upstream flow to the message stored under the fixed news eid,
 * and emits it wrapped in an Optional.
 */
package com.vallelix.storage.repository.news

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.MessageModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeNewsRepositoryGetNewsByEidFlowInlinedMapClosure(private val upstream: Flow<*>, private val newsEid: String) : Flow<Optional<MessageModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<MessageModel>>) {
        upstream.collect {
            @Suppress("UNCHECKED_CAST")
            (it as ConcurrentHashMap<String, MessageModel>)[newsEid]
                .let { model -> collector.emit(model.toOptional()) }
        }
    }
}
