/*
 * Builds a cold flow that re-emits each upstream body map as one Optional for taskEid. The lookup
 * itself is delegated to ByEidHasBodyCollector.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.HasBodyModel

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeTaskRepositoryGetTaskByEidFlowInlinedMapClosure3(
    private val transform: Flow<ConcurrentHashMap<String, HasBodyModel>>,
    private val taskEid: String,
) :
    Flow<Optional<HasBodyModel>> {
    override suspend fun collect(collector: FlowCollector<Optional<HasBodyModel>>) {
        // Wrapping the downstream collector ties one upstream map to one downstream Optional,
        // including None when the key is absent.
        transform.collect(ByEidHasBodyCollector(collector, taskEid))
    }
}
