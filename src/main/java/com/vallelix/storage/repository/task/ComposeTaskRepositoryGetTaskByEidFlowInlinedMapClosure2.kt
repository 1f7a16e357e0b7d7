/*
 * Builds a cold flow that re-emits each upstream title map as one Optional for taskEid. The lookup
 * itself is delegated to ByEidHasTitleCollector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasTitleModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure2(
    private val transform: Flow<ConcurrentHashMap<String, HasTitleModel>>,
    private val taskEid: String,
) :
    Flow<Optional<HasTitleModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasTitleModel>>) {
        // Nothing is read from transform until this call. Each upstream map becomes exactly one
        // downstream Optional.
        transform.collect(ByEidHasTitleCollector(collector, taskEid))
    }
}
