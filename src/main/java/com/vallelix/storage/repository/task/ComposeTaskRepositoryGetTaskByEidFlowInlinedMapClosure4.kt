/*
 * Builds a cold flow that re-emits each upstream task map as one Optional for taskEid. The lookup
 * itself is delegated to ByEidHasTaskCollector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasTaskModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure4(
    private val transform: Flow<ConcurrentHashMap<String, HasTaskModel>>,
    private val taskEid: String,
) :
    Flow<Optional<HasTaskModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasTaskModel>>) {
        // Nothing is read from transform until this call. Each upstream map becomes exactly one
        // downstream Optional.
        transform.collect(ByEidHasTaskCollector(collector, taskEid))
    }
}
