/*
 * Builds a cold flow that re-emits each upstream message map as one Optional for taskEid. The
 * lookup itself is delegated to ByEidMessageCollector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.MessageModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure(
    private val transform: Flow<ConcurrentHashMap<String, MessageModel>>,
    private val taskEid: String,
) :
    Flow<Optional<MessageModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<MessageModel>>) {
        // Wrapping the downstream collector ties one upstream map to one downstream Optional.
        transform.collect(ByEidMessageCollector(collector, taskEid))
    }
}
